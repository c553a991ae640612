/*
 * Pairs a list of RHeartSumEntity items with an int heart threshold and a heart range string, and
 * prints all three in toString.
 */
package com.health.patient.entity;

import java.util.List;

/*心率图区间数统计*/
public class LstHeartSum {

	private List<RHeartSumEntity> lst;
	/**
	 * Public like HeartRange, so both can be read or written directly as well as through their
	 * accessors.
	 */
	public int HeartThreshold;
	public String HeartRange;
	public List<RHeartSumEntity> getLst() {
	
		return lst;
	}
	public void setLst(List<RHeartSumEntity> lst) {
		this.lst = lst;
	}
	
	public String getHeartRange() {
		return HeartRange;
	}
	public void setHeartRange(String heartRange) {
		HeartRange = heartRange;
	}
	
	public int getHeartThreshold() {
		return HeartThreshold;
	}
	public void setHeartThreshold(int heartThreshold) {
		HeartThreshold = heartThreshold;
	}
	@Override
	public String toString() {
		return "LstHeartSum [lst=" + lst + ", HeartThreshold="
				+ HeartThreshold + ", HeartRange=" + HeartRange + "]";
	}
	
}
