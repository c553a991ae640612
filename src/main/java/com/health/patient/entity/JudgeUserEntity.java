/*
 * Carries the answer to a user check: card id, an int user type, a device number and a tenant id.
 * The int type defaults to 0 and the strings to null when a field is never set, and no code here
 * gives meaning to particular type values.
 */
package com.health.patient.entity;

/*查询是否用户*/
public class JudgeUserEntity {
	
	private String UserCardId;
	private int UserType;
	private String DeviceNbr;
	private String TenantId;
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
	public String getDeviceNbr() {
		return DeviceNbr;
	}
	public void setDeviceNbr(String deviceNbr) {
		DeviceNbr = deviceNbr;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
}
