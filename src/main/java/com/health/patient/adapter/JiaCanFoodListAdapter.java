/*
 * Snack list: passes meal 4, so its delete messages use what 14.
 */
package com.health.patient.adapter;

import android.content.Context;

/**
 * 加餐食材列表（handler 14）。
 */
public class JiaCanFoodListAdapter extends MealFoodListAdapter {

	public JiaCanFoodListAdapter(Context context) {
		super(context, 4);
	}
}
