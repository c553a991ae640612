/*
 * Carries a status update for one prescription week: a prescription id, a week number, a user card
 * id, and feel and finish status strings. The card id field is public, while the others are
 * reachable only through accessors, and nothing here validates any value.
 */
package com.health.patient.entity;

public class PrescriptionStatusSetEntity {
	private int PrescriptionId;
	private int Week;
	public String UserCardId;

	private String FeelStatus;
	private String FinishStatus;

	public int getPrescriptionId() {
		return PrescriptionId;
	}

	public void setPrescriptionId(int prescriptionId) {
		PrescriptionId = prescriptionId;
	}

	public int getWeek() {

		return Week;
	}

	public void setWeek(int week) {
		Week = week;
	}

	public String getFeelStatus() {
		return FeelStatus;
	}

	public void setFeelStatus(String feelStatus) {
		FeelStatus = feelStatus;
	}

	public String getFinishStatus() {
		return FinishStatus;
	}

	public void setFinishStatus(String finishStatus) {
		FinishStatus = finishStatus;
	}

	public String getUserCardId() {

		return UserCardId;
	}

	public void setUserCardId(String userCardId) {
		UserCardId = userCardId;
	}

}
