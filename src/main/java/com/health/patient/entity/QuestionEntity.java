/*
 * Holds one question and its answer (ids, texts, times, status and the answerer's name) as plain
 * fields with getters and setters.
 */
package com.health.patient.entity;

/**
 * 问题实体
 *
 */
public class QuestionEntity {
	/**
	 * 问题id
	 */
	private int QuestionId;
	/**
	 * 问题内容
	 */
	private String QuestionContent;
	/**
	 * 答案内容
	 */
	private String AnswerContent;
	/**
	 * 提问时间
	 */
	private String QuestionTime;
	/**
	 * 答复时间
	 */
	private String AnswerTime;
	/**
	 * 问题状态状态 1=草稿 2=已提问/未回答 3=已回答/未追问 4=追问/未回答     5=追问/已回答
	 */
	private String QuestionStatus;
	/**
	 * 回答人姓名
	 */
	private String AnswerName;

	/**
	 * QuestionId is an int, so an unset id reads as 0 rather than null.
	 */
	public int getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}

	public String getQuestionContent() {
		return QuestionContent;
	}

	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}

	public String getAnswerContent() {
		return AnswerContent;
	}

	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}

	public String getQuestionTime() {
		return QuestionTime;
	}

	public void setQuestionTime(String questionTime) {
		QuestionTime = questionTime;
	}

	public String getAnswerTime() {
		return AnswerTime;
	}

	public void setAnswerTime(String answerTime) {
		AnswerTime = answerTime;
	}

	public String getQuestionStatus() {
		return QuestionStatus;
	}

	/**
	 * The status is a String, so the codes 1 to 5 are kept as text such as "3". Nothing here
	 * checks the value, and comparisons must be made against strings, not ints.
	 */
	public void setQuestionStatus(String questionStatus) {
		QuestionStatus = questionStatus;
	}

	public String getAnswerName() {
		return AnswerName;
	}

	public void setAnswerName(String answerName) {
		AnswerName = answerName;
	}

}
