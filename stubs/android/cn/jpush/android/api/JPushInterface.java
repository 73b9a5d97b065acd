// Stand-in for the push SDK's JPushInterface: no push server here; the registration id is one made up on
// this device and kept in SharedPreferences, and there is nothing to report on resume/pause.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	/** Action of the broadcast that carries a custom push message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** String extra of that broadcast: the message's text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_ID = "registration_id";

	/** This device's registration id, made once and kept; "" without a context. */
	public static synchronized String getRegistrationID(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).apply();
		}
		return id;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
