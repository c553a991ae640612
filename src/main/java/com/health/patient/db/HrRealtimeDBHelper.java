/*
 * Opens the SQLite database named hrrealtime at version 1 and creates tb_userhr for timed
 * heart-rate readings with flag and upload markers. Both callbacks catch and log SQL errors
 * instead of throwing them. onUpgrade always rebuilds the table empty.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HrRealtimeDBHelper extends SQLiteOpenHelper {

	public HrRealtimeDBHelper (Context context) {
		
		super(context, "hrrealtime", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// AUTOINCREMENT keeps ids from being reused after deletes. Inserts must supply user_id and
		// user_hrtime, because both are NOT NULL and have no default.
		String sql = "CREATE TABLE tb_userhr ( id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "user_id varchar(30) NOT NULL,"
				+ " user_hr int NOT NULL DEFAULT 0,"
				+ " user_hrtime unvarchar(50) NOT NULL,"
				+ " user_hrflag int NOT NULL DEFAULT 0,"
				+ " isupload int NOT NULL DEFAULT 0,"
				+ " user_endtime timestamp)";
		try {
			db.execSQL(sql);
		}
		catch (Exception ex) {
			Log.e("SQLite tb_userhr Error: ", ex.getMessage());
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		try {
			db.execSQL("DROP TABLE IF EXISTS `tb_userhr`;");
		}
		catch (Exception ex) {
			Log.e("SQLite tb_userhr Error: ", ex.getMessage());
		}
		onCreate(db);
	}

}
