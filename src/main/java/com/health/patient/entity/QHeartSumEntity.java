/*
 * Holds heart-rate summary fields: a user card id, a tenant id, a summary type string, start and
 * end time strings, and two ints named count and index. The class checks nothing, so the time
 * strings are neither parsed nor checked for order here. The ints read 0 when left unset.
 */
package com.health.patient.entity;

/*心率图表实体*/
public class QHeartSumEntity {
	
	private String UserCardId;
	private String TenantId;
	private String SumType;
	private String StartTime;
	private String EndTime;
	private int HeartCount;
	private int HeartIndex;

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getUserCardId() {
		return UserCardId;
	}

	public void setUserCardId(String userCardId) {
		UserCardId = userCardId;
	}

	public String getSumType() {
		return SumType;
	}

	public void setSumType(String sumType) {
		SumType = sumType;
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
