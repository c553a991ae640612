/*
 * Checks the sport statistics activity against the backend's data. Each test seeds rows in the
 * workouts table with workout() and opens the activity with an intent extra that picks the first
 * tab. It then waits until the chart holds the expected number of points and compares drawn
 * values, x labels, limit lines, summary texts and toasts. values() and labels() read entries back
 * in set order, and labels() maps each x index through the chart's shared label list.
 * waitForPoints() polls because the chart fills after setup returns, and pick() works the calendar
 * popup by real clicks and a computed tap on the month grid.
 */
package com.health.patient.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.health.patient.AppTestBase;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.tool.datepicker.MonthDateView;
import com.health.patient.ui.HeartRateDetailsActivity_;

/** The sport statistics screen (heart rate, completion, energy and step charts, day picker). */
public class HeartRateDetailsTest extends AppTestBase {
	/**
	 * Format of the Start field that workout() sends, seconds included.
	 */
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/**
	 * Month-day form that the completion, energy and step charts are expected to show under each
	 * daily point.
	 */
	static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM-dd");
	/**
	 * Taken once per test instance; every seeded start time and expected label is counted from
	 * this day.
	 */
	final LocalDate today = LocalDate.now();

	/** The user's own workouts and prescription only (heart range 90-130, threshold 150, 30 minutes a day). */
	private void data() {
		loggedIn();
		ownPrescription(7, today.minusDays(2), 90);
	}

	/**
	 * Adds one row for the test card: seconds is the whole duration, validSeconds the counted
	 * part, and hr fills the HR array in order. The tests expect the samples spread evenly, so
	 * 7200 s with four samples puts them 30 minutes apart.
	 */
	private void workout(LocalDateTime start, int seconds, int validSeconds, int step, double calorie, int... hr) {
		JsonObject w = new JsonObject();
		w.addProperty("UserCardId", CARD);
		w.addProperty("Start", start.format(STAMP));
		w.addProperty("Seconds", seconds);
		JsonArray a = new JsonArray();
		for (int h : hr) {
			a.add(h);
		}
		w.add("HR", a);
		w.addProperty("ValidSeconds", validSeconds);
		w.addProperty("Step", step);
		// Distance is derived at 0.7 per step, so 3000 steps send 2100.0; no test reads it back.
		w.addProperty("Distance", step * 0.7);
		w.addProperty("Calorie", calorie);
		backend.table("workouts").add(w);
	}

	/**
	 * The flag extra picks the starting tab: the tests use 0 for heart rate, 1 for completion and
	 * 3 for steps. setup() runs create, start and resume, so loading begins before this returns.
	 */
	private HeartRateDetailsActivity_ open(int flag) {
		Intent i = new Intent().putExtra("flag", flag);
		return Robolectric.buildActivity(HeartRateDetailsActivity_.class, i).setup().get();
	}

	private static LineChart chart(HeartRateDetailsActivity_ a) {
		return (LineChart) a.findViewById(R.id.statistics_chart);
	}

	/** The drawn values of a data set, in x order. */
	private static List<Float> values(LineData d, int set) {
		List<Float> v = new ArrayList<Float>();
		for (Entry e : d.getDataSets().get(set).getYVals()) {
			v.add(e.getVal());
		}
		return v;
	}

	/** The x label under every point of the first data set. */
	private static List<String> labels(LineData d) {
		List<String> l = new ArrayList<String>();
		for (Entry e : d.getDataSets().get(0).getYVals()) {
			// The x index points into the label list that all sets share, so this yields only the
			// labels under drawn points, not the whole list.
			l.add(d.getXVals().get(e.getXIndex()));
		}
		return l;
	}

	private static void waitForPoints(LineChart c, int n) {
		// Null data is allowed for because the chart has none until the first reply is drawn; only
		// the first set's size is checked.
		waitUntil(() -> c.getData() != null && c.getData().getDataSets().get(0).getYVals().size() == n);
	}

	@Test
	public void heartRateTabDrawsHourlyAveragesWithLimitLinesAndMarker() {
		data();
		// samples at 08:30, 09:00, 09:30 and 10:00 today
		workout(today.atTime(8, 30), 7200, 7200, 0, 0, 100, 110, 120, 130);
		HeartRateDetailsActivity_ a = open(0);
		LineChart c = chart(a);
		waitForPoints(c, 3);

		assertEquals(View.VISIBLE, c.getVisibility());
		// 115 is the mean of the two samples in the 09:00 hour.
		assertEquals(Arrays.asList(100f, 115f, 130f), values(c.getData(), 0));
		assertEquals(Arrays.asList("08:00:00", "09:00:00", "10:00:00"), labels(c.getData()));
		List<Float> limits = new ArrayList<Float>();
		for (LimitLine l : c.getAxisLeft().getLimitLines()) {
			limits.add(l.getLimit());
		}
		// Order matters: upper bound, lower bound, then the threshold of the prescription set up
		// in data().
		assertEquals(Arrays.asList(130f, 90f, 150f), limits);
		Entry nine = c.getData().getDataSets().get(0).getYVals().get(1);
		// A null highlight is passed because the marker text comes from the entry alone: label,
		// comma, then value without decimals.
		c.getMarkerView().refreshContent(nine, null);
		assertEquals("09:00:00,115", ((TextView) c.getMarkerView().findViewById(R.id.tv_content_marker_view)).getText().toString());
	}

