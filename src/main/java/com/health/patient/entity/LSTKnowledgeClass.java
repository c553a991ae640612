/*
 * Wraps a list of RKnowledgeClassEntity items; toString embeds the list's string form, or null
 * when unset.
 */
package com.health.patient.entity;

import java.util.List;

/*知识课程类集合*/
public class LSTKnowledgeClass {
	
	private List<RKnowledgeClassEntity> lst;

	public List<RKnowledgeClassEntity> getLst() {
	
		return lst;
	}

	public void setLst(List<RKnowledgeClassEntity> lst) {
		this.lst = lst;
	}

	@Override
	public String toString() {
		return "LSTKnowledgeClass [lst=" + lst + "]";
	}
}
