/*
 * Draws a month as a 7-column grid, with weekday headers in the first row and the days in the six
 * rows below, and maps taps back to a day. setSelectYearMonth normalises the year, month and day
 * that navigation, drawing and labels all use. onDraw and onTouchEvent both derive a day's cell
 * from firstColumn, so the drawn position and the tapped position stay in step.
 */
package com.health.patient.tool.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：一行星期标题加六行日期，点选某天后回调 DateClick。月份从 0 开始（与 Calendar 相同）。
 */
public class MonthDateView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * One header row plus six date rows. Six rows are enough because the last day can land at most
	 * in cell 6 + 31 - 1 = 36, which is date row index 5.
	 */
	private static final int ROWS = 7;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSelYear, mSelMonth, mSelDay;
	private TextView dateText, weekText;
	private List<Integer> daysHasThingList = new ArrayList<Integer>();
	private DateClick dateClick;
	private float downX, downY;
	private int touchSlop;

	public interface DateClick {
		void onClickOnDate();
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Calendar c = Calendar.getInstance();
		setSelectYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public void setTextView(TextView dateText, TextView weekText) {
		this.dateText = dateText;
		this.weekText = weekText;
		setLabels();
	}

	// 有事件的日期（画一个小圆点）
	public void setDaysHasThingList(List<Integer> list) {
		// The list is kept by reference and checked with contains on every draw. A null list is
		// allowed and draws no dots.
		daysHasThingList = list;
		invalidate();
	}

	public void setSelectYearMonth(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields. The lenient Calendar then rolls an out-of-range
		// month over: month -1 of year Y becomes month 11 of Y - 1, and month 12 becomes month 0
		// of Y + 1. This is how onLeftClick and onRightClick cross a year boundary.
		c.clear();
		c.set(year, month, 1);
		mSelYear = c.get(Calendar.YEAR);
		mSelMonth = c.get(Calendar.MONTH);
		// Keeps the day valid in shorter months; for example, day 31 moved into a 30-day month
		// becomes 30.
		mSelDay = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		setLabels();
		invalidate();
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	// 上一月
	public void onLeftClick() {
		setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
	}

	// 下一月
	public void onRightClick() {
		setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
	}

	// 上一年
	public void onTopClick() {
		setSelectYearMonth(mSelYear - 1, mSelMonth, mSelDay);
	}

	// 下一年
	public void onBottomClick() {
		setSelectYearMonth(mSelYear + 1, mSelMonth, mSelDay);
	}

	public void setTodayToView() {
		Calendar c = Calendar.getInstance();
		setSelectYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	private void setLabels() {
		if (dateText != null)
			dateText.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
		if (weekText != null) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(mSelYear, mSelMonth, mSelDay);
			weekText.setText("星期" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
		}
	}

	// 本月 1 号是星期几（0 = 周日）
	private int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mSelYear, mSelMonth, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int daysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mSelYear, mSelMonth, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : w * ROWS / 7;
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cw = getWidth() / 7f, rh = getHeight() / (float) ROWS;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(rh * 0.4f);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++)
			canvas.drawText(WEEK[i], cw * (i + 0.5f), rh * 0.65f, paint);
		int first = firstColumn();
		for (int d = 1; d <= daysInMonth(); d++) {
			// The cell index counts from the first date row. With the 1st in column 3, day 10 is
			// cell 12. It is drawn in column 12 % 7 = 5 and centred at rh * (1 + 1.5), which is
			// grid row 2, because the header occupies row 0.
			int cell = first + d - 1;
			float cx = cw * (cell % 7 + 0.5f), cy = rh * (cell / 7 + 1.5f);
			if (d == mSelDay) {
				paint.setColor(Color.rgb(0x2b, 0x9c, 0xe8));
				canvas.drawCircle(cx, cy, Math.min(cw, rh) * 0.4f, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(d), cx, cy + rh * 0.15f, paint);
			if (daysHasThingList != null && daysHasThingList.contains(d)) {
				paint.setColor(Color.RED);
				canvas.drawCircle(cx, cy + rh * 0.3f, 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// 移动不超过 touchSlop 才算点击（滑动由外面的监听翻月）
			if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
				int col = (int) (event.getX() / (getWidth() / 7f));
				// This inverts the drawing layout. Continuing the example above, a tap in column 5
				// of grid row 2 gives row 1 and d = 1 * 7 + 5 - 3 + 1 = 10.
				int row = (int) (event.getY() / (getHeight() / (float) ROWS)) - 1;
				int d = row * 7 + col - firstColumn() + 1;
				// Rejects the header row (row -1), a tap on the right edge where col reaches 7,
				// and blank cells before day 1 or after the last day.
				if (row >= 0 && col < 7 && d >= 1 && d <= daysInMonth()) {
					mSelDay = d;
					setLabels();
					invalidate();
					if (dateClick != null)
						dateClick.onClickOnDate();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
