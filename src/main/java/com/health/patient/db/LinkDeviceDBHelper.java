/*
 * Opens the SQLite database named LinkDevice at version 1 and creates tb_linkdevice, which records
 * a device name and address for a user_idcard along with a createtime; an upgrade drops and
 * recreates the table.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LinkDeviceDBHelper extends SQLiteOpenHelper {

	public LinkDeviceDBHelper(Context context) {
		super(context, "LinkDevice", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// No default is declared for createtime, so it stays NULL unless the insert supplies it.
		String sql = "CREATE TABLE tb_linkdevice (id INTEGER PRIMARY KEY "
				+ ",user_idcard varchar(50) DEFAULT NULL"
				+ ",device_name varchar(100) DEFAULT NULL"
				+ ",device_address varchar(100) DEFAULT NULL"
				+ ",createtime timestamp"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE tb_linkdevice");
		onCreate(db);
	}
}
