/*
 * Creates the local SQLite database "userhrtj" with one table, tb_userhr_tj, holding a user's
 * start and end times as text and the average heart rate and valid time as integers.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地有效运动统计（与服务器 MySQL 的 tb_userhr_tj 同步），isupload 标记是否已上传
 */
public class UserHrTJDBHelper extends SQLiteOpenHelper {

	public UserHrTJDBHelper(Context context) {
		super(context, "userhrtj", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// isupload is NOT NULL with default 0, so a row inserted without it counts as not yet
		// uploaded.
		String sql = "CREATE TABLE tb_userhr_tj (id INTEGER PRIMARY KEY"
				+ ",user_id varchar(50) DEFAULT NULL"
				+ ",user_sttime varchar(30) DEFAULT NULL"
				+ ",user_edtime varchar(30) DEFAULT NULL"
				+ ",user_average_hr int DEFAULT 0"
				+ ",user_validtime int DEFAULT 0"
				+ ",isupload int NOT NULL DEFAULT 0"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it, so rows not yet uploaded are lost.
		db.execSQL("DROP TABLE IF EXISTS tb_userhr_tj");
		onCreate(db);
	}
}