	@Test
	public void completionTabShowsPlanAgainstRealMinutesAndDayCounts() {
		data();
		// Today's HR average is (100 + 120) / 2 = 110.
		workout(today.atTime(9, 0), 2400, 1800, 3000, 120.5, 100, 120); // 30 valid minutes: met
		// Yesterday's HR average is (90 + 110) / 2 = 100.
		workout(today.minusDays(1).atTime(9, 0), 1200, 600, 1500, 60, 90, 110); // 10: not met
		HeartRateDetailsActivity_ a = open(1);
		LineChart c = chart(a);
		waitForPoints(c, 2);
		// The summary texts may be set after the chart, so the test waits for them as well.
		waitUntil(() -> text(a, R.id.finish_daycomplete).length() > 0);

		assertEquals(View.VISIBLE, a.findViewById(R.id.statistics_middle).getVisibility());
		assertEquals("30", text(a, R.id.finish_dayplantime));
		assertEquals("30", text(a, R.id.finish_dayrealtime));
		assertEquals("是", text(a, R.id.finish_daystate));
		// Seven days of the 30-minute daily plan: 7 × 30 = 210.
		assertEquals("210", text(a, R.id.finish_weekplantime));
		// The week is expected to begin on Monday: on a Monday, yesterday's 10 minutes belong to
		// the week before, leaving 30; otherwise 30 + 10 = 40.
		int week = today.getDayOfWeek() == java.time.DayOfWeek.MONDAY ? 30 : 40;
		assertEquals(week + "", text(a, R.id.finish_weekrealtime));
		// 否 (no), since neither 30 nor 40 reaches the weekly plan of 210.
		assertEquals("否", text(a, R.id.finish_weekstate));
		assertEquals("1天", text(a, R.id.finish_daycomplete));
		assertEquals("2天", text(a, R.id.finish_daynocomplete)); // yesterday and the day before
		// average heart rate and valid minutes per day, oldest first
		assertEquals(Arrays.asList(today.minusDays(1).format(LABEL), today.format(LABEL)), labels(c.getData()));
		assertEquals(Arrays.asList(100f, 110f), values(c.getData(), 0));
		// The second set is valid minutes per day: 600 s gives 10 and 1800 s gives 30.
		assertEquals(Arrays.asList(10f, 30f), values(c.getData(), 1));
	}

	@Test
	public void energyAndStepTabsDrawDailySumsAndPageToOlderWeeks() {
		data();
		workout(today.atTime(7, 0), 1800, 1800, 3000, 150.5, 100);
		workout(today.atTime(18, 0), 600, 600, 1000, 50, 100);
		workout(today.minusDays(1).atTime(7, 0), 1800, 1800, 5000, 210, 100);
		// Eight days back lies outside the first page, so it appears only after paging left.
		workout(today.minusDays(8).atTime(7, 0), 1800, 1800, 1200, 80, 100);
		HeartRateDetailsActivity_ a = open(3);
		LineChart c = chart(a);
		waitForPoints(c, 2);
		assertEquals(1, c.getData().getDataSets().size());
		// Steps per day, oldest first: yesterday 5000, today 3000 + 1000 = 4000.
		assertEquals(Arrays.asList(5000f, 4000f), values(c.getData(), 0));

		a.findViewById(R.id.statistics_left).performClick(); // the week before
		// Paging adds the older days to the points already drawn instead of replacing them, hence
		// three points.
		waitForPoints(c, 3);
		assertEquals(Arrays.asList(today.minusDays(8).format(LABEL), today.minusDays(1).format(LABEL), today.format(LABEL)),
				labels(c.getData()));
		assertEquals(Arrays.asList(1200f, 5000f, 4000f), values(c.getData(), 0));

		a.findViewById(R.id.statistics_left).performClick(); // nothing older
		waitForToast("没有更多了");
		// The left arrow is hidden once nothing older exists, and the chart keeps its three
		// points.
		assertEquals(View.GONE, a.findViewById(R.id.statistics_left).getVisibility());
		assertEquals(3, c.getData().getDataSets().get(0).getYVals().size());

		// The tab RadioGroup is the first child of the tab bar layout; child 2 is the energy tab.
		RadioGroup tabs = (RadioGroup) ((LinearLayout) a.findViewById(R.id.statistics_tabbar_content)).getChildAt(0);
		tabs.getChildAt(2).performClick(); // 能量
		// Energy per day: yesterday 210, today 150.5 + 50 = 200.5. The 80 from eight days back is
		// absent, so a tab switch starts again from the latest page.
		waitUntil(() -> values(c.getData(), 0).equals(Arrays.asList(210f, 200.5f)));
	}

