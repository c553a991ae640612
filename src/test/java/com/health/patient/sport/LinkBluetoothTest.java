/*
 * Drives the Bluetooth link screen under Robolectric against a simulated watch, with the adapter,
 * watch, backend and waiting helpers coming from the base classes. The shared link() helper starts
 * the screen, reports one device twice, taps its single row, confirms the dialog and waits for the
 * connected toast and the progress dialog to close. Each test starts from that linked screen and
 * checks where the link is stored, live heart rate, clock and profile writes to the watch,
 * unlinking and switching Bluetooth off. The controller is kept in a field so the @After hook can
 * pause a screen still running, and one test finds the BLE library's looper threads by stack
 * inspection to check a relink ends them.
 */
package com.health.patient.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.fenvavik.blelib.BLELib;
import com.fenvavik.blelib.inner.BLEConnect;
import com.google.gson.JsonObject;
import com.health.patient.db.LinkDeviceDBHelper;
import com.health.patient.ui.HeartTest;
import com.health.patient.ui.LinkBluetoothActivity;
import com.health.patient.ui.LinkBluetoothActivity_;

/** The link screen finds, links and unlinks the watch, sets its clock and the user's profile. */
public class LinkBluetoothTest extends SportTestBase {

	@Before
	public void bleFeature() {
		// Runs before each test and marks BLE as a system feature on the shadow package manager,
		// so code that checks for BLE support finds it present.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	/**
	 * Set by link(); it stays null in tests that never open the screen, which is why leave()
	 * checks for null.
	 */
	private ActivityController<LinkBluetoothActivity_> screen;

	/** Leaving the screen stops its scanner thread. */
	@After
	public void leave() {
		// A screen the test has already finished, as unlinkThenSwitchBluetoothOff does, is not
		// paused again.
		if (screen != null && !screen.get().isFinishing()) {
			screen.pause();
		}
	}

	/** Scans (the watch answers twice, listed once), taps it and confirms; returns once it is linked. */
	private LinkBluetoothActivity link() throws Exception {
		// setup() takes the activity through create, start and resume, so the next line expects
		// the scan to be running already.
		screen = Robolectric.buildActivity(LinkBluetoothActivity_.class).setup();
		LinkBluetoothActivity a = screen.get();
		assertEquals("扫描中...", text(a, R.id.bluetooth_search));
		BluetoothDevice device = adapter.getRemoteDevice(MAC);
		shadowOf(device).setName(NAME);
		// Reads the screen's private scan callback by reflection and calls it directly, as the
		// adapter would on a scan result.
		BluetoothAdapter.LeScanCallback scan = (BluetoothAdapter.LeScanCallback) get(LinkBluetoothActivity.class, a,
				"mLeScanCallback");
		// The same device is reported twice with different signal strengths (-60, then -58); the
		// list must still hold one row for it.
		scan.onLeScan(device, -60, null);
		scan.onLeScan(device, -58, null);
		ListView list = (ListView) a.findViewById(R.id.bluetooth_devicelist);
		// The list fills asynchronously, so this polls until exactly one row is present.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(NAME, ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals(MAC, ((TextView) row.findViewById(R.id.device_address)).getText().toString());

		// Tapping row 0 must raise a confirm dialog, and its positive button starts the connect.
		list.performItemClick(row, 0, 0);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("连接当前设备吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Connecting goes through the simulated watch's real pauses, so this wait uses the longer
		// WATCH_SECONDS limit of 30 seconds.
		waitUntil(() -> "设备已连接".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);
		waitUntil(() -> !((ProgressDialog) ShadowProgressDialog.getLatestDialog()).isShowing()); // the operation's end
		return a;
	}

	@Test
	public void scanLinkLiveHeartRateClockAndProfile() throws Exception {
		LinkBluetoothActivity a = link();
		assertTrue(watch.isConnected());
		assertEquals(MAC, HeartTest.deviceAddress);
		assertEquals(NAME, text(a, R.id.bluetooth_nowlink));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bluetooth_offlink).getVisibility());
		SQLiteDatabase db = new LinkDeviceDBHelper(app).getReadableDatabase();
		// The link row is keyed by the logged-in user's card, so the query selects by CARD.
		Cursor c = db.rawQuery("SELECT device_address, device_name FROM tb_linkdevice WHERE user_idcard = ?", new String[] { CARD });
		assertTrue(c.moveToFirst());
		assertEquals(MAC, c.getString(0));
		assertEquals(NAME, c.getString(1));
		c.close();
		db.close();
		assertEquals(NAME, app.getSharedPreferences("Logo", 0).getString("DeviceName", ""));
		// Only that the stored JSON contains the address is checked, not its layout.
		assertTrue(app.getSharedPreferences("device", 0).getString("deviceMessage", "").contains(MAC));

		// Pushes one reading from the watch; the screen must show it as plain text.
		watch.heartRate(87);
		waitUntil(() -> "87".equals(text(a, R.id.bluetooth_value)));

		a.findViewById(R.id.bluetooth_timing).performClick();
		waitUntil(() -> "校时成功".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);
		// The watch stores its clock year as years since 1900, the same encoding record() in the
		// base class uses.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1900, watch.rtc.timeData.year);

		a.findViewById(R.id.bluetooth_set_userinfo).performClick();
		waitUntil(() -> "用户信息设置成功".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);
		assertEquals(170, watch.userInfo.bodyHeight);
		assertEquals(68, watch.userInfo.bodyWeight);
		assertEquals(1, watch.userInfo.genderType);
		assertEquals(70, watch.userInfo.resetHR);
		assertEquals(178, watch.userInfo.maxHR); // no heart range known yet: the default
		// The profile sent must give an age of 58 years and a birth month of 1, again with the
		// year stored as years since 1900.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 58 - 1900, watch.userInfo.birthYear);
		assertEquals(1, watch.userInfo.birthMonth);
	}

