/*
 * Opens the SQLite database named msg at version 1 and creates tb_message, with a user id, a
 * required datetime, a count and a state; an upgrade drops and recreates the table.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDBHelper extends SQLiteOpenHelper {

	public MessageDBHelper(Context context) {
		super(context, "msg", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE tb_message ("
				+ "id INTEGER PRIMARY KEY "
				+ ",user_id varchar(100) DEFAULT NULL"
				+ ",datetime unvarchar(50) NOT NULL"
				+ ", count INTEGER"
				+ ", state INTEGER"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE tb_message");
		onCreate(db);
	}
}
