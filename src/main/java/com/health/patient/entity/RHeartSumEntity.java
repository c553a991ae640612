/*
 * Holds one heart-rate summary row: whether it is a weekly or monthly summary, the date range it
 * covers, and the average rate as a whole number, with plain getters and setters.
 */
package com.health.patient.entity;

/**
 * 心率汇总结果结构体
 *
 */
public class RHeartSumEntity {
	/**
	 * 汇总类型  weekly:周，monthly:月
	 */
	private String SumType;
	/**
	 * 日期范围
	 */
	private String DateRange;
	/**
	 * 心率均值
	 */
	private int AvgHeart;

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

	public int getAvgHeart() {
		return AvgHeart;
	}

	public void setAvgHeart(int avgHeart) {
		AvgHeart = avgHeart;
	}

}
