/*
 * Wraps a list of PrescriptionEntity records; the field is public, so it is reachable without the
 * accessors.
 */
package com.health.patient.entity;

import java.util.List;

/*处方列表*/
public class LstPrescriptionEntity {

	public List<PrescriptionEntity> Lst;

	public List<PrescriptionEntity> getLst() {
		return Lst;
	}

	public void setLst(List<PrescriptionEntity> lst) {
		Lst = lst;
	}
}
