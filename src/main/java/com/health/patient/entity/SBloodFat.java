/*
 * Holds one blood-lipid summary row: weekly or monthly type, the date range, and average total
 * cholesterol, triglycerides, HDL and LDL as doubles, each with a plain getter and setter and no
 * unit or range checks.
 */
package com.health.patient.entity;

/**
 * 血脂汇总
 * 
 *
 */
public class SBloodFat {
	/**
	 * 汇总类型  weekly:周，monthly:月
	 */
	private String SumType;
	/**
	 * 日期范围
	 */
	private String DateRange;
	/**
	 * 胆固醇均值
	 */
	private double AvgTC;
	/**
	 * 甘油三酯均值
	 */
	private double AvgTG;
	/**
	 * 高密度脂蛋白均值
	 */
	private double AvgHDL;
	/**
	 * 低密度脂蛋白均值
	 */
	private double AvgLDL;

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
	 * Averages are doubles defaulting to 0.0, so an unset value cannot be told apart from a real
	 * zero.
	 */
	public double getAvgTC() {
		return AvgTC;
	}

	public void setAvgTC(double avgTC) {
		AvgTC = avgTC;
	}

	public double getAvgTG() {
		return AvgTG;
	}

	public void setAvgTG(double avgTG) {
		AvgTG = avgTG;
	}

	public double getAvgHDL() {
		return AvgHDL;
	}

	public void setAvgHDL(double avgHDL) {
		AvgHDL = avgHDL;
	}

	public double getAvgLDL() {
		return AvgLDL;
	}

	public void setAvgLDL(double avgLDL) {
		AvgLDL = avgLDL;
	}

}
