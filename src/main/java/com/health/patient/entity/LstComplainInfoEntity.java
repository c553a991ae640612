/*
 * Wraps a list of ComplainInfoEntity records; the field is public, so it is reachable without the
 * accessors.
 */
package com.health.patient.entity;

import java.util.List;

/*投诉*/
public class LstComplainInfoEntity {

	public List<ComplainInfoEntity> Lst;

	public List<ComplainInfoEntity> getLst() {
		return Lst;
	}

	public void setLst(List<ComplainInfoEntity> lst) {
		Lst = lst;
	}
}
