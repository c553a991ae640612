// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.charts.LineChart: keeps its data and draws lines, limit lines and labels on a plain View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private final Legend mLegend = new Legend();
	private LineData mData;
	private MarkerView mMarkerView;
	private String mDescription = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * From here through zoom, these setters do nothing in this stub. MPAndroidChart uses them for
	 * logging, the grid background, dragging, scaling, borders, touch and pinch zoom.
	 */
	public void setLogEnabled(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setDragDecelerationEnabled(boolean enabled) {
	}

	public void setScaleXEnabled(boolean enabled) {
	}

	public void setScaleYEnabled(boolean enabled) {
	}

	public void setDrawBorders(boolean enabled) {
	}

	/**
	 * No animation runs here, while MPAndroidChart animates the x axis over the given
	 * milliseconds.
	 */
	public void animateX(int durationMillis) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void zoom(float scaleX, float scaleY, float x, float y) {
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setData(LineData data) {
		mData = data;
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	/**
	 * The marker is only stored and onDraw never shows it, while MPAndroidChart draws it at a
	 * highlighted value.
	 */
	public void setMarkerView(MarkerView v) {
		mMarkerView = v;
	}

	public MarkerView getMarkerView() {
		return mMarkerView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getXVals() == null)
			return;
		float density = getResources().getDisplayMetrics().density;
		float text = 10 * density;
		float left = 30 * density, right = getWidth() - 10 * density;
		float top = 10 * density, bottom = getHeight() - 20 * density;
		if (right <= left || bottom <= top)
			return;
		// y range: the axis' set values, otherwise the data's (from 0 if startAtZero)
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : mData.getDataSets())
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		if (min > max) {
			min = 0;
			max = 1;
		}
		// Only the left axis sets the y range and labels here; the right axis, grid lines and
		// legend are never drawn, unlike in MPAndroidChart.
		if (mAxisLeft.isStartAtZeroEnabled())
			min = Math.min(0, min);
		if (mAxisLeft.getAxisMinValue() != null)
			min = mAxisLeft.getAxisMinValue();
		if (mAxisLeft.getAxisMaxValue() != null)
			max = mAxisLeft.getAxisMaxValue();
		if (max <= min)
			max = min + 1;
		int n = Math.max(mData.getXVals().size() - 1, 1);
		float sx = (right - left) / n, sy = (bottom - top) / (max - min);

		mPaint.setTextSize(text);
		mPaint.setStyle(Paint.Style.STROKE);
		if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
			mPaint.setColor(Color.GRAY);
			canvas.drawLine(left, bottom, right, bottom, mPaint);
		}
		if (mAxisLeft.isDrawAxisLineEnabled()) {
			mPaint.setColor(Color.GRAY);
			canvas.drawLine(left, top, left, bottom, mPaint);
		}
		for (LimitLine l : mAxisLeft.getLimitLines()) {
			mPaint.setColor(l.getLineColor());
			mPaint.setStrokeWidth(Math.max(1f, l.getLineWidth() * density));
			float y = bottom - (l.getLimit() - min) * sy;
			canvas.drawLine(left, y, right, y, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
		if (mAxisLeft.isDrawLabelsEnabled()) {
			mPaint.setColor(mAxisLeft.getTextColor());
			for (int i = 0; i <= 4; i++) {
				float v = min + (max - min) * i / 4;
				canvas.drawText(mAxisLeft.getFormattedLabel(v), 0, bottom - (v - min) * sy, mPaint);
			}
		}
		if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
			mPaint.setColor(mXAxis.getTextColor());
			for (int i = 0; i < mData.getXVals().size(); i++)
				canvas.drawText(mData.getXVals().get(i), left + i * sx, bottom + text * 1.5f, mPaint);
		}
		for (LineDataSet set : mData.getDataSets()) {
			Entry prev = null;
			for (Entry e : set.getYVals()) {
				float x = left + e.getXIndex() * sx, y = bottom - (e.getVal() - min) * sy;
				mPaint.setColor(set.getColor());
				mPaint.setStrokeWidth(set.getLineWidth() * density);
				if (prev != null)
					canvas.drawLine(left + prev.getXIndex() * sx, bottom - (prev.getVal() - min) * sy, x, y, mPaint);
				if (set.isDrawCirclesEnabled()) {
					mPaint.setColor(set.getCircleColor());
					canvas.drawCircle(x, y, set.getCircleSize() * density, mPaint);
				}
				if (set.isDrawValuesEnabled()) {
					mPaint.setColor(set.getValueTextColor());
					mPaint.setTextSize(mData.getValueTextSize() * density);
					String s = set.getValueFormatter() == null ? String.valueOf(e.getVal())
							: set.getValueFormatter().getFormattedValue(e.getVal(), e, mData.getDataSets().indexOf(set), null);
					canvas.drawText(s, x, y - text / 2, mPaint);
					mPaint.setTextSize(text);
				}
				prev = e;
			}
		}
		if (mDescription != null && mDescription.length() > 0) {
			mPaint.setColor(Color.BLACK);
			canvas.drawText(mDescription, right - mPaint.measureText(mDescription), bottom - text, mPaint);
		}
	}
}
