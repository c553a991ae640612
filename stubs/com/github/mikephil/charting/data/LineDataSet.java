// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.data.LineDataSet: keeps the entries and the look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {
	private List<Entry> yVals;
	private String label;
	private int color = Color.rgb(140, 234, 255);
	private float lineWidth = 1f;
	private boolean drawCircles = true;
	private float circleSize = 4f;
	private int circleColor = Color.rgb(140, 234, 255);
	private boolean drawValues = true;
	private int valueTextColor = Color.BLACK;
	private ValueFormatter valueFormatter;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * This is a no-op here, as are setCubicIntensity, setDrawFilled, setHighLightColor and
	 * setDrawCircleHole. MPAndroidChart draws cubic curves, fills, highlights and circle holes,
	 * but this stub draws only straight lines.
	 */
	public void setDrawCubic(boolean enabled) {
	}

	public void setCubicIntensity(float intensity) {
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setDrawFilled(boolean filled) {
	}

	public void setHighLightColor(int color) {
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setDrawCircleHole(boolean enabled) {
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public void setValueFormatter(ValueFormatter f) {
		valueFormatter = f;
	}
}
