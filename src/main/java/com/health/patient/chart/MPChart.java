/*
 * Configures the MPAndroidChart LineChart passed in as chat to plot one or two series, then
 * attaches a marker that labels a tapped point. The constructor first calls ChartInit for
 * interaction and background settings, then settingChat for the axes, limit lines and data sets,
 * and finally sets the marker. Every setting goes to chat, while colours are read through this
 * view's own resources. A type of 1 selects one style throughout: a fixed 0 to 200 axis with three
 * limit lines and thin lines without point values. Any other type gets an axis scaled to the data,
 * with circles and printed values.
 */
package com.health.patient.chart;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MPChart extends LineChart {
	/**
	 * Created only for type 1 in settingChat, and left null otherwise.
	 */
	private LimitLine upperLimitLine, lowerLimitLine, highLimitLine;
	private LimitLine xLine;
	/**
	 * Labels for the two data sets; the legend is disabled, so they are not drawn.
	 */
	private String title1 = "平均心率", title2 = "运动时长";
	private DecimalFormat decf = new DecimalFormat("####");

	/**
	 * Order matters: ChartInit and settingChat fill chat before the marker is set. xVals1 become
	 * the axis labels, while xVals2 feed only the marker, so xVals2 must hold an entry for every x
	 * index the data uses. Xinlv is read only when type is 1, and then it needs at least three
	 * values.
	 */
	public MPChart(Context context, LineChart chat, List<Entry> yVals1,
			List<Entry> yVals2, List<String> xVals1, List<String> xVals2,
			int type, float[] Xinlv) {
		super(context);
		ChartInit(chat, type);
		settingChat(chat, yVals1, yVals2, xVals1, type, Xinlv);
		MpMarkerView mv = new MpMarkerView(context, R.layout.marker_view,
				xVals2, type);
		chat.setMarkerView(mv);
	}

	public void ChartInit(LineChart chat, int type) {
		chat.setLogEnabled(true);
		chat.setBackgroundColor(Color.WHITE);
		chat.setDrawGridBackground(false);
		chat.setDescription("");// 右下角显示内容
		chat.setDragEnabled(true);
		chat.setDragDecelerationEnabled(true);
		chat.setScaleXEnabled(true);
		// Only type 1 allows vertical scaling; dragging and horizontal scaling are on for every
		// type.
		if (type == 1) {
			chat.setScaleYEnabled(true);
		} else {
			chat.setScaleYEnabled(false);
		}
		chat.setDrawBorders(false);
		chat.animateX(0);
		chat.setScrollContainer(true);
		chat.setTouchEnabled(true);
		chat.setPinchZoom(false);
	}

	public void settingChat(LineChart chat, List<Entry> yVals1,
			List<Entry> yVals2, List<String> xVals, int type, float[] Xinlv) {
		XAxis xAxis = chat.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setEnabled(true);
		xAxis.setDrawLabels(true);
		if (type == 1) {
			xAxis.setDrawAxisLine(true);
		} else {
			xAxis.setDrawAxisLine(false);
		}
		xAxis.setDrawGridLines(false);
		xAxis.setDrawLimitLinesBehindData(false);
		xAxis.setTextColor(getResources().getColor(R.color.black_text));
		xAxis.setAvoidFirstLastClipping(true);

		YAxis yAxis = chat.getAxisRight();
		yAxis.setDrawLabels(false);
		yAxis.setTextSize(15);// 设置字体
		yAxis.setDrawGridLines(false);
		yAxis.setDrawAxisLine(false);

		YAxis leftAxis = chat.getAxisLeft();
		// Left axis labels drop the fraction by casting to int, so 72.8 shows as 72.
		leftAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis arg1) {
				String data = (int) value + "";
				return data;
			}
		});
		if (type == 1) {
			leftAxis.setStartAtZero(true);
			leftAxis.setDrawGridLines(true);
			leftAxis.setDrawLabels(true);
			leftAxis.setDrawAxisLine(true);
			// Two green lines and one red line sit at Xinlv[0], Xinlv[1] and Xinlv[2] on the fixed
			// 0 to 200 axis.
			upperLimitLine = new LimitLine(Xinlv[0]);
			lowerLimitLine = new LimitLine(Xinlv[1]);
			highLimitLine = new LimitLine(Xinlv[2]);
			upperLimitLine.setLineWidth(0.1f);
			upperLimitLine.setLineColor(Color.GREEN);
			lowerLimitLine.setLineWidth(0.1f);
			lowerLimitLine.setLineColor(Color.GREEN);
			highLimitLine.setLineWidth(0.1f);
			highLimitLine.setLineColor(Color.RED);
			leftAxis.addLimitLine(upperLimitLine);
			leftAxis.addLimitLine(lowerLimitLine);
			leftAxis.addLimitLine(highLimitLine);
		} else {
			leftAxis.setStartAtZero(false);
			leftAxis.setDrawGridLines(false);
			leftAxis.setDrawLabels(false);
			leftAxis.setDrawAxisLine(false);
			leftAxis.removeAllLimitLines();// 清除限制线
		}
		// Values of both series are pooled only to find one shared minimum and maximum. When both
		// lists are null or empty, the code sets no axis range.
		List<Float> yValues = new ArrayList<>();
		if (yVals1 != null && yVals1.size() > 0) {
			for (int i = 0; i < yVals1.size(); i++) {
				yValues.add(yVals1.get(i).getVal());
			}
		}
		if (yVals2 != null && yVals2.size() > 0) {
			for (int i = 0; i < yVals2.size(); i++) {
				yValues.add(yVals2.get(i).getVal());
			}
		}
		if (yValues.size() > 0) {
			float yMaxValue = Collections.max(yValues);
			float yMinValue = Collections.min(yValues);
			// Other types pad the range by a fifth of the maximum on both ends, so max 100 and min
			// 60 give an axis from 40 up to 120. Type 1 ignores the data and always spans 0 to
			// 200.
			if (type != 1) {
				leftAxis.setAxisMaxValue(yMaxValue + yMaxValue / 5);
				leftAxis.setAxisMinValue(yMinValue - yMaxValue / 5);
			} else {
				leftAxis.setAxisMaxValue(200);
				leftAxis.setAxisMinValue(0);
			}
		}

		chat.zoom(0.0f, 0.0f, 0.0f, 0.0f);
		Legend legend = chat.getLegend();
		legend.setEnabled(false);
		// 数据
		LineDataSet set1 = new LineDataSet(yVals1, title1);
		set1.setColor(getResources().getColor(R.color.yellow_new));
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);
		set1.setLineWidth(2f);
		set1.setDrawFilled(false);
		// A transparent highlight leaves a tapped point with only the marker and no crosshair.
		set1.setHighLightColor(Color.TRANSPARENT);
		if (type == 1) {
			set1.setDrawCircles(false);
			set1.setDrawValues(false);
		} else {
			set1.setCircleSize(3f);
			set1.setCircleColor(getResources().getColor(R.color.blue));
			set1.setDrawCircleHole(false);
			set1.setDrawValues(true);
			set1.setValueTextColor(getResources().getColor(R.color.black_text));
		}
		// Point values print as whole numbers truncated toward zero, so 12.7 shows as 12 and -3.7
		// as -3, and an exact zero yields 0.
		set1.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry arg1,
					int arg2, ViewPortHandler arg3) {
				String data = "0";
				if (value != 0)
					data = (int) value + "";
				return data;
			}
		});
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		// The second series is added only when yVals2 has entries, so the data holds one or two
		// sets, both sharing the x labels in xVals.
		if (yVals2 != null && yVals2.size() > 0) {
			LineDataSet set2 = new LineDataSet(yVals2, title2);
			set2.setColor(getResources().getColor(R.color.blue_new));
			set2.setDrawCubic(true);
			set2.setCubicIntensity(0.2f);
			set2.setLineWidth(2f);
			set2.setDrawFilled(false);
			set2.setDrawCircles(true);
			set2.setCircleColor(getResources().getColor(R.color.blue));
			set2.setDrawCircleHole(false);
			set2.setCircleSize(3f);
			set2.setDrawValues(true);
			set2.setValueTextColor(getResources().getColor(R.color.black_text)); 
			set2.setHighLightColor(Color.TRANSPARENT);
			set2.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry arg1,
						int arg2, ViewPortHandler arg3) {
					String data = "0";
					if (value != 0)
						data = (int) value + "";
					return data;
				}
			});
			dataSets.add(set2);
		}
		LineData lineData = new LineData(xVals, dataSets);
		lineData.setValueTextSize(12f);

		chat.setData(lineData);
	}

	/**
	 * Marker text joins the label at the entry's x index in xVals with the value, separated by a
	 * comma. Type 1 cuts the value to an int, and other types print the full float.
	 */
	public class MpMarkerView extends MarkerView {
		private TextView mContentTv;
		private List<String> xVals;
		private int type;

		public MpMarkerView(Context context, int layoutResource,
				List<String> xVals2, int type) {
			super(context, layoutResource);
			mContentTv = (TextView) findViewById(R.id.tv_content_marker_view);
			this.xVals = xVals2;
			this.type = type;
		}

		// callbacks every time the MarkerView is redrawn, can be used to update
		// the
		// content (user-interface)
		@Override
		public void refreshContent(Entry e, Highlight highlight) {
			if (type == 1) {
				mContentTv.setText(xVals.get(e.getXIndex()) + ","
						+ (int) e.getVal());
			} else {
				mContentTv.setText(xVals.get(e.getXIndex()) + "," + e.getVal());
			}
			// 设置内容
		}

		// this specifies the position of the MarkerView on the screen.
		// returns an offset for x-axis
		@Override
		public int getXOffset(float xpos) {
			// The negative half width centres the marker horizontally on the point, and the
			// negative height in getYOffset places it wholly above the point.
			return -(getWidth() / 2);
			// 设置偏移量
		}

		// returns an offset for y-axis
		@Override
		public int getYOffset(float ypos) {
			return -getHeight();
		}
	}

}
