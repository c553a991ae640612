/*
 * Opens the SQLite database named lung at version 1 and creates tb_lung, with one test_onesratio
 * text value per user_idcard row; onUpgrade drops the table and rebuilds it empty.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LungDBHelper extends SQLiteOpenHelper {
	public LungDBHelper(Context context) {
		super(context, "lung", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE tb_lung ( id INTEGER PRIMARY KEY "
				+ ",user_idcard varchar(45) DEFAULT NULL"
				+ ",test_onesratio varchar(5) DEFAULT NULL)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + "tb_lung");
		onCreate(db);
	}
}
