/*
 * Tests the home tab shell, which works through static state in Define and HomeActivity, so the
 * tests set and inspect those fields directly. Most tests log in with the same device id the
 * backend reports for the last login, so the single-device check passes; a different device leads
 * through a warning dialog to the login screen. Other tests cover the update dialog and APK
 * download, and logging in again from saved preferences when the session is gone. They also cover
 * the back and menu keys and the unread flag stt, which follows today's row in the message
 * database.
 */
package com.health.patient.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.dorrizo.patient.R;
import com.google.gson.JsonObject;
import com.health.patient.db.MessageDBHelper;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.HomeActivity;
import com.health.patient.ui.HomeActivity_;
import com.health.patient.ui.LoginActivity_;
import com.health.patient.ui.MoreIndexActivity_;
import com.health.patient.ui.view.DownloadService;

/** The tab shell, update and download, single-device check, re-login, the "more" key. */
public class HomeShellTest extends HomeTestBase {

	/** Logged in on this device, as the last login left the stand-in. Never destroyed (onDestroy exits). */
	private HomeActivity home() {
		// The device id and the backend's last-login device are set before the build, so the
		// shell's device check sees them matching.
		loggedIn();
		Define.DeviceUUID = "device-1";
		lastLoginFrom("device-1");
		return Robolectric.buildActivity(HomeActivity_.class).setup().get();
	}

	@Test
	public void tabsSwitchAndBackReturnsToSport() {
		HomeActivity home = home();
		TabHost tabs = home.getTabHost();
		assertEquals("运动", tabs.getCurrentTabTag());
		assertEquals(1, HomeActivity.stt); // nothing read today

		((RadioButton) home.findViewById(R.id.home_tab_my)).performClick();
		assertEquals("我的", tabs.getCurrentTabTag());
		((RadioButton) home.findViewById(R.id.home_tab_health)).performClick();
		assertEquals("健康", tabs.getCurrentTabTag());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("运动", tabs.getCurrentTabTag());

		// unread: 我的消息 in the "more" menu swaps the sport tab's icon for one that still shows
		Robolectric.buildActivity(MoreIndexActivity_.class).setup().get().findViewById(R.id.more_message).performClick();
		// The top compound drawable must have non-empty bounds, so the replacement icon is really
		// drawn.
		assertTrue(HomeActivity.home_tab_sport.getCompoundDrawablesRelative()[1].getBounds().width() > 0);

		// a row of today in tb_message: read
		SQLiteDatabase db = new MessageDBHelper(app()).getWritableDatabase();
		db.execSQL("INSERT INTO tb_message(user_id, datetime, count, state) VALUES(?,?,0,0)",
				new Object[] { CARD, Common.DATEFORMAT.format(new Date()) });
		db.close();
		// A second shell reads the database again, so stt now reflects the row just inserted.
		home();
		assertEquals(0, HomeActivity.stt);
	}

	@Test
	public void newVersionIsDownloadedFromTheServer() throws Exception {
		byte[] apk = "apk of 1.1".getBytes(StandardCharsets.UTF_8);
		JsonObject v = new JsonObject();
		v.addProperty("Type", 2);
		v.addProperty("VersionNum", "1.1");
		v.addProperty("VersionUrl", "/svc/apk/patient-1.1.apk");
		// The versions row holds the APK bytes in Base64. The test expects these exact bytes to be
		// downloaded from VersionUrl.
		v.addProperty("ApkFile", Base64.getEncoder().encodeToString(apk));
		backend.table("versions").add(v);
		// Binding to DownloadService is routed to a real service instance created here, so the
		// download runs inside the test.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()));

		HomeActivity home = home();
		press(waitForDialog("检测到新版本"), AlertDialog.BUTTON_POSITIVE);
		// Confirming stores the full download URL: the backend root followed by VersionUrl.
		assertEquals(backend.root() + "/svc/apk/patient-1.1.apk", Define.apkUrl);
		waitUntil(() -> !Define.isDownloade); // the "finish" callback
		assertTrue(home.isFinishing());
		// The saved file, named after the last segment of the URL, must hold exactly the bytes put
		// in the row.
		assertArrayEquals(apk, Files.readAllBytes(new File(Define.PATH, "patient-1.1.apk").toPath()));
	}

	@Test
	public void loginOnAnotherDeviceLeadsToLogin() {
		loggedIn();
		Define.DeviceUUID = "device-1";
		// The backend says the last login came from device-2 while this device is device-1, which
		// brings up the warning dialog.
		lastLoginFrom("device-2");
		Robolectric.buildActivity(HomeActivity_.class).setup();
		press(waitForDialog("您的账号已在其他设备登陆,如非本人操作,则密码可能已泄露,建议修改密码。"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("", Define.USER_CardId);
		assertEquals("", app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("UserName", "?"));
		assertOpens(LoginActivity_.class);
	}

	@Test
	public void lostSessionLogsInAgainOnResume() {
		String root = backend.root();
		// No card id is in memory, but user, password, tenant and both service URLs are saved.
		// Building the shell then logs in again, seen as the card id and tenant being restored.
		app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserName", LOGIN)
				.putString("UserPwd", PASSWORD).putString("TenantId", TENANT).putString("SvcUrl", root + "/svc")
				.putString("BlueSvcUrl", root + "/blue").commit();
		Robolectric.buildActivity(HomeActivity_.class).setup();
		waitUntil(() -> CARD.equals(Define.USER_CardId));
		assertEquals(TENANT, Define.TenantId);

		// a wrong saved password: back to the login screen
		Define.USER_CardId = "";
		// With the card id cleared and a wrong password saved, the next shell's login fails.
		app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserPwd", "wrong").commit();
		// Discards the intent queued by the earlier successful start, so the polling below looks
		// at what the second shell starts.
		nextStarted();
		Robolectric.buildActivity(HomeActivity_.class).setup();
		waitUntil(() -> nextStartedIs(LoginActivity_.class));
	}

	@Test
	public void menuKeyOpensTheMoreMenu() {
		HomeActivity home = home();
		// Discards the intent queued during setup, so assertOpens checks the one the menu key
		// starts.
		nextStarted();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertOpens(MoreIndexActivity_.class);
		assertFalse(home.isFinishing());
	}

	/**
	 * True only when an activity was started and it is of the given class; a null next intent
	 * gives false.
	 */
	private static boolean nextStartedIs(Class<?> screen) {
		Intent next = nextStarted();
		return next != null && screen.getName().equals(next.getComponent().getClassName());
	}
}
