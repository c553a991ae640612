/*
 * Null-tolerant JDBC close helpers. Each skips a null argument and prints any SQLException to
 * standard error instead of throwing it, so a finally block can close connection, statement and
 * result set in turn.
 */
package com.health.patient.mysqldao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * 描述 MySQL 公共操作：关闭连接、语句和结果集（可传 null）
 */
public class CommonDAO {

	public static void closeConnection(Connection conn) {
		try {
			// isClosed can itself throw, and that error is caught and printed in the same way.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			System.err.println("closeConnection err: " + e.getMessage());
		}
	}

	public static void closeStatement(Statement st) {
		try {
			if (st != null) {
				st.close();
			}
		} catch (SQLException e) {
			System.err.println("closeStatement err: " + e.getMessage());
		}
	}

	public static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			System.err.println("closeResultSet err: " + e.getMessage());
		}
	}
}
