/*
 * Holds the card number and tenant id of a patient-basic-info query as two plain fields, with
 * matching getters and setters and no validation.
 */
package com.health.patient.entity;

/***
 * 查询患者基本信息请求参数
 * 
 *
 */
public class QUserBaseEntity {
	/**
	 * 用户身份证号
	 */
	private String CardId;
	/**
	 * 租户id
	 */
	private String TenantId;

	public String getCardId() {
		return CardId;
	}

	public void setCardId(String cardId) {
		CardId = cardId;
	}

	public String getTenantId() {
		return TenantId;
	}

	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}

}
