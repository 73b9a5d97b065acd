/*
 * Holds the app's custom push-message permission name as one compile-time string constant.
 */
package com.oblalix.wydj;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.oblalix.wydj.permission.JPUSH_MESSAGE";
    }
}
