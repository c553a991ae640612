// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.data.LineData: x labels plus data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineData {
	private List<String> xVals;
	private List<LineDataSet> dataSets;
	private float valueTextSize = 10f;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	/**
	 * LineChart reads the size from here, while MPAndroidChart passes it on to each data set.
	 */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueFormatter(ValueFormatter f) {
		for (LineDataSet set : dataSets) {
			set.setValueFormatter(f);
		}
	}
}
