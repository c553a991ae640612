/*
 * Exercises the dashboard activity HeartTest against the fake backend and the simulated watch.
 * open() waits until the heart gauge's maximum reaches 150, the base prescription's threshold, so
 * each test starts from a fully loaded screen; the gauges' private fields are read through the
 * base class's gauge(). Tests seed backend workouts or watch records, then check today's and the
 * week's figures, the sync button's upload, delete and reload path with each of its failure
 * toasts, and live heart rate. They also check the per-second counting of valid minutes by
 * TestTimeOperation into the local tb_timesport table, and the intents the tiles start.
 */
package com.health.patient.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.DayOfWeek;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dorrizo.patient.R;
import com.google.gson.JsonObject;
import com.health.patient.db.HrRealtimeDBHelper;
import com.health.patient.db.SportTimeDBHelper;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.tool.ColorArcProgressBar;
import com.health.patient.tool.Define;
import com.health.patient.tool.TestTimeOperation;
import com.health.patient.ui.HeartRateDetailsActivity_;
import com.health.patient.ui.HeartTest;
import com.health.patient.ui.HeartTest_;
import com.mioglobal.android.ble.sdk.MioDeviceManager;
import com.mioglobal.android.ble.sdk.MioUserSetting;

/** The 运动 tab's dashboard, the watch sync, live heart rate and valid minutes, the detail tiles. */
public class SportDashboardTest extends SportTestBase {

	private HeartTest open() {
		HeartTest a = Robolectric.buildActivity(HeartTest_.class).setup().get();
		waitUntil(() -> gauge((ColorArcProgressBar) a.findViewById(R.id.xinlv_bar), "maxValues") == 150f); // set by the full load only
		return a;
	}

	/**
	 * Casts the view with the given id to the arc gauge type, so its fields can be read with
	 * gauge().
	 */
	private ColorArcProgressBar bar(HeartTest a, int id) {
		return (ColorArcProgressBar) a.findViewById(id);
	}

	@Test
	public void dashboardShowsTodayAndTheWeekFromStoredWorkouts() throws Exception {
		// Today's workout starts 30 seconds after midnight and runs 1800 s, of which 1200 are
		// valid, with 3000 steps, distance 2500 and 150.5 calories; it alone makes up today's
		// figures.
		workout(today.atTime(0, 0, 30), 1800, 1200, 3000, 2500, 150.5);
		// This workout falls on the day before this week's Monday, so the week total must leave it
		// out.
		workout(today.with(DayOfWeek.MONDAY).minusDays(1).atTime(9, 0), 3600, 900, 5000, 4000, 300);
		int week = 1200;
		// On a Monday, Monday 09:00 would be today and change today's figures, so the in-week
		// workout is added only on other days, and its 600 valid seconds are added to the week.
		if (today.getDayOfWeek() != DayOfWeek.MONDAY) {
			workout(today.with(DayOfWeek.MONDAY).atTime(9, 0), 900, 600, 800, 700, 40);
			week += 600;
		}
		HeartTest a = open();

		assertEquals("30min", text(a, R.id.tv_plan_time));
		// The week total is shown in minutes with one decimal: 1800 s gives "30.0min", and 1200 s
		// on a Monday gives "20.0min".
		assertEquals(String.format("%1$.1fmin", week / 60f), text(a, R.id.tv_whole_time));
		// A distance of 2500 must display as "2.5km", which is the stored value divided by 1000.
		assertEquals("2.5km", text(a, R.id.tv_dinstance));
		assertEquals("3000", text(a, R.id.tv_step));
		assertEquals("150", text(a, R.id.tv_threshold_heart));
		assertEquals(30f, gauge(bar(a, R.id.sport_bar), "maxValues"), 0);
		// The sport gauge runs to the plan's 30 minutes, and today's 1200 valid seconds fill 20 of
		// them.
		assertEquals(20f, gauge(bar(a, R.id.sport_bar), "currentValue"), 0);
		assertEquals(150f, gauge(bar(a, R.id.xinlv_bar), "maxValues"), 0);
		assertEquals(300f, gauge(bar(a, R.id.consume_bar), "maxValues"), 0);
		assertEquals(150.5f, gauge(bar(a, R.id.consume_bar), "currentValue"), 0);
	}

