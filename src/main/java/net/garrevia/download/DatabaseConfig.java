/*
 * Creates the SQLite table of download records at schema version 1, with every column stored as
 * text.
 */
package net.garrevia.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records: one row per url, with its state in "downloading" ("1" running, "2"
 * finished) and the DownloadManager id as text.
 */
class DatabaseConfig extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "garrevia_download.db";
	static final String TABLE_NAME = "download";

	/**
	 * name is the database file handed to SQLiteOpenHelper; onCreate runs only the first time a
	 * file of that name is opened.
	 */
	DatabaseConfig(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME
				+ " (url TEXT, downloading TEXT, filename TEXT, id TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
