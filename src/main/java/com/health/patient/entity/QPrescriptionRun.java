/*
 * A write-only query bean naming a patient, an institution and an end date as text, filled through
 * setters only.
 */
package com.health.patient.entity;

/**
 * 处方完成情况查询
 *
 */
public class QPrescriptionRun {
	/**
	 * 截止日期 yyyy-MM-dd
	 */
	private String EndDate;
	/**
	 * 患者身份证号码（卡号）
	 */
	private String UserId;
	/**
	 * 机构代号
	 */
	private String TenantId;

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}
}
