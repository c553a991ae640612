/*
 * Carries one heart-rate reading for a user card id: the measure time as text, an int value and an
 * int validity flag, with a toString that prints all four fields. The int fields read 0 and the
 * strings null until set, and toString prints them that way.
 */
package com.health.patient.entity;

/*心率数据*/
public class HeartDataEntity {
	
	private String UserCardId;
	private String MeasureTime;
	private int MeasureValue;
	private int IsValid;
	public String getUserCardId() {
	
		return UserCardId;
	}
	public void setUserCardId(String userCardId) {
		UserCardId = userCardId;
	}
	public String getMeasureTime() {
		return MeasureTime;
	}
	public void setMeasureTime(String measureTime) {
		MeasureTime = measureTime;
	}
	public int getMeasureValue() {
		return MeasureValue;
	}
	public void setMeasureValue(int measureValue) {
		MeasureValue = measureValue;
	}
	public int getIsValid() {
		return IsValid;
	}
	public void setIsValid(int isValid) {
		IsValid = isValid;
	}
	@Override
	public String toString() {
		return "HeartDataEntity [UserCardId=" + UserCardId + ", MeasureTime="
				+ MeasureTime + ", MeasureValue=" + MeasureValue
				+ ", IsValid=" + IsValid + "]";
	}

}
