/*
 * Describes one prescription entry: its id, the current day and date as strings, the current week
 * as an int, completion and feel status strings, and a list of PrescriptionBase items. Getters and
 * setters pass values through unchanged. The list setter keeps the caller's reference, so later
 * edits to that list show through getPrescriptionBaseLst.
 */
package com.health.patient.entity;

import java.util.List;

public class PrescriptionEntity {
	private int PrescriptionId;
	private String CurrentDay;
	private String CurrentDate;
	/**
	 * Week is an int while day and date are strings, so only the week can be compared numerically
	 * without parsing.
	 */
	private int CurrentWeek;
	private String CompleteStatus;
	private String FeelStatus;
	private List<PrescriptionBase> PrescriptionBaseLst;

	public int getPrescriptionId() {
		return PrescriptionId;
	}

	public void setPrescriptionId(int prescriptionId) {
		PrescriptionId = prescriptionId;
	}

	public String getCurrentDay() {

		return CurrentDay;
	}

	public void setCurrentDay(String currentDay) {
		CurrentDay = currentDay;
	}

	public String getCurrentDate() {
		return CurrentDate;
	}

	public void setCurrentDate(String currentDate) {
		CurrentDate = currentDate;
	}

	public int getCurrentWeek() {
		return CurrentWeek;
	}

	public void setCurrentWeek(int currentWeek) {
		CurrentWeek = currentWeek;
	}

	public String getCompleteStatus() {
		return CompleteStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		CompleteStatus = completeStatus;
	}

	public String getFeelStatus() {
		return FeelStatus;
	}

	public void setFeelStatus(String feelStatus) {
		FeelStatus = feelStatus;
	}

	public List<PrescriptionBase> getPrescriptionBaseLst() {

		return PrescriptionBaseLst;
	}

	public void setPrescriptionBaseLst(List<PrescriptionBase> prescriptionBaseLst) {
		PrescriptionBaseLst = prescriptionBaseLst;
	}

}
