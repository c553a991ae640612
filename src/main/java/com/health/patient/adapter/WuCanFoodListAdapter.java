/*
 * Passes the context and the fixed value 2 to MealFoodListAdapter's constructor and adds nothing
 * else.
 */
package com.health.patient.adapter;

import android.content.Context;

/**
 * 午餐食材列表（handler 12）。
 */
public class WuCanFoodListAdapter extends MealFoodListAdapter {

	public WuCanFoodListAdapter(Context context) {
		super(context, 2);
	}
}
