// Stand-in for AChartEngine's org.achartengine.chart.PointStyle (only the members the app uses).
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
