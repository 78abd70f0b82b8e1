/*
 * Opens the database file uooyoo.db at version 1 and creates the shoucang table that uooYooDao
 * reads and writes: an autoincrement _id plus six varchar columns.
 */
package com.quaneza.uooyoo.dbdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class uooDbOpenHelper extends SQLiteOpenHelper {

	public uooDbOpenHelper(Context context) {
		super(context, "uooyoo.db", null, 1);
	}

	/**
	 * Runs only when the file does not exist yet, so a schema change here reaches existing
	 * installs only if the version passed above is raised.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table shoucang " +
				"(_id integer primary key autoincrement," +
				"catalogname varchar(20), " +
				"articleID varchar(20)," +
				"image varchar(20)," +
				"title varchar(20)," +
				"hits varchar(20)," +
				"time varchar(20))");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
