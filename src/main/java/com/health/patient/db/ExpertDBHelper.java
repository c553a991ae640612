/*
 * Opens the SQLite database named expert at version 1 and creates tb_expertinfo, which pairs an
 * expert id with its detail text.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExpertDBHelper extends SQLiteOpenHelper{
	
	public ExpertDBHelper(Context context) {
		super(context, "expert", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 
	        // SQLite does not enforce varchar lengths, so expert_detail may hold more than 500
	        // characters.
	        String sql = "CREATE TABLE tb_expertinfo ( id INTEGER PRIMARY KEY " +
					",expert_id varchar(111) DEFAULT NULL" +
					",expert_detail varchar(500) DEFAULT NULL)";
					db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + "tb_expertinfo");
		onCreate(db);
	}

}