	@Test
	public void dashboardPollShowsAChangedHeartRange() {
		HeartTest a = open();
		// Raises the prescription's upper heart bound in the backend after the first load; only
		// the periodic refresh can bring it to the screen.
		backend.find("exercisePrescriptions", "UserCardId", CARD).addProperty("HeartHigh", 140);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // the five-minute refresh
		// The range is shown as low, then high; the low bound of 100 comes from the base
		// prescription.
		waitUntil(() -> "100 - 140".equals(text(a, R.id.tv_real_heart_range)));
		assertEquals(140, HeartTest.xl_high);
	}

	@Test
	public void dashboardFailuresToast() {
		// A card with no backend user must fail the load with the data toast; the card is then
		// restored and an address on port 1 of localhost must fail with the timeout toast.
		Define.USER_CardId = "330100000000000999";
		Robolectric.buildActivity(HeartTest_.class).setup();
		waitForToast("数据获取失败!");

		Define.USER_CardId = CARD;
		InnerContacts.REST_SERVICE_PATH = "http://127.0.0.1:1/svc";
		Robolectric.buildActivity(HeartTest_.class).setup();
		waitForToast("请求超时");
	}

	@Test
	public void syncUploadsTheWatchRecordsDeletesThemAndReloads() {
		// The stored link lets sync find the watch. record() takes the start minute, length in
		// minutes, steps, distance and calories, then the heart rates; here that is ten samples
		// over 10 minutes, then five samples over 5 minutes.
		linkedBefore(MAC);
		watch.records.add(record(1, 10, 1000, 800, 60, 90, 110, 120, 125, 130, 128, 90, 115, 118, 121));
		watch.records.add(record(20, 5, 500, 400, 30, 120, 120, 120, 120, 120));
		HeartTest a = open();

		a.findViewById(R.id.heart_tongbu).performClick();
		// showedToast looks at every toast shown so far, because later toasts of the reload may
		// replace the latest one.
		waitUntil(() -> ShadowToast.showedToast("上传成功"), WATCH_SECONDS);
		// After the reload, steps are today's total from the uploaded records: 1000 + 500 = 1500.
		waitUntil(() -> "1500".equals(text(a, R.id.tv_step)), WATCH_SECONDS);

		List<JsonObject> stored = new ArrayList<JsonObject>();
		backend.table("workouts").forEach(e -> stored.add(e.getAsJsonObject()));
		assertEquals(2, stored.size());
		// The record's minute 1 becomes a start of 00:01:00 today.
		assertEquals(today + " 00:01:00", stored.get(0).get("Start").getAsString());
		assertEquals(10, stored.get(0).getAsJsonArray("HR").size());
		assertEquals(5, stored.get(1).getAsJsonArray("HR").size());
		// Records must be removed from the watch once they are uploaded.
		assertTrue(watch.records.isEmpty());
		// Distances 800 + 400 = 1200 are shown as "1.2km".
		assertEquals("1.2km", text(a, R.id.tv_dinstance));
		// 13 equals the samples above 100: eight in the first record and all five in the second.
		assertEquals(13f, gauge(bar(a, R.id.sport_bar), "currentValue"), 0);
		// Calories 60 + 30 = 90.
		assertEquals(90f, gauge(bar(a, R.id.consume_bar), "currentValue"), 0);
	}

