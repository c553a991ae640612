/*
 * Opens the SQLite database named BodyValue at version 1 and creates its one health table, holding
 * a card number, a weight and a total fat value as text.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BodyValueDBHelper extends SQLiteOpenHelper{

	public BodyValueDBHelper(Context context) {
		super(context, "BodyValue", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 
	        String sql = "CREATE TABLE health ( id INTEGER PRIMARY KEY " +
					",cardnumber varchar(45) DEFAULT NULL" +
					",weight varchar(5) DEFAULT NULL" +
					",totalfat varchar(5) DEFAULT NULL)";
					db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and then recreating the table discards every stored row whenever the version is
		// raised.
		db.execSQL("DROP TABLE " + "health");
		onCreate(db);
	}
}
