package com.oblalix.wydj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of push messages: table "msg" with the text in "content" and the time it came in
 * "time" (PushMessageReceiver writes it, MyMsgActivity lists and clears it).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "msg.db";
	/**
	 * Raising VERSION calls onUpgrade, which changes nothing, so a new column needs code there.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key is named _id, the column Android's cursor adapters require.
		db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists
	}
}
