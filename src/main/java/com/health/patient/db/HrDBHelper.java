/*
 * Opens the SQLite database named hr at version 1 and creates tb_chufang_hr. Each row holds a
 * user_idcard, a tijian_date and seven day slots, and each slot is a heart-rate value and a time
 * kept as text. An upgrade drops the table and calls onCreate again, so all rows are lost.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HrDBHelper extends SQLiteOpenHelper {

	public HrDBHelper(Context context) {
		super(context, "hr", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The columns come in pairs, day1_hr/day1_time through day7_hr/day7_time, and code that
		// reads them by name depends on that pattern.
		String sql = "CREATE TABLE tb_chufang_hr ("
				+ "id INTEGER PRIMARY KEY "
				+ ",user_idcard varchar(111) DEFAULT NULL"
				+ ",tijian_date varchar(500) DEFAULT NULL"
				+ ",day1_hr varchar(20) DEFAULT NULL"
				+ ",day1_time varchar(20) DEFAULT NULL"
				+ ",day2_hr varchar(20) DEFAULT NULL"
				+ ",day2_time varchar(20) DEFAULT NULL"
				+ ",day3_hr varchar(20) DEFAULT NULL"
				+ ",day3_time varchar(20) DEFAULT NULL"
				+ ",day4_hr varchar(20) DEFAULT NULL"
				+ ",day4_time varchar(20) DEFAULT NULL"
				+ ",day5_hr varchar(20) DEFAULT NULL"
				+ ",day5_time varchar(20) DEFAULT NULL"
				+ ",day6_hr varchar(20) DEFAULT NULL"
				+ ",day6_time varchar(20) DEFAULT NULL"
				+ ",day7_hr varchar(20) DEFAULT NULL"
				+ ",day7_time varchar(20) DEFAULT NULL"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE tb_chufang_hr");
		onCreate(db);
	}
}
