// Stand-in for AChartEngine's org.achartengine.model.TimeSeries (only the members the app calls).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A titled series of (date, value) points. */
public class TimeSeries {

	private final String title;
	private final List<Date> xs = new ArrayList<Date>();
	private final List<Double> ys = new ArrayList<Double>();

	public TimeSeries(String title) {
		this.title = title;
	}

	public synchronized void add(Date x, double y) {
		xs.add(x);
		ys.add(y);
	}
}
