/*
 * Binds a data-access object to one user id. uploadSportsTimeCout starts a thread that queries
 * tb_userhr_tj for this user's rows inside the current week's bounds from Common, then closes the
 * result set, statement and connection.
 */
package com.health.patient.mysqldao;

import com.health.patient.javabean.ValidSportCountBean;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Statement;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class ValidSportCountDAO {
	private String userID = null;

	public ValidSportCountDAO(String userID) {
		this.userID = userID;
	}

	public void SynCount() {

	}

	public List<ValidSportCountBean> CombineValidSportCount(
			List<ValidSportCountBean> listLocal,
			List<ValidSportCountBean> listRemote) {
		return null;
	}

	public void uploadSportsTimeCout() {
		// tb_userhr_tj
		Thread thread = new Thread() {
			@Override
			public void run() {
				String startTime = Common.getWeekStartTime();
				String endTime = Common.getWeekEndTime();
				Connection conn = null;
				Statement st = null;
				ResultSet rs = null;
				try {
					// Loads the MySQL driver class so that DriverManager can resolve the
					// connection URL.
					Class.forName("com.mysql.jdbc.Driver");
					String url = Define.DBADDRESS;
					String userName = Define.DBUSER;
					String pwd = Define.DBPASSWORD;
					conn = (Connection) DriverManager
							.getConnection(url, userName, pwd);
					PreparedStatement ps = conn
							.prepareStatement("SELECT * FROM tb_userhr_tj WHERE user_sttime >= ? AND user_edtime <= ? AND user_id = ?");
					// Keeping the prepared statement in st lets the finally block close it.
					st = (Statement) ps;
					ps.setString(1, startTime);
					ps.setString(2, endTime);
					ps.setString(3, userID);
					rs = ps.executeQuery();
				} catch (Exception e) {
					System.err.println("Download sport time err:"
							+ e.getMessage());
				} finally {
					// Any of these may still be null when an earlier step failed. They are closed
					// in the reverse order of opening.
					CommonDAO.closeResultSet(rs);
					CommonDAO.closeStatement(st);
					CommonDAO.closeConnection(conn);
				}
			}
		};
		thread.start();

	}
}
