package com.oblalix.wydj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
