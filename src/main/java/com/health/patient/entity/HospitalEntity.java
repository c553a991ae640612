/*
 * Holds a hospital's name and two service URL strings; the setters store whatever text they
 * receive, with no format or null check.
 */
package com.health.patient.entity;

/*医院*/
public class HospitalEntity {

	private String HospitalName;
	private String SvcUrl;
	private String BlueSvcUrl;
	public String getHospitalName() {
	
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	public String getSvcUrl() {
		return SvcUrl;
	}
	public void setSvcUrl(String svcUrl) {
		SvcUrl = svcUrl;
	}
	public String getBlueSvcUrl() {
		return BlueSvcUrl;
	}
	public void setBlueSvcUrl(String blueSvcUrl) {
		BlueSvcUrl = blueSvcUrl;
	}
}
