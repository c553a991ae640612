/*
 * Wraps a list of BloodFatEntity records; setLst keeps the caller's list reference without copying
 * it.
 */
package com.health.patient.entity;

import java.util.List;

/*血脂*/
public class LstBloodFat {

	private List<BloodFatEntity> Lst;

	public List<BloodFatEntity> getLst() {
		return Lst;
	}

	public void setLst(List<BloodFatEntity> lst) {
		Lst = lst;
	}
	
}
