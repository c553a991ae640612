package com.health.patient.sport;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.database.sqlite.SQLiteDatabase;

import com.fenvavik.blelib.inner.BLEConnect;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.health.patient.AppTestBase;
import com.health.patient.db.LinkDeviceDBHelper;
import com.health.patient.tool.ColorArcProgressBar;
import com.health.patient.tool.Define;
import com.health.patient.ui.HeartTest;
import com.health.patient.ui.LinkBluetoothActivity;
import com.mioglobal.android.ble.sdk.MioDeviceManager;
import com.mioglobal.android.ble.sdk.MioUserSetting;

/** The sport area's tests: a Fuse watch in range, Bluetooth on, the user's own prescription (100-130, 150, 30 min). */
abstract class SportTestBase extends AppTestBase {
	static final String MAC = "C0:00:00:00:00:01", NAME = "MIO FUSE";
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Seconds to wait through the watch's real pauses (3 s connect, 5 s delete, 2 s end of sync). */
	static final int WATCH_SECONDS = 30;
	final LocalDate today = LocalDate.now();
	Application app;
	BluetoothAdapter adapter;
	MioDeviceManager.Watch watch;

	@Before
	public void sportState() throws Exception {
		loggedIn();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// static state the screens and the BLE library keep between runs
		set(BLEConnect.class, null, "instance", null);
		set(HeartTest.class, null, "update", false);
		set(HeartTest.class, null, "datetime", "");
		HeartTest.atlink = false;
		HeartTest.hList.clear();
		HeartTest.xl_low = 0;
		HeartTest.xl_high = 0;
		LinkBluetoothActivity.nowlinkString = "no";
		LinkBluetoothActivity.state = false;
		Define.DEVICE_ADDRESS = "";
		Define.TDSUM = 0;
		Define.WKSUM = 0;
		MioDeviceManager.WATCHES.clear();
		watch = new MioDeviceManager.Watch(NAME, MAC);
		MioDeviceManager.WATCHES.put(MAC, watch);
		ownPrescription(3, today.minusDays(7), 100);
	}

	/** Silences the BLE singleton left by this test (its timers and delegate outlive the test's screens). */
	@After
	public void dropBle() throws Exception {
		BLEConnect c = (BLEConnect) get(BLEConnect.class, null, "instance");
		if (c != null) {
			BLEConnect.getInstance(app, (text, flag) -> {
			});
			for (String t : new String[] { "connTimer", "setTimer", "linkTimer" }) {
				Timer timer = (Timer) get(BLEConnect.class, c, t);
				if (timer != null) {
					timer.cancel();
				}
			}
		}
		MioDeviceManager.WATCHES.clear();
	}

	/** A stored workout of the user (the format /SendOffLineData writes). */
	void workout(LocalDateTime start, int seconds, int validSeconds, int step, double distance, double calorie) {
		JsonObject w = new JsonObject();
		w.addProperty("UserCardId", CARD);
		w.addProperty("Start", start.format(STAMP));
		w.addProperty("Seconds", seconds);
		w.add("HR", new JsonArray());
		w.addProperty("ValidSeconds", validSeconds);
		w.addProperty("Step", step);
		w.addProperty("Distance", distance);
		w.addProperty("Calorie", calorie);
		backend.table("workouts").add(w);
	}

	/** A Fuse record on the watch: today at 00:mm, lasting the given minutes, with its heart-rate samples. */
	MioUserSetting.WorkoutRecord record(int minute, int minutes, int step, int dist, int calorie, int... hrs) {
		MioUserSetting.WorkoutRecord r = new MioUserSetting.WorkoutRecord();
		MioUserSetting.WorkoutRecordSummary s = new MioUserSetting.WorkoutRecordSummary();
		s.time = new MioUserSetting.TimeData();
		s.time.year = (short) (today.getYear() - 1900);
		s.time.month = (byte) today.getMonthValue();
		s.time.day = (byte) today.getDayOfMonth();
		s.time.minute = (byte) minute;
		s.exerciseTime = new MioUserSetting.WorkoutTime();
		s.exerciseTime.minute = minutes;
		s.step = step;
		s.dist = dist;
		s.calorie = calorie;
		r.workoutRecordSummary = s;
		r.logData = new MioUserSetting.LogData();
		for (int hr : hrs) {
			r.logData.hrArray.add(hr);
		}
		return r;
	}

	/**
	 * What an earlier link of the watch leaves: the BLE library's device list, and the tb_linkdevice row (here for the
	 * given address).
	 */
	void linkedBefore(String mac) {
		SQLiteDatabase db = new LinkDeviceDBHelper(app).getWritableDatabase();
		db.execSQL("insert into tb_linkdevice ( user_idcard, device_name, device_address, createtime) values ( ?, ?, ?, ?)",
				new Object[] { CARD, watch.name, mac, "" });
		db.close();
		app.getSharedPreferences("device", 0).edit().putString("deviceMessage", "{\"deviceMessage\":{\"" + watch.address
				+ "\":{\"address\":\"" + watch.address + "\",\"name\":\"" + watch.name + "\",\"deviceUID\":\"\"}}}")
				.commit();
	}

	static float gauge(ColorArcProgressBar bar, String field) {
		try {
			return (Float) get(ColorArcProgressBar.class, bar, field);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Object get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Class<?> c, Object o, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
