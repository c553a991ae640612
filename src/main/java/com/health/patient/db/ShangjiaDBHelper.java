/*
 * Opens the SQLite database named shangjia at version 1 and creates tb_business_diet. Each row
 * describes a business by name, phone, address, image, province, city, service, type and up_date,
 * all stored as text. onUpgrade drops the table and calls onCreate, so an upgrade leaves it empty.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShangjiaDBHelper extends SQLiteOpenHelper {

	public ShangjiaDBHelper(Context context) {
		super(context, "shangjia", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out
				.println(">>>>>>>>>>>>>>>>>>ShanshiInfoDBHelper(Context context)");
		String sql = "CREATE TABLE tb_business_diet ( id INTEGER PRIMARY KEY "
				+ ",com_name varchar(45) DEFAULT NULL"
				+ ",com_phone varchar(45) DEFAULT NULL"
				+ ",com_address varchar(45) DEFAULT NULL"
				+ ",com_image varchar(500) DEFAULT NULL"
				+ ",up_date varchar(50) DEFAULT NULL"
				+ ",com_province varchar(50) DEFAULT NULL"
				+ ",com_city varchar(50) DEFAULT NULL"
				+ ",com_service varchar(50) DEFAULT NULL"
				+ ",com_type varchar(5) DEFAULT NULL)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + "tb_business_diet");
		onCreate(db);
	}
}
