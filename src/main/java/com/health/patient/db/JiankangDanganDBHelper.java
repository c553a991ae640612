/*
 * Opens the SQLite database named jiangkangdangan at version 1 and creates tb_cardiovascular. It
 * is a wide table in which each row holds one set of body measurements, tagged with a PEOPLENUM
 * and a TEST_TIME, and every measure is stored as text. An upgrade drops the table and recreates
 * it with no rows.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JiankangDanganDBHelper extends SQLiteOpenHelper{

	public JiankangDanganDBHelper(Context context) {
		super(context, "jiangkangdangan", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 
	        // Every column except id is nullable text with no enforced length, so a row can be
	        // inserted with any subset of the measures filled in.
	        String sql = "CREATE TABLE tb_cardiovascular ( id INTEGER PRIMARY KEY " +
					",PEOPLENUM varchar(45) DEFAULT NULL" +
					",SEVR varchar(5) DEFAULT NULL" +
					",HEIGHT varchar(5) DEFAULT NULL" +
					",WEIGHT varchar(5) DEFAULT NULL"+
					",AI varchar(5) DEFAULT NULL"+
					",HR varchar(10) DEFAULT NULL"+
					",SBP varchar(5) DEFAULT NULL"+
					",DBP varchar(5) DEFAULT NULL"+
					",TEST_TIME varchar(20) DEFAULT NULL"+
					
					",TIWEN varchar(50) DEFAULT NULL"+
					",BMI varchar(50) DEFAULT NULL"+
					",TIZHILV varchar(50) DEFAULT NULL"+
					",GUMIDU varchar(50) DEFAULT NULL"+
					",FEIJINENG varchar(50) DEFAULT NULL"+
					",FC varchar(50) DEFAULT NULL"+
					",ED varchar(50) DEFAULT NULL"+
					",SW varchar(50) DEFAULT NULL"+
					",SD varchar(5) DEFAULT NULL" +
					",PP varchar(5) DEFAULT NULL" +
					",SBP2 varchar(5) DEFAULT NULL" +
					",testid varchar(5) DEFAULT NULL" +
					")";
	        db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + "tb_cardiovascular");
		onCreate(db);
	}
}
