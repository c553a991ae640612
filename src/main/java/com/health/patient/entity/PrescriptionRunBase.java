/*
 * Holds one summary row of a prescription run: a week number, a date string, an average heart rate
 * and a sport time. It implements Serializable, which Java serialization of a
 * PrescriptionRunEntity needs for the elements of its SumPrescriptionRun list.
 */
package com.health.patient.entity;

import java.io.Serializable;

public class PrescriptionRunBase implements Serializable {
	private int Week;
	private String Date;
	private int AvgHeart;
	private int SportTime;

	public int getWeek() {
		return Week;
	}

	public void setWeek(int week) {
		Week = week;
	}

	public String getDate() {

		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public int getAvgHeart() {

		return AvgHeart;
	}

	public void setAvgHeart(int avgHeart) {
		AvgHeart = avgHeart;
	}

	public int getSportTime() {
		return SportTime;
	}

	public void setSportTime(int sportTime) {
		SportTime = sportTime;
	}

}