	@Test
	public void profileWithoutSexAndWithADecimalRestingRateThenAFailedFetch() throws Exception {
		// Edits the backend's stored user in place before linking, so the profile fetch sees no
		// sex and a resting rate given as the text "65.5".
		JsonObject user = backend.find("users", "UserCardId", CARD);
		user.remove("UserSex");
		user.addProperty("UserQXHeart", "65.5");
		LinkBluetoothActivity a = link();
		a.findViewById(R.id.bluetooth_set_userinfo).performClick();
		waitUntil(() -> "用户信息设置成功".equals(ShadowToast.getTextOfLatestToast()), WATCH_SECONDS);
		// A missing sex must map to 0, and "65.5" must be cut to 65 rather than fail to parse.
		assertEquals(0, watch.userInfo.genderType);
		assertEquals(65, watch.userInfo.resetHR);

		backend.table("users").remove(0); // the reply has no card id
		a.findViewById(R.id.bluetooth_set_userinfo).performClick();
		// The second attempt must report the fetch failure and must also close the progress
		// dialog.
		waitForToast("获取用户信息失败");
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}

	/** Linking again ends the looper thread of the connect before. */
	@Test
	public void relinkEndsTheFormerConnectThread() throws Exception {
		// Taking this snapshot before linking lets the set difference keep only the threads this
		// link created.
		Set<Thread> before = connectThreads();
		LinkBluetoothActivity a = link();
		Set<Thread> first = connectThreads();
		first.removeAll(before);
		assertFalse(first.isEmpty());
		a.findViewById(R.id.bluetooth_offlink).performClick();
		// Confirms the unlink dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !watch.isConnected());
		// Pauses the old screen before linking again; link() then stores the new controller in
		// screen.
		screen.pause();
		link();
		// Every thread of the first connect must end once the second link is done.
		waitUntil(() -> first.stream().noneMatch(Thread::isAlive));
	}

	/** Threads of the BLE library that sit in a looper. */
	private static Set<Thread> connectThreads() {
		// A thread counts only when its stack has both a frame from a nested class of BLEConnect
		// (a class name starting with BLEConnect's name plus "$") and a frame of Looper.
		Set<Thread> threads = new HashSet<Thread>();
		Thread.getAllStackTraces().forEach((t, stack) -> {
			if (Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(BLEConnect.class.getName() + "$"))
					&& Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(Looper.class.getName()))) {
				threads.add(t);
			}
		});
		return threads;
	}

	/** The library's own scan, before any connect, keeps the watches it finds. */
	@Test
	public void libraryScanBeforeAnyConnectKeepsTheWatchFound() {
		// Builds the library directly with a no-op callback and no screen; startScan alone must
		// save the watch's address in the device preferences.
		new BLELib(app, (text, flag) -> {
		}).startScan();
		waitUntil(() -> app.getSharedPreferences("device", 0).getString("deviceMessage", "").contains(MAC));
	}

	@Test
	public void unlinkThenSwitchBluetoothOff() throws Exception {
		LinkBluetoothActivity a = link();
		// A live reading is shown first, so that clearing it on unlink can be seen.
		watch.heartRate(90);
		waitUntil(() -> "90".equals(text(a, R.id.bluetooth_value)));

		a.findViewById(R.id.bluetooth_offlink).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("断开当前设备吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Unlinking must disconnect the watch and reset the value text to its no-data placeholder.
		waitUntil(() -> !watch.isConnected() && "暂无数据".equals(text(a, R.id.bluetooth_value)));
		// The default "x" tells a removed key from a cleared one: the key must still exist and
		// hold an empty string.
		assertEquals("", app.getSharedPreferences("Logo", 0).getString("DeviceName", "x"));
		assertEquals(View.GONE, a.findViewById(R.id.bluetooth_offlink).getVisibility());

		// Pressing this button turns the adapter off, empties the Logo preferences and relabels
		// the button for searching.
		a.findViewById(R.id.bluetooth_kaiguan).performClick();
		waitForToast("已断开");
		assertFalse(adapter.isEnabled());
		SharedPreferences logo = app.getSharedPreferences("Logo", 0);
		assertTrue(logo.getAll().isEmpty());
		assertEquals("搜索设备", text(a, R.id.bluetooth_kaiguan));
		// Confirming the dialog that follows must finish the screen, so leave() then skips the
		// pause.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> a.isFinishing());
	}
}
