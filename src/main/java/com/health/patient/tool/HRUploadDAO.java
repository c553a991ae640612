/*
 * Buffers heart-rate readings in a shared static list and passes them, at most one per call, to
 * HrRealtimeOperator.addLocalHr; a reading leaves the list only after that call succeeds. The
 * static JDBC connection and statement are shared fields released by close, which shuts the
 * statement before the connection and still tries the connection if the first close throws.
 */
package com.health.patient.tool;

import android.annotation.SuppressLint;

import com.health.patient.db.operator.HrRealtimeOperator;
import com.health.patient.javabean.UserHR;
import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Statement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class HRUploadDAO {

	public static Connection realTime_conn = null;
	public static Statement realTime_st = null;

	public static List<UserHR> realTimeHRList = new ArrayList<UserHR>();
	public static void close() {
		try {
			if (realTime_st != null && !realTime_st.isClosed()) {
				realTime_st.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (realTime_conn != null && !realTime_conn.isClosed())
				realTime_conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void realTimeHRUpload(HrRealtimeOperator hrRealtimeOp) {
		try{
			if(realTimeHRList.size()>0){
				UserHR userhr = realTimeHRList.get(0);
				String hr_user_id = userhr.getUserID();
				int hr_value = userhr.getHrValue();
				String hr_time = userhr.getHrTime();

				try {
					hrRealtimeOp.addLocalHr(hr_user_id, hr_value,hr_time, 2);
					realTimeHRList.remove(0);
				} catch (Exception e) {
					System.err.println("Upload hr error：" + e.getMessage());
					try{
						// One immediate retry with the same values; if it fails too, the reading
						// stays at index 0 and the next call tries it again.
						hrRealtimeOp.addLocalHr(hr_user_id, hr_value,hr_time, 2);
						realTimeHRList.remove(0);
					}catch (Exception el){
						System.err.println("addLocalHr error：" + el.getMessage());
					}
				}
			}
		}catch(Exception e){
			System.err.println("realTimeHRUpload error：" + e.getMessage());
		}

	}
}
