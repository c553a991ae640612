/*
 * Holds one blood-pressure summary row: weekly or monthly type, the date range, and the average
 * systolic and diastolic pressures as doubles, with plain getters and setters.
 */
package com.health.patient.entity;

/**
 * 血压汇总
 *
 */
public class SBloodPressure {
	/**
	 * 汇总类型  weekly:周，monthly:月
	 */
	private String SumType;
	/**
	 * 日期范围
	 */
	private String DateRange;
	/**
	 * 收缩压均值
	 */
	private double AvgSbp;
	/**
	 * 舒张压均值
	 */
	private double AvgDbp;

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
	public double getAvgSbp() {
		return AvgSbp;
	}

	public void setAvgSbp(double avgSbp) {
		AvgSbp = avgSbp;
	}

	public double getAvgDbp() {
		return AvgDbp;
	}

	public void setAvgDbp(double avgDbp) {
		AvgDbp = avgDbp;
	}

}
