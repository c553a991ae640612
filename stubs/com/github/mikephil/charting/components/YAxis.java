// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.components.YAxis: range, formatter, limit lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
	private YAxisValueFormatter mFormatter;
	private boolean mStartAtZero = true;
	private Float mMax, mMin;

	public void setValueFormatter(YAxisValueFormatter f) {
		mFormatter = f;
	}

	public String getFormattedLabel(float value) {
		return mFormatter == null ? String.valueOf(value) : mFormatter.getFormattedValue(value, this);
	}

	public void setStartAtZero(boolean enabled) {
		mStartAtZero = enabled;
	}

	public boolean isStartAtZeroEnabled() {
		return mStartAtZero;
	}

	public void setAxisMaxValue(float max) {
		mMax = max;
	}

	public void setAxisMinValue(float min) {
		mMin = min;
	}

	/** The set maximum, or null for "from the data". */
	public Float getAxisMaxValue() {
		return mMax;
	}

	/** The set minimum, or null for "from the data". */
	public Float getAxisMinValue() {
		return mMin;
	}
}
