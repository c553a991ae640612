/*
 * Carries an edit to a complaint: the int id of the record plus new level and content strings. The
 * id reads 0 when unset, and both strings are stored as given with no checks.
 */
package com.health.patient.entity;

/*投诉新纪录*/
public class ModifyComplainEntity {
	private int ComplainId ;
	private String ComplainLevel;
	private String ComplainContent;
	public int getComplainId() {
		return ComplainId;
	}
	public void setComplainId(int complainId) {
		ComplainId = complainId;
	}
	public String getComplainLevel() {
		return ComplainLevel;
	}
	public void setComplainLevel(String complainLevel) {
		ComplainLevel = complainLevel;
	}
	public String getComplainContent() {
		return ComplainContent;
	}
	public void setComplainContent(String complainContent) {
		ComplainContent = complainContent;
	}
}
