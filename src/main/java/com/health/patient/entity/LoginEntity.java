/*
 * A write-only login request bean: user name, password and device number are set through setters
 * and cannot be read back.
 */
package com.health.patient.entity;

/**
 * 登录请求
 */
public class LoginEntity {
	private String UserName;
	private String Password;
	private String DeviceNbr;

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setDeviceNbr(String deviceNbr) {
		DeviceNbr = deviceNbr;
	}
}
