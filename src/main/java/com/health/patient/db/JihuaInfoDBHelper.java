/*
 * Opens the SQLite database named hello at version 1 and creates userproblemphone, which stores a
 * user id, a problem id, a problem name and four plan texts. onCreate prints a trace line to
 * standard output before running the SQL.
 */
package com.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JihuaInfoDBHelper extends SQLiteOpenHelper{

	public JihuaInfoDBHelper(Context context) {
		super(context, "hello", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		 System.out.println(">>>>>>>>>>>>>>>>>>JihuaInfoDBHelper(Context context)");
        String sql = "CREATE TABLE userproblemphone ( id INTEGER PRIMARY KEY" +
		",UserId varchar(45) DEFAULT NULL" +
		", ProblemId varchar(45) DEFAULT NULL" +
		",problename varchar(300) DEFAULT NULL"+
		",aerobics_plan varchar(500) DEFAULT NULL"+
		",strength_plan varchar(500) DEFAULT NULL"+
		",Gymnastics_plan varchar(500) DEFAULT NULL"+
		",respiratory_plan varchar(500) DEFAULT NULL)";
	db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rebuilding the table empties it on any version change.
		db.execSQL("DROP TABLE " + "userproblemphone");
		onCreate(db);
	}
}
