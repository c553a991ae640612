/*
 * Opens the SQLite database named help at version 1 and creates tb_help with four text columns; an
 * upgrade drops and recreates the table, so its rows are lost.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelpDBHelper extends SQLiteOpenHelper{
	public HelpDBHelper(Context context) {
		super(context, "help", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 
	        // Because INTEGER PRIMARY KEY is an alias for the rowid, SQLite assigns the id itself
	        // when an insert leaves it out.
	        String sql = "CREATE TABLE tb_help ( id INTEGER PRIMARY KEY " +
					",sport_attention varchar(45) DEFAULT NULL" +
					",train_attention varchar(5) DEFAULT NULL" +
					",jineng_attention varchar(5) DEFAULT NULL"+
					",aboutus varchar(5) DEFAULT NULL)";
					db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + "tb_help");
		onCreate(db);
	}
}
