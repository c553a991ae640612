/*
 * Creates the local SQLite database "sporttime" with one table, tb_timesport, keyed by an integer
 * id, with per-user sums as REAL and dates as text columns.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地运动时间：每个用户每天一行，tdsum 当天、wksum 本周的有效运动分钟
 */
public class SportTimeDBHelper extends SQLiteOpenHelper {

	public SportTimeDBHelper(Context context) {
		super(context, "sporttime", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE tb_timesport (id INTEGER PRIMARY KEY"
				+ ",usercard varchar(50) DEFAULT NULL"
				+ ",tdsum REAL DEFAULT 0"
				+ ",wksum REAL DEFAULT 0"
				+ ",tdtime varchar(20) DEFAULT NULL"
				+ ",createtime varchar(30) DEFAULT NULL"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and builds it again, so every stored row is lost on
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS tb_timesport");
		onCreate(db);
	}
}
