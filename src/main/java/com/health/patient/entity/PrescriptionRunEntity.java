/*
 * Gathers the state of a running prescription. It holds start and end time strings, a
 * managed-object string, the current week and day numbers, planned and actual times per day and
 * per week, counts of incomplete weeks and days, the complete-day count, total weeks, and a list
 * of PrescriptionRunBase rows that each carry a week number. It is Serializable with a fixed
 * version id, so instances can be written and read back with Java serialization as long as the
 * list it holds is itself serializable. Accessors pass values through unchanged, and toString
 * prints every field.
 */
package com.health.patient.entity;

import java.io.Serializable;
import java.util.List;

public class PrescriptionRunEntity implements Serializable {
	/**
	 * Fixed version id: if it changes, previously serialized instances fail to deserialize with an
	 * InvalidClassException. Adding or removing fields while keeping it lets Java serialization
	 * still match the class.
	 */
	private static final long serialVersionUID = -391304509419954940L;
	private String PrescriptionStartTime;
	private String PrescriptionEndTime;
	private String ManageObject;
	private int CurrentWeekNo;
	private int CurrentDayNo;
	private int DayPlanTime;
	private int DayRealTime;
	private int WeekPlanTime;
	private int WeekRealTime;
	private int SumWeekNoComplete;
	private int SumDayNoComplete;
	private int SumWeek;
	/**
	 * Public, unlike the other counters, so it can also be read or written without its accessor.
	 */
	public int SumDayComplete;

	/**
	 * Stored by reference. Serialization succeeds only if the concrete list and each element are
	 * serializable, and PrescriptionRunBase implements Serializable.
	 */
	private List<PrescriptionRunBase> SumPrescriptionRun;

	public String getPrescriptionStartTime() {

		return PrescriptionStartTime;
	}

	public void setPrescriptionStartTime(String prescriptionStartTime) {
		PrescriptionStartTime = prescriptionStartTime;
	}

	public String getPrescriptionEndTime() {

		return PrescriptionEndTime;
	}

	public void setPrescriptionEndTime(String prescriptionEndTime) {
		PrescriptionEndTime = prescriptionEndTime;
	}

	public int getCurrentWeekNo() {

		return CurrentWeekNo;
	}

	public void setCurrentWeekNo(int currentWeekNo) {
		CurrentWeekNo = currentWeekNo;
	}

	public int getCurrentDayNo() {

		return CurrentDayNo;
	}

	public void setCurrentDayNo(int currentDayNo) {
		CurrentDayNo = currentDayNo;
	}

	public int getSumWeek() {

		return SumWeek;
	}

	public void setSumWeek(int sumWeek) {
		SumWeek = sumWeek;
	}

	public int getDayPlanTime() {

		return DayPlanTime;
	}

	public void setDayPlanTime(int dayPlanTime) {
		DayPlanTime = dayPlanTime;
	}

	public int getWeekPlanTime() {

		return WeekPlanTime;
	}

	public void setWeekPlanTime(int weekPlanTime) {
		WeekPlanTime = weekPlanTime;
	}

	public int getDayRealTime() {

		return DayRealTime;
	}

	public void setDayRealTime(int dayRealTime) {
		DayRealTime = dayRealTime;
	}

	public int getWeekRealTime() {

		return WeekRealTime;
	}

	public void setWeekRealTime(int weekRealTime) {
		WeekRealTime = weekRealTime;
	}

	public int getSumWeekNoComplete() {

		return SumWeekNoComplete;
	}

	public void setSumWeekNoComplete(int sumWeekNoComplete) {
		SumWeekNoComplete = sumWeekNoComplete;
	}

	public int getSumDayNoComplete() {

		return SumDayNoComplete;
	}

	public void setSumDayNoComplete(int sumDayNoComplete) {
		SumDayNoComplete = sumDayNoComplete;
	}

	public int getSumDayComplete() {

		return SumDayComplete;
	}

	public void setSumDayComplete(int sumDayComplete) {
		SumDayComplete = sumDayComplete;
	}

	public List<PrescriptionRunBase> getSumPrescriptionRun() {

		return SumPrescriptionRun;
	}

	public void setSumPrescriptionRun(List<PrescriptionRunBase> sumPrescriptionRun) {
		SumPrescriptionRun = sumPrescriptionRun;
	}

	/**
	 * Static accessor for the version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {

		return serialVersionUID;
	}

	/**
	 * Final, so a subclass cannot override how ManageObject is read or written, unlike the other
	 * accessors.
	 */
	public final String getManageObject() {
		return ManageObject;
	}

	public final void setManageObject(String manageObject) {
		ManageObject = manageObject;
	}

	/**
	 * Lists fields in its own order, with SumWeek placed after CurrentDayNo rather than in
	 * declaration order. Any new field must be added here by hand.
	 */
	@Override
	public String toString() {
		return "PrescriptionRunEntity [PrescriptionStartTime=" + PrescriptionStartTime + ", PrescriptionEndTime="
				+ PrescriptionEndTime + ", ManageObject=" + ManageObject + ", CurrentWeekNo=" + CurrentWeekNo
				+ ", CurrentDayNo=" + CurrentDayNo + ", SumWeek=" + SumWeek + ", DayPlanTime=" + DayPlanTime
				+ ", WeekPlanTime=" + WeekPlanTime + ", DayRealTime=" + DayRealTime + ", WeekRealTime=" + WeekRealTime
				+ ", SumWeekNoComplete=" + SumWeekNoComplete + ", SumDayNoComplete=" + SumDayNoComplete
				+ ", SumDayComplete=" + SumDayComplete + ", SumPrescriptionRun=" + SumPrescriptionRun + "]";
	}

}
