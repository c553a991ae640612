// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (only the members the app calls).
package org.achartengine.renderer;

import android.graphics.Paint;

/** Chart-wide settings: axes, labels, grid, pan/zoom and margins. */
public class XYMultipleSeriesRenderer {

	/**
	 * Each setter only stores its value in a field that nothing reads, unlike AChartEngine, whose
	 * renderer settings steer how the chart is drawn.
	 */
	private String chartTitle;
	private double xMin, xMax, yMin, yMax;
	private int axesColor, labelsColor, gridColor, marginsColor;
	private boolean showGrid, showLegend, applyBackgroundColor;
	private float pointSize, labelsTextSize, yLabelsPadding, xLabelsAngle;
	private int yLabels, xLabels;
	private Paint.Align yLabelsAlign, xLabelsAlign;
	private boolean panX, panY, zoomX, zoomY;
	private double[] panLimits, zoomLimits;
	private int[] margins;

	public void setChartTitle(String title) { chartTitle = title; }
	public void setXAxisMin(double min) { xMin = min; }
	public void setXAxisMax(double max) { xMax = max; }
	public void setYAxisMin(double min) { yMin = min; }
	public void setYAxisMax(double max) { yMax = max; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setGridColor(int color) { gridColor = color; }
	public void setPointSize(float size) { pointSize = size; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setYLabels(int n) { yLabels = n; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setXLabelsAngle(float angle) { xLabelsAngle = angle; }
	public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
	public void setXLabels(int n) { xLabels = n; }
	public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	public void setZoomLimits(double[] limits) { zoomLimits = limits; }
	public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }
	public void setMargins(int[] m) { margins = m; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
}
