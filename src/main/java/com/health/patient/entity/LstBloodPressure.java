/*
 * Wraps a list of BloodPressureEntity records; setLst keeps the caller's list reference, not a
 * copy.
 */
package com.health.patient.entity;

import java.util.List;

/*血压*/
public class LstBloodPressure {

	private List<BloodPressureEntity> Lst;

	public List<BloodPressureEntity> getLst() {
		return Lst;
	}

	public void setLst(List<BloodPressureEntity> lst) {
		Lst = lst;
	}
}
