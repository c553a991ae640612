// Stand-in for com.wang.avi.AVLoadingIndicatorView (AVLoadingIndicatorView library): a rotating arc with only the members called.
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrizo.patient.R;

public class AVLoadingIndicatorView extends View {

	private String indicatorName;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float angle;

	public AVLoadingIndicatorView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
		indicatorName = a.getString(R.styleable.AVLoadingIndicatorView_indicatorName);
		paint.setColor(a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, Color.WHITE));
		a.recycle();
	}

	public void setIndicator(String indicatorName) {
		this.indicatorName = indicatorName;
		invalidate();
	}

	/**
	 * The indicator name is stored but never read here: unlike the library, which builds the named
	 * indicator animation, this stub always draws the same rotating 270-degree arc.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(3, getWidth() / 12f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, angle, 270, false, paint);
		if (getVisibility() == VISIBLE && isShown()) {
			angle = (angle + 12) % 360;
			postInvalidateDelayed(30);
		}
	}
}
