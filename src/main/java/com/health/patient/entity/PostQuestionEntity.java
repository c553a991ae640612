/*
 * Pairs a user card id with the text of a question. Both are plain strings, stored as given and
 * null until set.
 */
package com.health.patient.entity;

/*问题与提问*/
public class PostQuestionEntity {

	private String UserCardId;
	private String QuestionContent;
	public String getUserCardId() {
		return UserCardId;
	}
	public void setUserCardId(String userCardId) {
		UserCardId = userCardId;
	}
	public String getQuestionContent() {
		return QuestionContent;
	}
	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}
}
