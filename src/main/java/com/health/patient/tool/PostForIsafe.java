/*
 * Database submission entry points that each take a task's user, an appointment object or a
 * parameter map, together with address, user and password strings. Every method ignores its
 * arguments and returns null, so a caller never gets a result string.
 */
package com.health.patient.tool;

import java.util.Map;

/*
 * 描述 MainService 任务 1/2/4/6/7 的数据库提交。没有任何地方排入这些任务，所以这里只有空实现，返回 null（无结果）。
 */
public class PostForIsafe {

	public String ForLogin(Task.User user, String dbaddress, String dbuser, String dbpassword) {
		return null;
	}

	public String ForRegist(Task.User user, String dbaddress, String dbuser, String dbpassword) {
		return null;
	}

	public String ForChatData(String dbaddress, String dbuser, String dbpassword, Task.User user) {
		return null;
	}

	public String UpdateDataForYuyue(String dbaddress, String dbuser, String dbpassword, Object yuyue) {
		return null;
	}

	public String forupdateData(String dbaddress, String dbuser, String dbpassword, Map<String, Object> params) {
		return null;
	}
}
