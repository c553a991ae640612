/*
 * Describes one published article (its category code, title, content location, publisher and
 * publish time) as plain fields with getters and setters, plus a toString that lists them all.
 */
package com.health.patient.entity;

/**
 * 文章结构体
 *
 */
public class RKnowledgeEntity {
	/**
	 * 文章类别代码
	 */
	private String TypeCode;
	/**
	 * 文章类别名称
	 */
	private String Title;
	/**
	 * 文章内容
	 */
	private String ConetntUrl;
	/**
	 * 发布者
	 */
	private String Publisher;
	/**
	 * 发布时间
	 */
	private String PublishTime;

	public String getTypeCode() {
		return TypeCode;
	}

	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * The accessor names keep the field's spelling ConetntUrl, so bean-style property names come
	 * out as conetntUrl; renaming either side changes that name.
	 */
	public String getConetntUrl() {
		return ConetntUrl;
	}

	public void setConetntUrl(String conetntUrl) {
		ConetntUrl = conetntUrl;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setPublisher(String publisher) {
		Publisher = publisher;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	@Override
	public String toString() {
		return "RKnowledgeEntity [TypeCode=" + TypeCode + ", Title=" + Title + ", ConetntUrl=" + ConetntUrl
				+ ", Publisher=" + Publisher + ", PublishTime=" + PublishTime + "]";
	}

}
