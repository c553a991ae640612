/*
 * Carries a background task's number and its parameter map, both fixed by the constructor and read
 * back through getters. The nested User type exposes only a name, through getName.
 */
package com.health.patient.tool;

import java.util.Map;

/*
 * 描述 MainService 的后台任务（任务号 + 参数）
 */
public class Task {
	private int taskId;
	private Map<String, Object> taskParams;
	private User user;
	private Object userYuyue;

	public Task(int taskId, Map<String, Object> taskParams) {
		this.taskId = taskId;
		this.taskParams = taskParams;
	}

	public int getTaskId() {
		return taskId;
	}

	public Map<String, Object> getTaskParams() {
		return taskParams;
	}

	public User getUser() {
		return user;
	}

	public Object getUserYuyue() {
		return userYuyue;
	}

	// 任务中的用户
	public static class User {
		private String name;

		public String getName() {
			return name;
		}
	}
}
