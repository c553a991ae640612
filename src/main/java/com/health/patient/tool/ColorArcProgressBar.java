/*
 * A gauge view. A thin background arc spans totalAngle degrees, and a thicker arc covers the share
 * currentValue/maxValues of it, with optional tick marks and centered value, title and unit text.
 * Styling is read once from XML attributes in the constructor. The two setters store a new value
 * or maximum and call invalidate, so onDraw repaints from the stored fields.
 */
package com.health.patient.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrizo.patient.R;

/**
 * 圆弧进度条：灰色底弧上画出当前值/最大值的彩色弧，中间显示标题、当前值和单位
 */
public class ColorArcProgressBar extends View {

	private int backColor, frontColor1, frontColor2, frontColor3;
	private float backWidth, frontWidth, totalAngle, diameter;
	private boolean needTitle, needContent, needUnit, needDial;
	private String title, unit;
	private float currentValue, maxValues;
	/** 0：显示整数；1：显示一位小数 */
	private int mode;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each attribute falls back to its default when absent. The second and third front colors
		// default to the first, so an unset pair gives one color across the whole range.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
		float dp = getResources().getDisplayMetrics().density;
		backColor = a.getColor(R.styleable.ColorArcProgressBar_back_color, Color.LTGRAY);
		frontColor1 = a.getColor(R.styleable.ColorArcProgressBar_front_color1, Color.GREEN);
		frontColor2 = a.getColor(R.styleable.ColorArcProgressBar_front_color2, frontColor1);
		frontColor3 = a.getColor(R.styleable.ColorArcProgressBar_front_color3, frontColor1);
		backWidth = a.getDimension(R.styleable.ColorArcProgressBar_back_width, 4 * dp);
		frontWidth = a.getDimension(R.styleable.ColorArcProgressBar_front_width, 8 * dp);
		needTitle = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
		needContent = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, true);
		needUnit = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
		needDial = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
		title = a.getString(R.styleable.ColorArcProgressBar_string_title);
		unit = a.getString(R.styleable.ColorArcProgressBar_string_unit);
		totalAngle = a.getFloat(R.styleable.ColorArcProgressBar_total_engle, 270);
		currentValue = a.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
		maxValues = a.getFloat(R.styleable.ColorArcProgressBar_max_value, 100);
		diameter = a.getDimension(R.styleable.ColorArcProgressBar_diameter, 100 * dp);
		a.recycle();
	}

	public void setMaxValues(float maxValues) {
		this.maxValues = maxValues;
		invalidate();
	}

	/**
	 * A mode of 1 shows one decimal place. Any other mode shows the value cut to an integer toward
	 * zero.
	 */
	public void setCurrentValues(float currentValue, int mode) {
		this.currentValue = currentValue;
		this.mode = mode;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the diameter plus room for the stroke. Example: the defaults of 100dp and 8dp
		// give 116dp each way, and resolveSize then applies the parent's limit.
		int size = (int) (diameter + 2 * frontWidth);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The radius keeps frontWidth clear of the edge, so the thick stroke, which is centered on
		// the arc line, stays inside the view.
		float r = Math.min(w, h) / 2 - frontWidth;
		arc.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
		// Centers the gap at the bottom. With 270 degrees the start is 90 + 45 = 135, so the arc
		// runs clockwise from lower left to lower right.
		float start = 90 + (360 - totalAngle) / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(backColor);
		paint.setStrokeWidth(backWidth);
		canvas.drawArc(arc, start, totalAngle, false, paint);
		// Clamped to 0..1 and set to 0 when maxValues is not positive. For example, 150 of 100
		// draws the full sweep, not more.
		float ratio = maxValues > 0 ? Math.min(1f, Math.max(0f, currentValue / maxValues)) : 0;
		// Below one third of the range uses color 1, below two thirds uses color 2, and anything
		// higher uses color 3.
		paint.setColor(ratio < 1f / 3 ? frontColor1 : ratio < 2f / 3 ? frontColor2 : frontColor3);
		paint.setStrokeWidth(frontWidth);
		canvas.drawArc(arc, start, totalAngle * ratio, false, paint);
		if (needDial) {
			paint.setStrokeWidth(1);
			paint.setColor(backColor);
			// Draws eleven ticks at each tenth of the sweep, running inward from r - frontWidth to
			// r - 2*frontWidth.
			for (int i = 0; i <= 10; i++) {
				double angle = Math.toRadians(start + totalAngle * i / 10);
				float x = (float) Math.cos(angle), y = (float) Math.sin(angle);
				canvas.drawLine(w / 2 + x * (r - frontWidth), h / 2 + y * (r - frontWidth), w / 2 + x * (r - 2 * frontWidth),
						h / 2 + y * (r - 2 * frontWidth), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		if (needContent) {
			paint.setTextSize(r / 2.5f);
			// String.format uses the default locale, so the decimal separator may be a comma.
			canvas.drawText(mode == 1 ? String.format("%.1f", currentValue) : String.valueOf((int) currentValue), w / 2,
					h / 2 + r / 8, paint);
		}
		paint.setTextSize(r / 6);
		if (needTitle && title != null) {
			canvas.drawText(title, w / 2, h / 2 - r / 3, paint);
		}
		if (needUnit && unit != null) {
			canvas.drawText(unit, w / 2, h / 2 + r / 2, paint);
		}
	}
}
