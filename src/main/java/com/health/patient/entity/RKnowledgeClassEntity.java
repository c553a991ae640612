/*
 * A read-only pair of category code and name, with no setters and no constructor arguments.
 */
package com.health.patient.entity;

/**
 * 知识课程类别
 */
public class RKnowledgeClassEntity {
	/**
	 * 类别代码
	 */
	private String ClassCode;
	/**
	 * 类别名称
	 */
	private String ClassName;

	public String getClassCode() {
		return ClassCode;
	}

	public String getClassName() {
		return ClassName;
	}
}
