/*
 * Wraps a list of QuestionEntity records; the list is null until setLst stores a reference.
 */
package com.health.patient.entity;

import java.util.List;

/*咨询记录结果集*/
public class HisQuestionLstEntity {

	private List<QuestionEntity> Lst;

	public List<QuestionEntity> getLst() {
		return Lst;
	}

	public void setLst(List<QuestionEntity> lst) {
		Lst = lst;
	}
}
