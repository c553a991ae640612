/*
 * Wraps a list of DoctorEntity records; setLst stores the caller's list reference as given.
 */
package com.health.patient.entity;

import java.util.List;

/*医生列表*/
public class LstDoctor {

	private List<DoctorEntity> lst;
	public List<DoctorEntity> getLst() {
	
		return lst;
	}
	public void setLst(List<DoctorEntity> lst) {
		this.lst = lst;
	}
}