	@Test
	public void alpha2WatchSyncsItsExerciseRecords() {
		// Replaces the default Fuse watch with an Alpha 2 at the same address; its records carry
		// exerciseSummary, not workoutRecordSummary.
		MioDeviceManager.WATCHES.clear();
		watch = new MioDeviceManager.Watch("MIO ALPHA 2", MAC);
		MioDeviceManager.WATCHES.put(MAC, watch);
		MioUserSetting.ExerciseRecord r = new MioUserSetting.ExerciseRecord();
		r.exerciseSummary = new MioUserSetting.ExerciseOrLapSummary();
		// Takes the start time from a Fuse record built only for that purpose, at minute 5, which
		// gives 00:05 today.
		r.exerciseSummary.startTime = record(5, 0, 0, 0, 0).workoutRecordSummary.time;
		r.exerciseSummary.workoutTime = new MioUserSetting.WorkoutTime();
		r.exerciseSummary.workoutTime.minute = 4;
		r.exerciseSummary.step = 700;
		r.logData = new MioUserSetting.LogData();
		r.logData.hrArray.addAll(List.of(105, 112, 140, 118));
		watch.records.add(r);
		linkedBefore(MAC);
		HeartTest a = open();

		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "700".equals(text(a, R.id.tv_step)), WATCH_SECONDS);
		assertEquals(today + " 00:05:00", backend.table("workouts").get(0).getAsJsonObject().get("Start").getAsString());
		assertEquals(4, backend.table("workouts").get(0).getAsJsonObject().getAsJsonArray("HR").size());
		// Deleting the record from the watch is awaited separately, since the reload can finish
		// first.
		waitUntil(() -> watch.records.isEmpty(), WATCH_SECONDS);
	}

	@Test
	public void syncUploadsARecordWithoutHeartRates() {
		linkedBefore(MAC);
		// Without heart rates, the upload still goes through and must send an empty HR array.
		watch.records.add(record(1, 10, 1000, 800, 60));
		HeartTest a = open();

		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "1000".equals(text(a, R.id.tv_step)), WATCH_SECONDS);
		assertEquals(0, backend.table("workouts").get(0).getAsJsonObject().getAsJsonArray("HR").size());
	}

	@Test
	public void syncAndLiveHeartRateBeforeTheDashboardDataLoaded() {
		InnerContacts.REST_SERVICE_PATH = "http://127.0.0.1:1/svc"; // the dashboard's request fails
		linkedBefore(MAC);
		watch.records.add(record(1, 10, 1000, 800, 60, 110, 120));
		// open() is not used here, because the failed load never sets the gauge's maximum to 150.
		HeartTest a = Robolectric.buildActivity(HeartTest_.class).setup().get();
		waitForToast("请求超时");

		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> ShadowToast.showedToast("上传成功"), WATCH_SECONDS);
		assertEquals(1, backend.table("workouts").size());
		watch.heartRate(112);
		// A live reading must reach the gauge even though the dashboard data never loaded.
		waitUntil(() -> gauge(bar(a, R.id.xinlv_bar), "currentValue") == 112f);
	}

	@Test
	public void syncFailuresToastEachCase() {
		HeartTest a = open();
		a.findViewById(R.id.heart_tongbu).performClick();
		// No tb_linkdevice row exists yet, so sync must report that no watch was ever linked.
		waitForToast("尚未连接过设备");

		linkedBefore("C0:00:00:00:00:02"); // a watch the BLE library never linked
		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "请先连接设备".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);

		SQLiteDatabase db = new com.health.patient.db.LinkDeviceDBHelper(app).getWritableDatabase();
		// Points the stored row back at the linked watch and clears the current address; the watch
		// has no records, so the no-data toast is expected.
		db.execSQL("UPDATE tb_linkdevice SET device_address=?", new Object[] { MAC });
		db.close();
		Define.DEVICE_ADDRESS = "";
		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "设备暂无数据".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);

		watch.records.add(record(1, 10, 1000, 800, 60, 110, 120));
		// While the watch is in heart-rate mode, sync must refuse and ask for that mode to be
		// turned off.
		watch.hrMode = true;
		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "同步前请关闭心率监测模式".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);

		watch.hrMode = false;
		// Removing the backend user must make the upload return 0; then nothing is stored and the
		// record stays on the watch.
		backend.table("users").remove(0);
		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "上传失败,返回参数:0".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);
		assertEquals(0, backend.table("workouts").size());
		assertEquals(1, watch.records.size());
	}

	@Test
	public void liveHeartRateOnTheGaugeAndValidMinutesCounted() throws Exception {
		// A local heart reading of today is kept, and another user's row with 5 minutes shows that
		// counts are kept per user.
		SQLiteDatabase hr = new HrRealtimeDBHelper(app).getWritableDatabase();
		hr.execSQL("INSERT INTO tb_userhr ( user_id, user_hr, user_hrtime, user_hrflag, isupload ) values ( ?, 96, ?, 2, 0)",
				new Object[] { CARD, today + " 00:00:01" });
		hr.close();
		SQLiteDatabase sport = new SportTimeDBHelper(app).getWritableDatabase();
		sport.execSQL("INSERT INTO tb_timesport ( usercard, tdsum, wksum, tdtime ) values ( 'other', 5, 5, ? )", new Object[] { today + " 08:00:00" });
		sport.close();
		workout(today.atTime(0, 0, 30), 900, 600, 1000, 800, 50);
		linkedBefore(MAC);
		HeartTest a = open();
		assertEquals(10, tdsum()); // today's row written from the server's minutes although local readings were kept

		a.findViewById(R.id.heart_tongbu).performClick();
		waitUntil(() -> "设备暂无数据".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);
		watch.heartRate(112);
		waitUntil(() -> gauge(bar(a, R.id.xinlv_bar), "currentValue") == 112f);

		TestTimeOperation minutes = (TestTimeOperation) get(HeartTest.class, a, "testTimeOp");
		long t = System.currentTimeMillis();
		// Sixty one-second readings, 12 at 95 and 48 at 115, put 48/60 = 80% above 100, which is
		// expected to count as valid.
		for (int i = 0; i < 60; i++) {
			minutes.countTodaySportTime(new Date(t + i * 1000L), i < 12 ? 95 : 115); // 80% above 100: valid
		}
		waitUntil(() -> tdsum() == 20); // the first valid minute credits ten, to this user's row alone
		assertEquals(5, tdsum("other"));
		for (int i = 0; i < 60; i++) {
			minutes.countTodaySportTime(new Date(t + (60 + i) * 1000L), 118);
		}
		// Each further valid minute adds one: 20 becomes 21.
		waitUntil(() -> tdsum() == 21);
		for (int i = 0; i < 60; i++) {
			// Here 45/60 = 75% is above 100, under 80%, so the minute is not valid.
			minutes.countTodaySportTime(new Date(t + (120 + i) * 1000L), i < 15 ? 95 : 115); // under 80%: not valid
		}
		// Running the posted main-thread work first makes any unexpected increment show in the
		// check below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(21, tdsum());
	}

	@Test
	public void minutesAtRestAreSentOnceNotAgainWithTheNextValidMinute() throws Exception {
		HeartTest a = open();
		TestTimeOperation minutes = (TestTimeOperation) get(HeartTest.class, a, "testTimeOp");
		long t = System.currentTimeMillis();
		for (int run = 0; run < 2; run++) { // before and after the first valid minute
			for (int i = 0; i < 4 * 60; i++) {
				// Timestamps go on across runs (run * 240 seconds): in each run, three minutes at
				// 80 come first, then one valid minute at 115.
				minutes.countTodaySportTime(new Date(t + (run * 240 + i) * 1000L), i < 3 * 60 ? 80 : 115);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(60, HeartTest.hList.size()); // the last batch: the valid minute alone
		}
	}

	private int tdsum() {
		return tdsum(CARD);
	}

	private int tdsum(String card) {
		SQLiteDatabase db = new SportTimeDBHelper(app).getReadableDatabase();
		// The LIKE pattern matches tdtime values that begin with today's date.
		Cursor c = db.rawQuery("SELECT tdsum FROM tb_timesport WHERE usercard = ? and tdtime like ?",
				new String[] { card, today + "%" });
		// -1 marks that the card has no row for today.
		int v = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		db.close();
		return v;
	}

	@Test
	public void tilesOpenHeartRateDetailsWithTheirFlag() {
		HeartTest a = open();
		// Each pair is a view id and the flag its details intent must carry.
		int[][] tiles = { { R.id.xinlv_bar, 0 }, { R.id.sport_bar, 1 }, { R.id.consume_bar, 2 }, { R.id.tv_step_layout, 3 } };
		for (int[] tile : tiles) {
			a.findViewById(tile[0]).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(HeartRateDetailsActivity_.class.getName(), i.getComponent().getClassName());
			assertEquals(tile[1], i.getIntExtra("flag", -1));
		}
		a.findViewById(R.id.heart_tongji).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(HeartRateDetailsActivity_.class.getName(), i.getComponent().getClassName());
		// The statistics button must open the details screen with no flag at all.
		assertTrue(!i.hasExtra("flag"));
	}
}
