/*
 * Wraps a list of BodyQualityEntity records; setLst keeps the caller's list reference, not a copy.
 */
package com.health.patient.entity;

import java.util.List;

/*身体质量指数*/
public class LstBodyQuality {

	private List<BodyQualityEntity> Lst;

	public List<BodyQualityEntity> getLst() {
		return Lst;
	}

	public void setLst(List<BodyQualityEntity> lst) {
		Lst = lst;
	}
}
