// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.components.LimitLine: a value with a line look.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
	private float mLimit;
	private float mLineWidth = 2f;
	private int mLineColor = Color.rgb(237, 91, 91);

	public LimitLine(float limit) {
		mLimit = limit;
	}

	public float getLimit() {
		return mLimit;
	}

	/**
	 * The width is kept unclamped here, while MPAndroidChart clamps it to 0.2–12 and converts it
	 * to pixels.
	 */
	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineColor(int color) {
		mLineColor = color;
	}

	public int getLineColor() {
		return mLineColor;
	}
}
