/*
 * Holds one body-measure summary row: weekly or monthly type, the date range, and average weight,
 * height and BMI, each a double with a plain getter and setter.
 */
package com.health.patient.entity;

/**
 * 身体质量指数
 *
 */
public class SBodyQuality {
	/**
	 * 汇总类型  weekly:周，monthly:月
	 */
	private String SumType;
	/**
	 * 日期范围
	 */
	private String DateRange;
	/**
	 * 体重均值
	 */
	private double AvgWeight;
	/**
	 * 身高均值
	 */
	private double AvgHeight;
	/**
	 * BMI均值
	 */
	private double AvgBmi;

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

	public double getAvgWeight() {
		return AvgWeight;
	}

	public void setAvgWeight(double avgWeight) {
		AvgWeight = avgWeight;
	}

	public double getAvgHeight() {
		return AvgHeight;
	}

	public void setAvgHeight(double avgHeight) {
		AvgHeight = avgHeight;
	}

	/**
	 * The BMI average is stored as given, not computed from the weight and height fields, so the
	 * three values can disagree.
	 */
	public double getAvgBmi() {
		return AvgBmi;
	}

	public void setAvgBmi(double avgBmi) {
		AvgBmi = avgBmi;
	}

}
