/*
 * Wraps a list of HistoryDate rows; setLst keeps the caller's list reference, not a copy.
 */
package com.health.patient.entity;

import java.util.List;

/*返回统计数据集合*/
public class LstHistoryDate {

	private List<HistoryDate> lst;

	public List<HistoryDate> getLst() {
	
		return lst;
	}

	public void setLst(List<HistoryDate> lst) {
		this.lst = lst;
	}
}
