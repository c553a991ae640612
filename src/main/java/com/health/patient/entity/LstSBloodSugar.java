/*
 * Wraps a list of SBloodSugar items; setLst stores the caller's list reference as given.
 */
package com.health.patient.entity;

import java.util.List;

/*多个血糖*/
public class LstSBloodSugar {

	private List<SBloodSugar> Lst;

	public List<SBloodSugar> getLst() {
		return Lst;
	}

	public void setLst(List<SBloodSugar> lst) {
		Lst = lst;
	}
	
}
