/*
 * Null-tolerant helpers that close a cursor or a database only if it is still open, so finally
 * blocks can call them whatever point the work reached.
 */
package com.health.patient.db.operator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/*
 * 描述 数据库公共操作：关闭游标和数据库（可传 null）
 */
public class CommonOperator {

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public static void closeDB(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
