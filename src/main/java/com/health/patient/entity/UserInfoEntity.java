/*
 * Holds a patient's basic profile: tenant, card number, name, sex, age, height, weight, phone,
 * avatar, whether a doctor is assigned, and a blood-pressure text field. All are plain fields with
 * getters and setters, and the class is Serializable so instances can be written with Java
 * serialization.
 */
package com.health.patient.entity;

import java.io.Serializable;

/**
 * 用户基本信息实体信息
 *
 */
public class UserInfoEntity implements Serializable {
	/**
	 * Changing this value makes Java serialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = 261399703360814659L;

	/**
	 * 血压
	 */
	private String UserQXHeart;
	/**
	 * 租户id
	 */
	private String TenantId;
	/**
	 * 身份证号
	 */
	private String UserCardId;
	/**
	 * 用户姓名
	 */
	private String UserName;
	/**
	 * 是否有医生 1-有 2-没有
	 */
	private int ExistDoctor;
	/**
	 * 性别
	 */
	private String UserSex;
	/**
	 * 年龄
	 */
	private int UserAge;
	/**
	 * 身高
	 */
	private int UserHeight;
	/**
	 * 体重
	 */
	private float UserWeight;
	/**
	 * 用户电话
	 */
	private String UserPhone;

	/**
	 * 用户头像
	 */
	private String UserPic;

	public String getUserQXHeart() {
		return UserQXHeart;
	}

	public void setUserQXHeart(String userQXHeart) {
		UserQXHeart = userQXHeart;
	}

	public String getTenantId() {
		return TenantId;
	}

	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}

	public String getUserCardId() {
		return UserCardId;
	}

	public void setUserCardId(String userCardId) {
		UserCardId = userCardId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * When unset, ExistDoctor reads as 0, which is neither 1 (has a doctor) nor 2 (no doctor).
	 */
	public int getExistDoctor() {
		return ExistDoctor;
	}

	public void setExistDoctor(int existDoctor) {
		ExistDoctor = existDoctor;
	}

	public String getUserSex() {
		return UserSex;
	}

	public void setUserSex(String userSex) {
		UserSex = userSex;
	}

	public int getUserAge() {
		return UserAge;
	}

	public void setUserAge(int userAge) {
		UserAge = userAge;
	}

	/**
	 * Height is an int while weight is a float, so height is held in whole units only.
	 */
	public int getUserHeight() {
		return UserHeight;
	}

	public void setUserHeight(int userHeight) {
		UserHeight = userHeight;
	}

	public float getUserWeight() {
		return UserWeight;
	}

	public void setUserWeight(float userWeight) {
		UserWeight = userWeight;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getUserPic() {
		return UserPic;
	}

	public void setUserPic(String userPic) {
		UserPic = userPic;
	}
}
