// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.components.AxisBase: axis flags and limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
	protected boolean mDrawLabels = true;
	protected boolean mDrawAxisLine = true;
	protected boolean mDrawGridLines = true;
	protected List<LimitLine> mLimitLines = new ArrayList<LimitLine>();

	public void setDrawLabels(boolean enabled) {
		mDrawLabels = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return mDrawLabels;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	/**
	 * This flag is stored but never read, since this stub draws no grid lines, while
	 * MPAndroidChart does.
	 */
	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
	}

	public void addLimitLine(LimitLine l) {
		mLimitLines.add(l);
	}

	public void removeAllLimitLines() {
		mLimitLines.clear();
	}

	public List<LimitLine> getLimitLines() {
		return mLimitLines;
	}
}
