// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (only the members the app calls).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** Style of one line: colour, width and points. */
public class XYSeriesRenderer {

	private int color;
	private PointStyle pointStyle;
	private float pointStrokeWidth;
	private boolean fillPoints;
	private float lineWidth;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public void setPointStrokeWidth(float width) {
		this.pointStrokeWidth = width;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}
}
