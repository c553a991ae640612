/*
 * Tests the exercise prescription screen and the weekly plan screen, reading the
 * exercisePrescriptions and dietPrescriptions tables of the test backend. Expected values are read
 * back from those rows through day and item, so the checks follow the seeded data rather than
 * fixed texts. Between steps the tests edit the same rows, then refresh or rebuild a screen to see
 * the change. Weekdays come from Common.getWeekDay and run from 1 for Monday to 7 for Sunday,
 * matching WEEK and the Days array shifted by one. The failure test points the REST path at a
 * local port expected to refuse connections, which forces timeout toasts.
 */
package com.health.patient.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.health.patient.AppTestBase;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.tool.Common;
import com.health.patient.ui.ExercisePrescription_;
import com.health.patient.ui.PrescriptionActivity_;

/** The exercise prescription by weekday, the weekly plan and feelings, pull to refresh and the diet tab. */
public class PrescriptionTest extends AppTestBase {

	/**
	 * Tab and row labels, with Monday first, indexed by weekday - 1.
	 */
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	/**
	 * Returns the backend's own day object rather than a copy, so edits made through it change
	 * what the backend serves next; week 1 maps to Days[0].
	 */
	private JsonObject day(int week) {
		return backend.find("exercisePrescriptions", "UserCardId", CARD).getAsJsonArray("Days").get(week - 1).getAsJsonObject();
	}

	/**
	 * Returns the named field of the i-th item as a string.
	 */
	private static String item(JsonArray items, int i, String key) {
		return items.get(i).getAsJsonObject().get(key).getAsString();
	}

	@Test
	public void exercisePrescriptionChecksTodayAndShowsTheChosenDay() {
		loggedIn();
		int today = Common.getWeekDay();
		Activity a = Robolectric.buildActivity(ExercisePrescription_.class).setup().get();
		// The weekday RadioGroup has no id of its own here; it is reached as the first child of
		// the tab bar container.
		RadioGroup tabs = (RadioGroup) ((LinearLayout) a.findViewById(R.id.prescription_tabbar_content)).getChildAt(0);
		assertEquals(7, tabs.getChildCount());
		// A button id of -1 means nothing is checked yet, so the test waits until the screen has
		// checked today's tab.
		waitUntil(() -> tabs.getCheckedRadioButtonId() != -1);
		assertEquals(WEEK[today - 1], ((RadioButton) a.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
		JsonArray todays = day(today).getAsJsonArray("Items");
		// Today may have no items, and in that case there is no warm-up text to compare.
		if (todays.size() > 0) {
			assertEquals(item(todays, 0, "Content"), text(a, R.id.prescription_time));
		}

		// another day (Monday, or Wednesday on Mondays): warm-up time, then resistance / aerobic (project, the
		// prescription's heart range, time) / stretching
		int chosen = today == 1 ? 3 : 1;
		// Item 0 is the warm-up, shown above the list, and items 1 to 3 fill the three list rows
		// in order; the checks below rely on that order.
		JsonArray items = day(chosen).getAsJsonArray("Items");
		((RadioButton) tabs.getChildAt(chosen - 1)).performClick();
		assertEquals(item(items, 0, "Content"), text(a, R.id.prescription_time));
		ListView list = (ListView) a.findViewById(R.id.prescription_list);
		ListAdapter rows = list.getAdapter();
		// The warm-up is not a list row, which leaves three rows: resistance, aerobic and
		// stretching.
		assertEquals(3, rows.getCount());
		View resistance = rows.getView(0, null, list), aerobic = rows.getView(1, null, list), stretch = rows.getView(2, null, list);
		assertEquals("抗阻运动", text(resistance, R.id.prescription_type));
		assertEquals(item(items, 1, "Content"), text(resistance, R.id.prescription_type_content));
		// The heart-rate range row is hidden for resistance and shown only in the aerobic row
		// checked next.
		assertEquals(View.GONE, resistance.findViewById(R.id.prescription_range_layout).getVisibility());
		assertEquals("有氧运动", text(aerobic, R.id.prescription_type));
		assertEquals(item(items, 2, "OxyProject"), text(aerobic, R.id.prescription_type_content));
		// The range is written as a literal because it comes from the seeded prescription's heart
		// range, not from a field of the item.
		assertEquals("100-130", text(aerobic, R.id.prescription_range_content));
		assertEquals(item(items, 2, "OxyTime"), text(aerobic, R.id.prescription_time_content));
		assertEquals("拉伸运动", text(stretch, R.id.prescription_type));

		// Sunday has no items: neither the list nor the warm-up time keeps the day before's
		((RadioButton) tabs.getChildAt(6)).performClick();
		// Child 6 is Sunday, which has no items; both the warm-up text and the adapter must be
		// empty, so anything left from the day chosen before would fail here.
		assertEquals("", text(a, R.id.prescription_time));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void weeklyPlanMarksTodayWithAFeelingAndLocksOtherFinishedDays() {
		loggedIn();
		int today = Common.getWeekDay();
		Activity a = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.prescription_list);
		// The plan shows seven rows once it has loaded, so waiting for that count avoids reading a
		// list that is only partly built.
		waitUntil(() -> list.getAdapter().getCount() == 7);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < 7; i++) {
			View row = rows.getView(i, null, list);
			assertEquals(WEEK[i], text(row, R.id.jihua_list_week));
			// The marker view shows on rows up to and including today and is hidden on later days;
			// on a Thursday (4), rows 0 to 3 show it and rows 4 to 6 do not.
			assertEquals(i < today ? View.VISIBLE : View.GONE, row.findViewById(R.id.jihualist_view).getVisibility());
		}
		View row = rows.getView(today - 1, null, list);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.jihua_list_time));
		// On Sunday the row has no warm-up line and shows the no-data text instead.
		if (today == 7) {
			assertEquals("暂无", text(row, R.id.jihua_list_content));
		} else {
			assertTrue(text(row, R.id.jihua_list_content).startsWith("热身:" + item(day(today).getAsJsonArray("Items"), 0, "Content")));
		}

