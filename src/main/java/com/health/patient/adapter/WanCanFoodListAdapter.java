/*
 * Passes the context and the fixed value 3 to MealFoodListAdapter's constructor and adds nothing
 * else.
 */
package com.health.patient.adapter;

import android.content.Context;

/**
 * 晚餐食材列表（handler 13）。
 */
public class WanCanFoodListAdapter extends MealFoodListAdapter {

	public WanCanFoodListAdapter(Context context) {
		super(context, 3);
	}
}
