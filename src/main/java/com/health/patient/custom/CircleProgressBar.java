/*
 * Draws a grey ring, a progress arc that starts at the top and runs clockwise, and the percentage
 * as text in the middle; all sizes scale with the view.
 */
package com.health.patient.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条(0-100)
 */
public class CircleProgressBar extends View {

	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressBar(Context context) {
		super(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 非UI线程中设置进度
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		// postInvalidate queues a redraw from any thread, which is why this setter can be called
		// off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a twelfth of the shorter side wide, but at least 4 px: a 120 px view gets 10
		// and a 36 px view gets 4.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		// Insets the oval by one stroke width on every side, so the thick ring is drawn inside the
		// view.
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFF2E9AFE);
		// The sweep is capped at 100%: progress 25 draws 90 degrees, and 150 still draws 360. The
		// text below shows the raw value.
		canvas.drawArc(oval, -90, 360f * Math.min(progress, 100) / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(getHeight() / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Adding a third of the text size moves the baseline down, so the digits sit near the
		// vertical centre.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
