/*
 * A write-only article query bean. Category code, title text, page number and page size are set
 * through setters and have no getters.
 */
package com.health.patient.entity;

/**
 * 文章查询请求参数
 */
public class QKnowledgeEntity {
	/**
	 * 文章类别代码(null为全部)
	 */
	private String TypeCode;
	/**
	 * 文章标题
	 */
	private String TitleConetent;
	/**
	 * 页码
	 */
	private int Index;
	/**
	 * 每页条数
	 */
	private int PageSize;

	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}

	public void setTitleConetent(String titleConetent) {
		TitleConetent = titleConetent;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
