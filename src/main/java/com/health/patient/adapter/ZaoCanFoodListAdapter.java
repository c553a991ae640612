/*
 * Passes the context and the fixed value 1 to MealFoodListAdapter's constructor and adds nothing
 * else.
 */
package com.health.patient.adapter;

import android.content.Context;

/**
 * 早餐食材列表（handler 11）。
 */
public class ZaoCanFoodListAdapter extends MealFoodListAdapter {

	public ZaoCanFoodListAdapter(Context context) {
		super(context, 1);
	}
}
