/*
 * Reads and writes the local heart-rate table tb_userhr through HrRealtimeDBHelper. Each method
 * opens its own database handle and closes it before returning, so no connection stays open
 * between calls. Rows are matched by user id and time string. Every write goes through the private
 * execSQL, which binds the values as parameters.
 */
package com.health.patient.db.operator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.health.patient.db.HrRealtimeDBHelper;
import com.health.patient.javabean.UserHR;

import java.util.ArrayList;
import java.util.List;

/*
 * 描述 本地实时心率表 tb_userhr 的操作
 */
public class HrRealtimeOperator {

	private HrRealtimeDBHelper helper;

	public HrRealtimeOperator(Context context) {
		helper = new HrRealtimeDBHelper(context);
	}

	/** 尚未上传的心率 */
	public List<UserHR> getNotPostDatas(String cardId) {
		List<UserHR> list = new ArrayList<UserHR>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			// Rows are sorted by the text of user_hrtime. A card with no pending rows gives an
			// empty list, not null.
			cursor = db.rawQuery("SELECT user_id, user_hr, user_hrtime FROM tb_userhr WHERE user_id = ? AND isupload = 0 ORDER BY user_hrtime",
					new String[] { cardId });
			while (cursor.moveToNext()) {
				list.add(new UserHR(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
			}
		} finally {
			CommonOperator.closeCursor(cursor);
			CommonOperator.closeDB(db);
		}
		return list;
	}

	/** 标记上传状态（1 已上传，0 未上传） */
	public void setIsUpoad(String cardId, String hrTime, int flag) {
		// Updates every row with this user and time string. If none match, nothing changes and no
		// error is raised.
		execSQL("UPDATE tb_userhr SET isupload = ? WHERE user_id = ? AND user_hrtime = ?", new Object[] { flag, cardId, hrTime });
	}

	public void deleteLocalHr(String cardId, String hrTime) {
		execSQL("DELETE FROM tb_userhr WHERE user_id = ? AND user_hrtime = ?", new Object[] { cardId, hrTime });
	}

	/** 保存一条心率，flag 为筛查标记（user_hrflag） */
	public void addLocalHr(String userId, int hrValue, String hrTime, int flag) {
		execSQL("INSERT INTO tb_userhr ( user_id, user_hr, user_hrtime, user_hrflag, isupload ) values ( ?, ?, ?, ?, 0)",
				new Object[] { userId, hrValue, hrTime, flag });
	}

	/**
	 * Opens a writable handle per statement. The finally block closes it even when the statement
	 * throws, and the exception still reaches the caller.
	 */
	private void execSQL(String sql, Object[] args) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL(sql, args);
		} finally {
			CommonOperator.closeDB(db);
		}
	}
}
