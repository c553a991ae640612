/*
 * Describes one diet record: who ate, the meal slot, the food name, its weight and number of
 * portions, and when it was entered. Fields are set and read one by one, and toString joins them
 * all for logging.
 */
package com.health.patient.entity;

/**
 * 饮食结果结构体
 *
 */
public class RDietaryRecordEntity {
	/**
	 * 饮食数据id
	 */
	private int DietaryId;
	/**
	 * 用户身份证号
	 */
	private String CardId;
	/**
	 * 就餐时间 1=早餐之前，2=早餐，3=早餐与午餐之间，4=午餐，5=午餐与晚餐之间，6=晚餐，7=晚餐之后
	 */
	private int MealtimeClass;
	/**
	 * 食物名称
	 */
	private String FoodsName;
	/**
	 * 食物重量
	 */
	private double FoodsWeight;
	/**
	 * 食物份数
	 */
	private double FoodsCopies;
	/**
	 * 输入时间
	 */
	private String InputTime;

	public int getDietaryId() {
		return DietaryId;
	}

	public void setDietaryId(int dietaryId) {
		DietaryId = dietaryId;
	}

	public String getCardId() {
		return CardId;
	}

	public void setCardId(String cardId) {
		CardId = cardId;
	}

	public int getMealtimeClass() {
		return MealtimeClass;
	}

	/**
	 * There is no range check, so values outside 1 to 7 are stored as given, and an unset slot
	 * reads as 0.
	 */
	public void setMealtimeClass(int mealtimeClass) {
		MealtimeClass = mealtimeClass;
	}

	public String getFoodsName() {
		return FoodsName;
	}

	public void setFoodsName(String foodsName) {
		FoodsName = foodsName;
	}

	public double getFoodsWeight() {
		return FoodsWeight;
	}

	public void setFoodsWeight(double foodsWeight) {
		FoodsWeight = foodsWeight;
	}

	public double getFoodsCopies() {
		return FoodsCopies;
	}

	public void setFoodsCopies(double foodsCopies) {
		FoodsCopies = foodsCopies;
	}

	public String getInputTime() {
		return InputTime;
	}

	public void setInputTime(String inputTime) {
		InputTime = inputTime;
	}

	/**
	 * Prints every field in declaration order; a null String field appears as the text null, for
	 * example CardId=null.
	 */
	@Override
	public String toString() {
		return "RDietaryRecordEntity [DietaryId=" + DietaryId + ", CardId=" + CardId + ", MealtimeClass="
				+ MealtimeClass + ", FoodsName=" + FoodsName + ", FoodsWeight=" + FoodsWeight + ", FoodsCopies="
				+ FoodsCopies + ", InputTime=" + InputTime + "]";
	}

}