		// Tapping this feeling on today's row submits it, and the backend day then stores
		// CompleteStatus 1 and FeelStatus 2.
		row.findViewById(R.id.jihua_list_lianghao).performClick();
		waitForToast("提交成功");
		assertEquals("1", day(today).get("CompleteStatus").getAsString());
		assertEquals("2", day(today).get("FeelStatus").getAsString());
		// the same feeling again takes today's mark back
		ShadowToast.reset();
		row.findViewById(R.id.jihua_list_lianghao).performClick();
		waitForToast("提交成功");
		assertEquals("0", day(today).get("CompleteStatus").getAsString());

		// another day finished this week: its feeling can't be changed
		int other = today % 7 + 1;
		// other is the day after today, with Sunday wrapping to Monday: 7 % 7 + 1 = 1 and 3 % 7 +
		// 1 = 4; that day is marked finished with feeling 1.
		day(other).addProperty("CompleteStatus", "1");
		day(other).addProperty("FeelStatus", "1");
		// StatusDate is today's date moved by other - today days, which lands on that weekday in
		// the current week; with today 3 and other 4 it adds one day, and with today 7 and other 1
		// it goes back six days.
		day(other).addProperty("StatusDate", new SimpleDateFormat("yyyy-MM-dd").format(
				new Date(System.currentTimeMillis() + (other - today) * 86400000L)));
		// A second activity is built so it loads the edited rows; the first one still holds the
		// plan it loaded earlier.
		Activity b = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		ListView list2 = (ListView) b.findViewById(R.id.prescription_list);
		waitUntil(() -> list2.getAdapter().getCount() == 7);
		// Tapping a different feeling on the finished day is refused with a toast, and the stored
		// FeelStatus stays 1.
		list2.getAdapter().getView(other - 1, null, list2).findViewById(R.id.jihua_list_henlei).performClick();
		waitForToast("当前感受不可修改");
		assertEquals("1", day(other).get("FeelStatus").getAsString());
	}

	@Test
	public void pullingThePlanDownFetchesItAgain() {
		loggedIn();
		int today = Common.getWeekDay();
		Activity a = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.prescription_list);
		waitUntil(() -> list.getAdapter().getCount() == 7);
		// add replaces today's Items with an empty array after the first load, so the new Type 4
		// item can only appear through a refresh.
		day(today).add("Items", new JsonArray());
		JsonObject item = new JsonObject();
		item.addProperty("Type", 4);
		item.addProperty("Content", "瑜伽 20分钟");
		day(today).getAsJsonArray("Items").add(item);

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.id_swipe_ly);
		// The pull is built as one down, twenty moves of 60 px down to y 1200, and one up, all
		// sharing the downTime t; SwipeRefreshLayout starts refreshing only after a drag that
		// passes its trigger distance.
		long t = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1200; y += 60) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
		waitForToast("刷新成功");
		// Type 4 maps to the stretching label, so today's refreshed row shows that label followed
		// by the new content.
		assertEquals("拉伸:瑜伽 20分钟", text(list.getAdapter().getView(today - 1, null, list), R.id.jihua_list_content));
		assertEquals(View.VISIBLE, a.findViewById(R.id.prescription_refresh).getVisibility());
	}

	@Test
	public void dietTabFillsTheMealSlotsOrSaysThereIsNone() {
		loggedIn();
		Activity a = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		// The diet button shows the diet view and hides the exercise view.
		a.findViewById(R.id.prescription_shanshibtn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.prescription_ssview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.prescription_ydview).getVisibility());
		// The meal slots are filled only after the diet data arrives, so a non-empty count in slot
		// 1 shows that the data is in.
		waitUntil(() -> text(a, R.id.foodcount1).length() > 0);
		// breakfast cereals (slot 1): copies, then each ingredient beside its weight
		assertEquals("2.0", text(a, R.id.foodcount1));
		// Names and weights are parallel layouts: child i of one lines up with child i of the
		// other, so child 1 pairs the ingredient name with 50.
		LinearLayout names = (LinearLayout) a.findViewById(R.id.foodlist1), weights = (LinearLayout) a.findViewById(R.id.foodweight1);
		assertEquals(2, names.getChildCount());
		assertEquals("全麦面包", ((TextView) names.getChildAt(1)).getText().toString());
		assertEquals("50", ((TextView) weights.getChildAt(1)).getText().toString());
		// lunch meat (MealtimeClass 2, IngredientsClass 5) lands in slot 7; empty slots and meals are hidden
		assertEquals("鸡胸肉", ((TextView) ((LinearLayout) a.findViewById(R.id.foodlist7)).getChildAt(0)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.sscf_tr3).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sscf_view4).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sscf_tr14).getVisibility());

		// Without the dietPrescriptions table, a freshly built screen finds no diet prescription,
		// shows a toast and keeps the meal views hidden.
		backend.data.remove("dietPrescriptions");
		Activity none = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		none.findViewById(R.id.prescription_shanshibtn).performClick();
		waitForToast("暂无膳食处方信息");
		assertEquals(View.GONE, none.findViewById(R.id.sscf_view1).getVisibility());
	}

	@Test
	public void dietTabShownAgainFollowsTheChangedPrescription() {
		loggedIn();
		// table returns the backend's own array, so removing or adding entries changes what later
		// requests return.
		JsonArray diet = backend.table("dietPrescriptions");
		// The entry at index 5 is taken out and kept so the first load has no third meal; it is
		// added back later.
		JsonObject dinner = diet.remove(5).getAsJsonObject();
		Activity a = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		a.findViewById(R.id.prescription_shanshibtn).performClick();
		waitUntil(() -> text(a, R.id.foodcount1).length() > 0);
		assertEquals(View.GONE, a.findViewById(R.id.sscf_view3).getVisibility());

		// the dinner comes back, breakfast's cereals become fruit
		diet.get(0).getAsJsonObject().addProperty("IngredientsClass", 3);
		diet.add(dinner);
		// Switching to the sport tab and back to diet makes the screen show the diet again, now
		// with the edited rows.
		a.findViewById(R.id.prescription_sportbtn).performClick();
		a.findViewById(R.id.prescription_shanshibtn).performClick();
		waitUntil(() -> text(a, R.id.foodcount3).length() > 0);
		// Moving the cereals to class 3 empties row 1 and fills row 3, and the dinner that was
		// added back makes meal 3 and row 10 visible.
		assertEquals(View.GONE, a.findViewById(R.id.sscf_tr1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sscf_tr3).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sscf_view3).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sscf_tr10).getVisibility());
	}

	@Test
	public void failedCallsSayTimeoutAndAnUnknownPlanIsRefused() {
		loggedIn();
		Activity a = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.prescription_list);
		waitUntil(() -> list.getAdapter().getCount() == 7);
		// the plan was replaced meanwhile: the stand-in answers -1
		backend.find("exercisePrescriptions", "UserCardId", CARD).addProperty("PrescriptionId", 2);
		// Once the plan id has changed, submitting today's feeling fails and shows the
		// submit-error toast instead of success.
		list.getAdapter().getView(Common.getWeekDay() - 1, null, list).findViewById(R.id.jihua_list_qingsong).performClick();
		waitForToast("提交异常");

		// Nothing is expected to listen on port 1 of localhost, so each request fails and the
		// screens show their timeout toast; the static path stays changed for the rest of this
		// test.
		InnerContacts.REST_SERVICE_PATH = "http://127.0.0.1:1/svc";
		Robolectric.buildActivity(ExercisePrescription_.class).setup();
		waitForToast("请求超时");
		// The first timeout toast is cleared so the next wait matches only the plan screen's own
		// toast.
		ShadowToast.reset();
		Activity b = Robolectric.buildActivity(PrescriptionActivity_.class).setup().get();
		waitForToast("请求超时");
		// After a failed load, the plan screen shows its refresh view.
		assertEquals(View.VISIBLE, b.findViewById(R.id.prescription_refresh).getVisibility());
	}
}
