/*
 * A mutable bean for one food item of a meal record, with a plain getter and setter for each
 * field. No value is checked or derived. Weight and Count are stored independently.
 */
package com.health.patient.entity;

/**
 * 膳食记录中的一条食材（健档页面的早/午/晚/加餐列表）
 */
public class AddFoodEntity {
	/**
	 * 在列表中的序号
	 */
	private int Id;
	/**
	 * 服务器记录id（DietaryId）
	 */
	private int RecordId;
	/**
	 * 食材名称
	 */
	private String Name;
	/**
	 * 重量（克）
	 */
	private double Weight;
	/**
	 * 份数
	 */
	private double Count;
	/**
	 * 1：新选未提交 0：已保存
	 */
	private int Flag;
	/**
	 * 录入时间
	 */
	private String InsertDate;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getRecordId() {
		return RecordId;
	}

	public void setRecordId(int recordId) {
		RecordId = recordId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public double getCount() {
		return Count;
	}

	public void setCount(double count) {
		Count = count;
	}

	public int getFlag() {
		return Flag;
	}

	/**
	 * Takes any int. Only 1 for a new unsubmitted item and 0 for a saved one carry meaning.
	 */
	public void setFlag(int flag) {
		Flag = flag;
	}

	public String getInsertDate() {
		return InsertDate;
	}

	public void setInsertDate(String insertDate) {
		InsertDate = insertDate;
	}
}
