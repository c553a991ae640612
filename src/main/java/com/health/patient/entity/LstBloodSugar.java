/*
 * Wraps a list of BloodSugarEntity records; setLst keeps the caller's list reference, not a copy.
 */
package com.health.patient.entity;

import java.util.List;

/*血糖*/
public class LstBloodSugar {

	private List<BloodSugarEntity> Lst;

	public List<BloodSugarEntity> getLst() {
		return Lst;
	}

	public void setLst(List<BloodSugarEntity> lst) {
		Lst = lst;
	}
	
}
