/*
 * Wraps a list of SBodyQuality items; setLst keeps the caller's list reference, not a copy.
 */
package com.health.patient.entity;

import java.util.List;

/*多个身体质量*/
public class LstSBodyQuality {
	private List<SBodyQuality> Lst;

	public List<SBodyQuality> getLst() {
		return Lst;
	}

	public void setLst(List<SBodyQuality> lst) {
		Lst = lst;
	}
}
