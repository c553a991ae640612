/*
 * Carries the parameters of a history-data query: the date, the patient card number, the requested
 * data types, heart-rate values and the tenant. Each is a plain field read and written through a
 * getter and setter with no checks.
 */
package com.health.patient.entity;

/**
 * 历史数据查询
 *
 */
public class QHistoryData {
	/**
	 * 日期
	 */
	private String date;
	/**
	 * 患者身份证号码（卡号）
	 */
	private String UserCardId;
	/**
	 * 数据类型  101--血糖，102--血压，103—胆固醇，104—体重，105-运动','配中间使用逗号分隔
	 */
	private String DataType;
	/**
	 * 心率
	 */
	private int HeartCount;
	/**
	 * 心率测量方式 1-设备测量 2-指脉测量
	 */
	private int HeartIndex;
	/**
	 * 机构代号
	 */
	private String TenantId;



	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUserCardId() {
		return UserCardId;
	}

	public void setUserCardId(String userCardId) {
		this.UserCardId = userCardId;
	}

	public String getDataType() {
		return DataType;
	}

	/**
	 * No splitting or code checking happens here, so the comma-separated type string is kept
	 * whole, exactly as given.
	 */
	public void setDataType(String dataType) {
		DataType = dataType;
	}

	public int getHeartCount() {
		return HeartCount;
	}

	public void setHeartCount(int heartCount) {
		HeartCount = heartCount;
	}

	public int getHeartIndex() {
		return HeartIndex;
	}

	public void setHeartIndex(int heartIndex) {
		HeartIndex = heartIndex;
	}

	public String getTenantId() {
		return TenantId;
	}

	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}
}
