/*
 * Wraps a list of DietaryLibListEntity items; toString embeds the list's own string form, or null
 * when unset.
 */
package com.health.patient.entity;

import java.util.List;

/*饮食搜索-获取全部饮食*/
public class LSTDietaryLibListAndriod {
	private List<DietaryLibListEntity> lst;
	public List<DietaryLibListEntity> getLst() {
	
		return lst;
	}
	public void setLst(List<DietaryLibListEntity> lst) {
		this.lst = lst;
	}
	@Override
	public String toString() {
		return "LSTDietaryLibListAndriod [lst=" + lst + "]";
	}
}
