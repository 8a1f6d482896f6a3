/*
 * Opens the local chat SQLite database through one shared helper per process. closeDB closes that
 * helper and clears it, so the next getInstance call builds a new one. Code still holding the old
 * reference must not keep using it.
 */
package com.zj.hlj.hx.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天本地库；退出登录时 closeDB 关闭并丢掉实例，下次重新打开
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "hlj_chat.db";
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The helper keeps the application context, so the singleton never holds on to an
			// activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}
}
