/*
 * Holds one blood-sugar summary row: weekly or monthly type, the date range, and the fasting and
 * two-hour post-meal averages as doubles, with plain getters and setters.
 */
package com.health.patient.entity;

/**
 * 血糖汇总
 *
 */
public class SBloodSugar {
	/**
	 * 汇总类型  weekly:周，monthly:月
	 */
	private String SumType;
	/**
	 * 日期范围
	 */
	private String DateRange;
	/**
	 * 空腹血糖均值
	 */
	private double AvgFbg;
	/**
	 * 餐后2小时均值
	 */
	private double AvgPbg;

	public String getDateRange() {
		return DateRange;
	}

	public void setDateRange(String dateRange) {
		DateRange = dateRange;
	}

	public String getSumType() {
		return SumType;
	}

	public void setSumType(String sumType) {
		SumType = sumType;
	}

	/**
	 * Unset averages read as 0.0, not null, so a missing value looks like a real zero.
	 */
	public double getAvgFbg() {
		return AvgFbg;
	}

	public void setAvgFbg(double avgFbg) {
		AvgFbg = avgFbg;
	}

	public double getAvgPbg() {
		return AvgPbg;
	}

	public void setAvgPbg(double avgPbg) {
		AvgPbg = avgPbg;
	}

}
