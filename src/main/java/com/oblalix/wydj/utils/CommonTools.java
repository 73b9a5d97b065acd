/*
 * Static helpers for showing a toast and for checking whether a network connection is up.
 */
package com.oblalix.wydj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class CommonTools {

	public static void ToastMessage(Context context, String msg) {
		ToastMessage(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void ToastMessage(Context context, String msg, int duration) {
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, duration).show();
	}

	// 是否有可用的网络连接
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline; a network
		// that is still connecting also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
