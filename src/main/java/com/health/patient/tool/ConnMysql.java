/*
 * Opens a single MySQL connection with the address and credentials from Define and keeps it in a
 * static field for other code to use.
 */
package com.health.patient.tool;

import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnMysql {
	
	public static com.mysql.jdbc.Connection con=null;
	public static void getconnecton(){
    try {
            con=(com.mysql.jdbc.Connection)DriverManager.getConnection(Define.DBADDRESS,
    Define.DBUSER, Define.DBPASSWORD);
            con.setConnectTimeout(10);
    } catch (SQLException e) {
            // On failure the stack trace is printed and con keeps its earlier value, which is null
            // before the first success.
            e.printStackTrace();
    }
}
}
