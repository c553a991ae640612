/*
 * Wraps a list of SBloodFat items; setLst stores the caller's list reference as given.
 */
package com.health.patient.entity;

import java.util.List;

/*多个血脂*/
public class LstSBloodFat {

	private List<SBloodFat> Lst;
	public List<SBloodFat> getLst() {
	
		return Lst;
	}
	public void setLst(List<SBloodFat> lst) {
		Lst = lst;
	}
}
