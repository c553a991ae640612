/*
 * Holds one row of daily statistics tied to a time string: average heart rate, valid sport time,
 * step count, a calorie total kept as a double, and a data-type string. Every value is a plain
 * get/set pair with no checks, so the numeric fields read 0 and the strings null until set.
 */
package com.health.patient.entity;

/*统计数据*/
public class HistoryDate {
	
	private String CurrentTime;
	private int DayAvgHeart;
	private int ValidSportTime;
	private int DayStep;
	private double DayCalorie;
	private String DataType;
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	public String getCurrentTime() {
		return CurrentTime;
	}
	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}
	public int getDayAvgHeart() {
		return DayAvgHeart;
	}
	public void setDayAvgHeart(int dayAvgHeart) {
		DayAvgHeart = dayAvgHeart;
	}
	public int getValidSportTime() {
		return ValidSportTime;
	}
	public void setValidSportTime(int validSportTime) {
		ValidSportTime = validSportTime;
	}
	public int getDayStep() {
		return DayStep;
	}
	public void setDayStep(int dayStep) {
		DayStep = dayStep;
	}
	public double getDayCalorie() {
		
		return DayCalorie;
	}
	public void setDayCalorie(double dayCalorie) {
		DayCalorie = dayCalorie;
	}

}
