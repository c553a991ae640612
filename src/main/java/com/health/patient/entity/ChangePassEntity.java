/*
 * A write-only request bean for a password change. Callers fill the old and new passwords, the
 * card id and the user type through setters, and there are no getters to read them back.
 */
package com.health.patient.entity;

/**
 * 修改密码请求
 */
public class ChangePassEntity {
	private String OldPassWord;
	private String NewPassWord;
	private String UserCardId;
	private String UserType;

	public void setOldPassWord(String oldPassWord) {
		OldPassWord = oldPassWord;
	}

	public void setNewPassWord(String newPassWord) {
		NewPassWord = newPassWord;
	}

	public void setUserCardId(String userCardId) {
		UserCardId = userCardId;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}
}
