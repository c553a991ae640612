/*
 * Wraps a list of HospitalEntity records; setLst keeps the caller's list reference, not a copy.
 */
package com.health.patient.entity;

import java.util.List;

/*医院集合*/
public class LstHospital {

	private List<HospitalEntity> lst;

	public List<HospitalEntity> getLst() {
	
		return lst;
	}

	public void setLst(List<HospitalEntity> lst) {
		this.lst = lst;
	}
}
