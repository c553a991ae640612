/*
 * Wraps a list of SBloodPressure items; setLst keeps the caller's list reference, not a copy.
 */
package com.health.patient.entity;

import java.util.List;

/*多个血压*/
public class LstSBloodPressure {
	private List<SBloodPressure> Lst;
	public List<SBloodPressure> getLst() {
	
		return Lst;
	}
	public void setLst(List<SBloodPressure> lst) {
		Lst = lst;
	}
}
