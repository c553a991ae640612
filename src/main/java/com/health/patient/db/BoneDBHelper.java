/*
 * Opens the SQLite database named Bone at version 1 and creates table tb_bone, which keeps a T
 * value and a PEOPLENUM as text in each row.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BoneDBHelper extends SQLiteOpenHelper{

	public BoneDBHelper(Context context) {
		super(context, "Bone", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 
	        String sql = "CREATE TABLE tb_bone ( id INTEGER PRIMARY KEY " +
					",PEOPLENUM varchar(45) DEFAULT NULL" +
					",T varchar(5) DEFAULT NULL)";
					db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade deletes every row, since onCreate rebuilds the table empty.
		db.execSQL("DROP TABLE " + "tb_bone");
		onCreate(db);
	}
}
