/*
 * Turns a stream of heart-rate readings into one-minute screening windows, detects sustained
 * exercise, stores exercise summaries in SQLite and syncs them with a MySQL server. Each
 * countTodaySportTime call adds one reading to hrList and to heartDataEntityList; every 60
 * readings a window is judged valid or invalid, and the batched readings are pushed as JSON to
 * HeartTest.instance.han with what = 97. Valid windows write a summary row through saveValidSport
 * with isupload = 0, and CountTimeSynchronous later uploads those rows and downloads server rows
 * on a background thread. The static fields userID, userHrTJDBHelper and sportTimeDBHelper are
 * shared by all instances and by the static methods, and each constructor call overwrites them.
 */
package com.health.patient.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.health.patient.db.SportTimeDBHelper;
import com.health.patient.db.UserHrTJDBHelper;
import com.health.patient.db.operator.CommonOperator;
import com.health.patient.db.operator.HrRealtimeOperator;
import com.health.patient.entity.HeartDataEntity;
import com.health.patient.mysqldao.CommonDAO;
import com.health.patient.ui.HeartTest;
import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Statement;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestTimeOperation 
{
	private static int validNumber = 1; //视为有效连续筛查个数
	private static double validPercent = 0.8; //视为有效筛查时心率超过下限的比例
	/**
	 * Static, so the instance constructor and the static and background-thread methods all use
	 * whichever helper the most recent constructor created.
	 */
	private static UserHrTJDBHelper userHrTJDBHelper;
	private static SportTimeDBHelper sportTimeDBHelper;
	/**
	 * Static although the constructor assigns it through this, so the latest instance's ID is the
	 * one getLocalData and the sync thread use in their queries.
	 */
	private static String userID = Define.USER_CardId;
	private int validCount = 0,//总有效个数
				invalidCount = 0,//总无效个数
				localCount = 0;//记录共筛查次数
	/**
	 * Holds the readings of the current window only; it is cleared each time 60 readings (180 in
	 * the hrRange {0,0} mode) have been judged.
	 */
	private List<Integer> hrList = new ArrayList<Integer>(); //心率存储集合
	/**
	 * One entry per valid window, each the plain sum of that window's readings; saveValidSport
	 * divides the total by the reading count to get an average.
	 */
	private List<Integer> validHrSumList = new ArrayList<Integer>();//有效心率总和
	/**
	 * Accumulates every reading since the last send, including readings from invalid windows,
	 * until a valid window or a third invalid window flushes it.
	 */
	private List<HeartDataEntity> heartDataEntityList = new ArrayList<HeartDataEntity>();
	private HrRealtimeOperator hrRealtimeOp;
	static Gson gson = new Gson();
	private String startTime;
	/**
	 * Only index 0 is used as the lower bound in getCurrentVilidPercent; index 1 is read only to
	 * detect the {0,0} no-range mode.
	 */
	private int[]hrRange;
	private static boolean isSyning = false; //是否正在与服务器同步
	private Handler handler_ui_display;
	
	
	public TestTimeOperation(String userID, int[] hrRange, Context context, Handler handler_ui_display)
	{
		this.userID = userID;
		this.hrRange = hrRange;
		this.startTime = Common.DATEFORMAT.format(new Date());
		userHrTJDBHelper = new UserHrTJDBHelper(context);
		sportTimeDBHelper = new SportTimeDBHelper(context);
		this.handler_ui_display = handler_ui_display;
	}
	/**
	 * Selects which of the two window branches countTodaySportTime runs; it becomes true on the
	 * first valid window and false after three invalid windows.
	 */
	private boolean isSporting = false;
	/**
	 * 筛查心率并通知界面
	 * @param hr_time 时间
	 * @param hr_value 心率
	 * @return boolean 运动状态是否改变
	 */
	public boolean countTodaySportTime(Date hr_time, int hr_value) 
	{

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		HeartDataEntity heartDataEntity=new HeartDataEntity();
		
		heartDataEntity.setUserCardId(Define.USER_CardId);
		heartDataEntity.setMeasureTime(df.format(hr_time));
		heartDataEntity.setMeasureValue(hr_value);
		// 2 is the initial flag; it is replaced by 1 or 3 only when a window is judged valid, so
		// readings sent after invalid windows keep 2.
		heartDataEntity.setIsValid(2);
		heartDataEntityList.add(heartDataEntity);
		Message mssgp = Message.obtain();
		
		boolean isChange = false;
		System.out.println("countTodaySportTime hrList:" + hrList.size() + " | validCount:" + validCount
				+ " | invalidCount:" + invalidCount + " | localCount:" + localCount);
		
		hrList.add(hr_value); // 加至筛查集合
		/**hrRange = {0,0}*/
		if(hrRange[0]==0&&hrRange[1]==0){
			// With no range configured, readings are only batched: every 180 readings they are
			// sent unflagged and all counters reset, and the method always returns false in this
			// mode.
			if(hrList.size() >= 3*60){
				Message mssg = Message.obtain();
				mssg.what = 97;
				mssg.obj = gson.toJson(heartDataEntityList);
				HeartTest.instance.han.sendMessage(mssg);
				
				
				heartDataEntityList.clear();
				validHrSumList.clear();
				validCount = 0;
				invalidCount = 0;
				hrList.clear();
			}
			return isChange;
		}
	
		if(!isSporting){
			
			if(hrList.size() >= 60) 
			 {
				localCount++;
				// Example: 50 of 60 readings above hrRange[0] gives 0.83, which is valid; 47 of 60
				// gives 0.78, which is invalid.
				if(getCurrentVilidPercent() >= validPercent)//超过下限心率的比例达标
				{
					validHrSumList.add(getValidHrSum());
					validCount++;
					// Earlier invalid windows are folded into validCount, so a valid window ends
					// the run of invalid ones and the three-strike count starts again.
					if(invalidCount > 0)
					{
						validCount += invalidCount;
						invalidCount = 0;
					}
					
					//持续运动达标
					if(validCount >= validNumber)
					{
						try {
							if(heartDataEntityList.size()>0){
								for (int i = 0; i <heartDataEntityList.size();i++) {
									// Readings strictly above Define.USER_jjHeart get flag 3 and
									// all others get 1; the empty catch leaves any remaining flags
									// unchanged if this loop throws.
									if(heartDataEntityList.get(i).getMeasureValue()>Define.USER_jjHeart){
										
										heartDataEntityList.get(i).setIsValid(3);
										//极限心率
									}else{
										heartDataEntityList.get(i).setIsValid(1);
									}
								}
							}
						} catch (Exception e) {
						}
						
						Message mssgs = Message.obtain();
						mssgs.what = 97;
						// arg1 = 1 only appears on the message that marks the switch into
						// sporting; later valid windows send what = 97 without it.
						mssgs.arg1=1;
						mssgs.obj = gson.toJson(heartDataEntityList);//真实心率数据
						HeartTest.instance.han.sendMessage(mssgs);
						isChange = true;
					
						isSporting =true;
						// Must run before hrList and heartDataEntityList are cleared, because
						// saveValidSport reads both sizes to find the window's start time.
						saveValidSport();
						heartDataEntityList.clear();
						validHrSumList.clear();
					}
				}
				else  //无效数量+1
				{
					invalidCount++;
					//连续3次未达标，停止运动，非运动
					if(invalidCount >= 3)
					{
						isChange = true;
						isSporting=false;
						Message mssg = Message.obtain();
						mssg.what = 97;
						mssg.obj = gson.toJson(heartDataEntityList);
						HeartTest.instance.han.sendMessage(mssg);
						heartDataEntityList.clear();
						invalidCount = 0;
						validCount = 0;
						validHrSumList.clear();
					}
				}
				
				//每次集合清空，重新筛查
				hrList.clear();
				
			}
		
		
		}
		else{
			if(hrList.size() >= 60) {
				localCount++;
				if(getCurrentVilidPercent() >= validPercent){
					validHrSumList.add(getValidHrSum());
					validCount++;
					if(invalidCount > 0){
						validCount += invalidCount;
					}
					invalidCount=0;
					// The empty message 3 is sent to HeartTest on every valid window while already
					// sporting, before the readings themselves.
					HeartTest.instance.han.sendEmptyMessage(3);
					
					try {
						if(heartDataEntityList.size()>0){
							for (int i = 0; i <heartDataEntityList.size();i++) {
								if(heartDataEntityList.get(i).getMeasureValue()>Define.USER_jjHeart){
									
									heartDataEntityList.get(i).setIsValid(3);
									//极限心率
								}else{
									heartDataEntityList.get(i).setIsValid(1);
								}
							}
						}
					} catch (Exception e) {
					}
					
					Message mssgs = Message.obtain();
					mssgs.what = 97;
					mssgs.obj = gson.toJson(heartDataEntityList);//真实心率数据
					HeartTest.instance.han.sendMessage(mssgs);
					isChange = true;
				
					isSporting =true;
					// Here validHrSumList holds just this window's sum, so each valid minute while
					// sporting becomes its own summary row.
					saveValidSport();
					heartDataEntityList.clear();
					validHrSumList.clear();

					
					
				}
				else{
					invalidCount++;
					//连续3次未达标，停止运动，非运动
					if(invalidCount >= 3)
					{
						invalidCount=0;
						validCount=0;
						isChange = true;
						isSporting=false;
						Message mssg = Message.obtain();
						mssg.what = 97;
						mssg.obj = gson.toJson(heartDataEntityList);
						HeartTest.instance.han.sendMessage(mssg);
						heartDataEntityList.clear();
					}
				}
				
				//每次集合清空，重新筛查
				hrList.clear();
			}
		}
		// localCount only wraps back to 0 after 10 windows; no other code shown here reads it.
		if(localCount >= 10)
		{
			localCount = 0;
		}
		return isChange;
	}
	
	/**
	 * 读取本地存储的心率数据并通知界面，之后删除原有数据
	 */
	public static boolean getLocalData(){
		boolean isSuccess = true;
		SQLiteDatabase sportstimeDB = null;
		Message msg = Message.obtain();
		Cursor cursor = null;
		int st = 0;
		List<HeartDataEntity> lstEntities = new ArrayList<HeartDataEntity>();
		try 
		{
			sportstimeDB = HeartTest.instance.hrRealtimeDBHelper.getReadableDatabase();
			String sql_select = "SELECT * FROM tb_userhr WHERE user_id = ?";
			cursor = sportstimeDB.rawQuery(sql_select, new String[]{String.valueOf(userID)});
			Log.i("localheartcount-->", cursor.getCount()+"");
			if (cursor != null) 
			{
				if (cursor.moveToFirst()) {
					do 
					{
						HeartDataEntity enDataEntity = new HeartDataEntity();
						enDataEntity.setUserCardId(cursor.getString(cursor.getColumnIndex("user_id")));
						
						enDataEntity.setMeasureValue(cursor.getInt(cursor.getColumnIndex("user_hr")));
						enDataEntity.setMeasureTime(cursor.getString(cursor.getColumnIndex("user_hrtime")));
						enDataEntity.setIsValid(cursor.getInt(cursor.getColumnIndex("user_hrflag")));
						
						lstEntities.add(enDataEntity);
					} while (cursor.moveToNext());
				}
			}
			
			//通知Activity
			try
			{
				// An empty table sends no message but still counts as success, so the delete below
				// runs on no rows.
				if(lstEntities.size() > 0)
				{
					msg.what = 97;
					msg.obj = gson.toJson(lstEntities);
					HeartTest.instance.han.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				// 通知失败时保留本地数据
				st = 1;
				isSuccess = false;
			}
		} 
		catch (Exception e) 
		{
			System.err.println("SQLite tb_userhr err: " + e.getMessage());
			// 读取失败时保留本地数据
			st = 1;
			isSuccess = false;
		}
		finally
		{
			//删除原有数据
			if(st == 0)
			{
				String sql = "DELETE FROM tb_userhr WHERE user_id = ?";
	            try
	            {
	            	sportstimeDB = HeartTest.instance.hrRealtimeDBHelper.getReadableDatabase();
	            	sportstimeDB.execSQL(sql, new Object[]{String.valueOf(userID)});
	            }
	            catch (Exception e)
	            {
	            	System.err.println("deleteLocalDB err: " + e.getMessage());
	            }
			}
			CommonOperator.closeCursor(cursor);
			CommonOperator.closeDB(sportstimeDB);
		}
		return isSuccess;
	}
	
	/**
	 * 更新本地数据库，上传状态
	 * @param id  记录id
	 */
	private void updateState(int id)
	{
		// Called once per row after that row has been inserted on the server, so a failure
		// part-way leaves the remaining rows with isupload = 0.
		String sql = String.format("UPDATE tb_userhr_tj SET isupload = %d WHERE id = %d ",1, id);
        SQLiteDatabase sportstimeDB = null;
        try
        {
        	sportstimeDB = userHrTJDBHelper.getReadableDatabase();
        	sportstimeDB.execSQL(sql);
        }
        catch (Exception e)
        {
        	System.err.println("updateLocalDB err: " + e.getMessage());
        }
        finally
        {
        	CommonOperator.closeDB(sportstimeDB);
        }
	}
	
	/**
	 * 把计入的有效运动写入本地数据库(isupload = 0)，离开运动页时由CountTimeSynchronous上传：
	 * 平均心率与分钟数取自validHrSumList(每个有效分钟的心率总和)，起止时间为这些分钟的首尾心率
	 */
	private void saveValidSport()
	{
		int sum = 0;
		for (int validHrSum : validHrSumList) {
			sum += validHrSum;
		}
		// hrList has not been cleared yet, so its size is the window length; for example, one
		// valid sum × 60 readings gives count = 60.
		int count = validHrSumList.size() * hrList.size();
		String sql = "insert into tb_userhr_tj ( user_id, user_sttime, user_edtime, user_average_hr, user_validtime, isupload ) values ( ?, ?, ?, ?, ?, 0)";
        SQLiteDatabase sportstimeDB = null;
        try
        {
        	sportstimeDB = userHrTJDBHelper.getWritableDatabase();
        	// Start time is the entry count readings from the end and end time is the last entry;
        	// with 120 entries and count = 60 this gives entries 60 and 119, and the average is
        	// sum / 60 in integer division. Any exception, such as an index out of range, is
        	// logged and no row is written.
        	sportstimeDB.execSQL(sql, new Object[]{String.valueOf(userID), heartDataEntityList.get(heartDataEntityList.size() - count).getMeasureTime(),
        			heartDataEntityList.get(heartDataEntityList.size() - 1).getMeasureTime(), sum / count, validHrSumList.size()});
        }
        catch (Exception e)
        {
        	System.err.println("insertLocalDB err: " + e.getMessage());
        }
        finally
        {
        	CommonOperator.closeDB(sportstimeDB);
        }
	}
	
	/**
	 * 删除本地历史数据
	 */
	public static void deleteHistoryLocalData(Context context){
		// Common.getPre2WeekEndTime() supplies the cutoff, and every tb_timesport row created at
		// or before it is removed.
		deleteHistoryLocalData(Common.getPre2WeekEndTime(), context);
	}
	
	/**
	 * 根据时间删除本地历史数据
	 * @param endTime  结束时间
	 */
	private static void deleteHistoryLocalData(String endTime, Context context){
		// The cutoff is compared as a string, so this relies on createtime and endTime sharing the
		// same sortable text format.
		String sql = String.format("DELETE FROM tb_timesport WHERE createtime <= '%s'", endTime);
        SQLiteDatabase sportstimeDB = null;
        // Replaces the shared static helper, so this static method works even when no instance has
        // been constructed.
        sportTimeDBHelper = new SportTimeDBHelper(context);
        try
        {
        	sportstimeDB = sportTimeDBHelper.getReadableDatabase();
        	sportstimeDB.execSQL(sql);
        	Log.i("Delete last week tb_timesport success", "");
        }
        catch (Exception e)
        {
        	
        	System.err.println("Delete tb_timesport err: " + e.getMessage());
        }
        finally
        {
        	CommonOperator.closeDB(sportstimeDB);
        }
	}
	
	/**
	 * Returns the fraction of the current window's readings strictly above hrRange[0], and 0 for
	 * an empty window, which avoids dividing by zero.
	 */
	private double getCurrentVilidPercent() {
		double res = 0;
		double count = 0;
		for (int i = 0; i < hrList.size(); i++) {
			if(hrList.get(i) > hrRange[0]) { 
				count++;
			}
		}
		if(hrList.size() > 0) {
			res = count / hrList.size();
		}
		return res;
	}

	
	
	/**
	 * Null-safe, so the sync thread's finally block can call it whether or not a statement was
	 * ever prepared.
	 */
	private static void closePreparedStatement(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
				System.err.println("closePreparedStatement err: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Plain int sum of the window; for example, 60 readings averaging 120 give 7200.
	 */
	private int getValidHrSum(){
		int sum = 0;
		for (int i = 0; i < hrList.size(); i++) {
			sum += hrList.get(i);
		}
		return sum;
	}
	
	/** 与服务器同步 **/
	public void CountTimeSynchronous(){
		// The static flag lets only one sync thread run at a time across all instances; the thread
		// clears it in finally.
		if(!isSyning)
		{ //判断是否已在执行
			new Thread()
			{
				public void run()
				{
					isSyning = true;
					String db_startTime = Common.getWeekStartTime();
					String db_endTime = Common.getWeekEndTime();
					SQLiteDatabase sportstimeDB = null;
					Cursor cursor = null;
					Connection conn = null;
					PreparedStatement st = null;
		
					try
					{
						//获取本地数据库数据
						sportstimeDB = userHrTJDBHelper.getReadableDatabase();
						//查询数据库中时间最早的本周数据
						String sql1 = String.format("SELECT user_sttime FROM tb_userhr_tj WHERE user_sttime >= '%s' AND user_edtime <= '%s' AND user_id = ? ORDER BY user_sttime LIMIT 0,1",db_startTime,db_endTime);
						// Defaults to now, so when there is no local row for this week every
						// server row of the week up to now is downloaded.
						String time_local = Common.DATEFORMAT.format(new Date());
						cursor = sportstimeDB.rawQuery(sql1, new String[]{String.valueOf(userID)});
						if (cursor != null) 
						{
							if(cursor.moveToFirst())  //若存在有效的运动记录，则获取数据库中时间最早的本周运动时间
							{
								time_local = cursor.getString(0);
							}
						}
						CommonOperator.closeCursor(cursor);
						CommonOperator.closeDB(sportstimeDB);
						//获取服务器数据库数据
						Class.forName("com.mysql.jdbc.Driver");
						DriverManager.setLoginTimeout(10);
						String url = Define.DBADDRESS;
						conn = (Connection) DriverManager.getConnection(url, Define.DBUSER, Define.DBPASSWORD);
						conn.setConnectTimeout(10);
						String sql2 = "SELECT user_sttime, user_edtime, user_average_hr, user_validtime FROM tb_userhr_tj WHERE user_sttime >= ? AND user_edtime <= ? AND user_id = ? ORDER BY user_sttime";
						st = conn.prepareStatement(sql2);
						st.setString(1, db_startTime);
						// Only server rows that end no later than the earliest local start this
						// week are copied down, so rows that overlap the local ones are not
						// fetched again.
						st.setString(2, time_local);
						st.setString(3, String.valueOf(userID));
						
						ResultSet rs = st.executeQuery();
						
						//连接本地数据库，准备同步服务器数据
						sportstimeDB = userHrTJDBHelper.getReadableDatabase();
						if(rs != null) 
						{
							while (rs.next()) 
							{
								String sql = "insert into tb_userhr_tj ( user_id, user_sttime, user_edtime, user_average_hr, user_validtime, isupload ) values ( ?, ?, ?, ?, ?, 1)";
								// Downloaded rows are stored with isupload = 1, so the upload
								// query below skips them.
								sportstimeDB.execSQL(sql, new Object[]{String.valueOf(userID), rs.getString("user_sttime"), rs.getString("user_edtime"), rs.getInt("user_average_hr"), rs.getInt("user_validtime")});
							}
						}
						
						/** 向服务器写入本地数据 */
						CommonOperator.closeCursor(cursor);
						CommonOperator.closeDB(sportstimeDB);
						String sql3 = "SELECT user_sttime, user_edtime, user_average_hr, user_validtime, id FROM tb_userhr_tj WHERE isupload = 0 AND user_id = ? ORDER BY user_sttime";
						sportstimeDB = userHrTJDBHelper.getReadableDatabase();
						cursor = sportstimeDB.rawQuery(sql3, new String[]{String.valueOf(userID)});
						closePreparedStatement(st);
						//数据库连接关闭，重新连接
						if (conn.isClosed()){
							conn = (Connection) DriverManager.getConnection(url, Define.DBUSER, Define.DBPASSWORD);
							conn.setConnectTimeout(10);
						}
						//创建插入用的PreparedStatement
						String sql4 = "insert into tb_userhr_tj ( user_id, user_sttime, user_edtime, user_average_hr, user_validtime ) values ( ?, ?, ?, ?, ?)";
						st = conn.prepareStatement(sql4);
						// Each pending local row is inserted on the server and then marked
						// uploaded by id; if any step throws, the remaining rows stay pending.
						while (cursor.moveToNext()) 
						{
							st.setString(1, String.valueOf(userID));
							st.setString(2, cursor.getString(0));
							st.setString(3, cursor.getString(1));
							st.setInt(4, cursor.getInt(2));
							st.setInt(5, cursor.getInt(3));
							st.executeUpdate();
							updateState(cursor.getInt(4));
						}
						
						//发送UI信息点击界面刷新
						db_startTime = Common.DATEFORMAT.format(new Date());
						// Reached only when both download and upload finish without an exception,
						// telling the display handler to refresh with message 1.
						handler_ui_display.sendEmptyMessage(1);
						
					} 
					catch (Exception e) 
					{
						System.err.println("CountTimeSynchronous error" + e.getMessage());
					}
					finally
					{
						// Runs whether or not the sync succeeded: it closes the SQLite and JDBC
						// resources and clears isSyning so a later call can sync again.
						CommonOperator.closeCursor(cursor);
						CommonOperator.closeDB(sportstimeDB);
						closePreparedStatement(st);
						CommonDAO.closeConnection(conn);
						isSyning = false;
					}
					
				};
			}.start();
		}
	}

}
