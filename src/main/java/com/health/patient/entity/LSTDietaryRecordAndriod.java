/*
 * Wraps a list of RDietaryRecordEntity items; toString embeds the list's own string form, or null
 * when unset.
 */
package com.health.patient.entity;

import java.util.List;

/*饮食记录集合*/
public class LSTDietaryRecordAndriod {

	private List<RDietaryRecordEntity> lst;
	public List<RDietaryRecordEntity> getLst() {
	
		return lst;
	}
	public void setLst(List<RDietaryRecordEntity> lst) {
		this.lst = lst;
	}
	@Override
	public String toString() {
		return "LSTDietaryRecordAndriod [lst=" + lst + "]";
	}
}
