/*
 * Opens the SQLite database named fc at version 1 and creates tb_fc, which holds an fc value per
 * user_idcard as text; an upgrade drops that table and rebuilds it empty.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FcDBHelper extends SQLiteOpenHelper {
	public FcDBHelper(Context context) {
		super(context, "fc", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE tb_fc ( id INTEGER PRIMARY KEY "
				+ ",user_idcard varchar(45) DEFAULT NULL"
				+ ",fc varchar(5) DEFAULT NULL)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + "tb_fc");
		onCreate(db);
	}
}