	@Test
	public void pickingADayInTheCalendarReloadsTheHeartRateChart() {
		data();
		LocalDate day = today.minusDays(3);
		// Five past midnight falls in the 00:00 hour, giving one point for today.
		workout(today.atTime(0, 5), 600, 600, 0, 0, 80);
		// Both samples fall in the 20:00 hour and average (95 + 105) / 2 = 100.
		workout(day.atTime(20, 10), 600, 600, 0, 0, 95, 105);
		HeartRateDetailsActivity_ a = open(0);
		LineChart c = chart(a);
		waitForPoints(c, 1);
		a.findViewById(R.id.statistics_left).performClick(); // the day before: nothing
		waitForToast("没有更多了");

		pick(a, day);
		waitUntil(() -> labels(c.getData()).equals(Arrays.asList("20:00:00")));
		assertEquals(Arrays.asList(100f), values(c.getData(), 0));
		assertEquals(day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth(), text(a, R.id.statistics_datetitle));

		pick(a, today.minusDays(2));
		// A day without workouts shows the no-data view and hides the chart.
		waitUntil(() -> a.findViewById(R.id.statistics_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, c.getVisibility());

		// another tab and back: the heart-rate tab shows today again, as its title says
		RadioGroup tabs = (RadioGroup) ((LinearLayout) a.findViewById(R.id.statistics_tabbar_content)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		// The completion tab draws two sets, heart rate and valid minutes, which marks its load as
		// done.
		waitUntil(() -> c.getData().getDataSets().size() == 2);
		tabs.getChildAt(0).performClick();
		waitUntil(() -> c.getVisibility() == View.VISIBLE && labels(c.getData()).equals(Arrays.asList("00:00:00")));
		assertEquals(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth(), text(a, R.id.statistics_datetitle));
	}

	/** Opens the calendar from the date title, goes to the day's month and taps the day. */
	private void pick(HeartRateDetailsActivity_ a, LocalDate day) {
		// Tapping the date title opens the calendar as a popup window, found through the shadow
		// application.
		a.findViewById(R.id.statistics_datetitle).performClick();
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		// Going to today first puts the grid on the current month, so at most one step back is
		// needed; callers pick days at most three days ago.
		content.findViewById(R.id.tv_today).performClick();
		if (day.getMonthValue() != today.getMonthValue()) {
			content.findViewById(R.id.iv_left).performClick();
		}
		// The popup title shows year 年 month 月 without padding.
		assertEquals(day.getYear() + "年" + day.getMonthValue() + "月", ((TextView) content.findViewById(R.id.date_text)).getText().toString());
		MonthDateView month = (MonthDateView) content.findViewById(R.id.monthDateView);
		// Measuring and laying out at 700 × 700 px gives the grid seven 100 px columns at known
		// positions.
		month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		month.layout(0, 0, 700, 700);
		Calendar cal = Calendar.getInstance();
		// clear() zeros the time fields so get(DAY_OF_WEEK) depends only on the date set below.
		cal.clear();
		cal.set(day.getYear(), day.getMonthValue() - 1, 1);
		// Cells count from the Sunday column of the first week row: DAY_OF_WEEK of the 1st minus
		// one, plus the day minus one. A month starting on Wednesday (4) puts day 10 in cell 3 + 9
		// = 12, which is column 5, week row 1, tapped at x 550, y 250.
		int cell = cal.get(Calendar.DAY_OF_WEEK) - 1 + day.getDayOfMonth() - 1;
		tap(month, 100f * (cell % 7) + 50, 100f * (cell / 7 + 1) + 50); // 100 px cells under the weekday row
		assertTrue(!pop.isShowing());
	}

	@Test
	public void aFailedRequestToastsTimeout() {
		data();
		// The refused connection is expected to end in the same toast as a timeout.
		InnerContacts.REST_SERVICE_PATH = "http://127.0.0.1:1/svc"; // nothing listens there
		open(2);
		waitForToast("请求超时");
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// dispatchTouchEvent sends the events through the view's own touch handling: a down, then
		// an up 50 ms later at the same point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
