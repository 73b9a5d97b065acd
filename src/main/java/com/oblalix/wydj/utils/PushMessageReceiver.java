/*
 * Listens for push broadcasts and adds one row for each custom message to the local database; any
 * other action is ignored.
 */
package com.oblalix.wydj.utils;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

/**
 * Stores each push message's text, with the time it arrived, in table "msg" for MyMsgActivity.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		// A message broadcast without text stores nothing rather than an empty row.
		if (message == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("content", message);
		// The stored time is when this device received the message, not when it was sent.
		values.put("time", DateTimeUtils.getNowDateString());
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			db.insert("msg", null, values);
		} finally {
			// The database is closed in finally, so it is released even if the insert throws.
			db.close();
		}
	}
}
