/*
 * Holds the fields of a login result: user card id, name, weight as a double, age, tenant id,
 * whether a prescription exists, and an int result code. Only plain getters and setters touch
 * them, and this class assigns no meaning to particular result values, so callers must agree on
 * those elsewhere.
 */
package com.health.patient.entity;

/*登陆结果*/
public class LoginResultEntity {
	
	private String UserCardId; 
	private String UserName; 
	private double UserWeight; 
	/**
	 * As a boolean, its getter takes the isX form, isExistPrescription, and it reads false until
	 * set.
	 */
	private boolean ExistPrescription;
	private int Result;
	private int UserAge;
	private String TenantId;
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
	public double getUserWeight() {
		return UserWeight;
	}
	public void setUserWeight(double userWeight) {
		UserWeight = userWeight;
	}
	public boolean isExistPrescription() {
		return ExistPrescription;
	}
	public void setExistPrescription(boolean existPrescription) {
		ExistPrescription = existPrescription;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public int getUserAge() {
		return UserAge;
	}
	public void setUserAge(int userAge) {
		UserAge = userAge;
	}
	public String getTenantId() {
	
		return TenantId;
	}
	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}
	
}
