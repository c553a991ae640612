/*
 * Wraps a list of RKnowledgeEntity items; toString embeds the list's string form, or null when
 * unset.
 */
package com.health.patient.entity;

import java.util.List;

/*获取知识集合*/
public class LSTKnowledgeEntity {
	
	private List<RKnowledgeEntity> lst;

	public List<RKnowledgeEntity> getLst() {
	
		return lst;
	}

	public void setLst(List<RKnowledgeEntity> lst) {
		this.lst = lst;
	}

	@Override
	public String toString() {
		return "LSTKnowledgeEntity [lst=" + lst + "]";
	}
	
}
