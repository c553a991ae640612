/*
 * Checks the settings screen, both About screens and logging out, each built with Robolectric's
 * setup and driven by clicks. Results are read from the started intent, from toasts, or from the
 * saved user data. Logout passes through a confirmation dialog, and its click has to run on the
 * main looper before its effects can be checked.
 */
package com.health.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.tool.Define;
import com.health.patient.ui.AboutActivity;
import com.health.patient.ui.AboutActivity_;
import com.health.patient.ui.AboutNewActivity_;
import com.health.patient.ui.LoginActivity_;
import com.health.patient.ui.ModifyPwdActivity_;
import com.health.patient.ui.SettingActivity;

/** Settings, the old and new About screens, and logging out from settings. */
public class SettingsAboutTest extends HomeTestBase {

	@Test
	public void settingsOpenTheirScreensAndLogOut() {
		loggedIn();
		// Credentials are saved first so the test can later show that logging out blanks the saved
		// password.
		app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserName", LOGIN)
				.putString("UserPwd", PASSWORD).commit();
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		set.findViewById(R.id.set_xgmima).performClick();
		assertOpens(ModifyPwdActivity_.class);
		set.findViewById(R.id.set_guanyu).performClick();
		assertOpens(AboutActivity_.class);

		set.findViewById(R.id.set_exit).performClick();
		// The positive button confirms the logout; press idles the main looper because the dialog
		// posts the click rather than running it directly.
		press(waitForDialog("确认注销当前账户？"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("", Define.USER_CardId);
		// The default "?" separates a missing key from an empty value: logout must leave UserPwd
		// stored as the empty string.
		assertEquals("", app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("UserPwd", "?"));
		waitForToast("注销成功");
		assertOpens(LoginActivity_.class);
		assertTrue(set.isFinishing());
	}

	@Test
	public void oldAboutChecksTheVersion() {
		loggedIn();
		AboutActivity about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
		about.findViewById(R.id.about_version).performClick();
		// The version check answers with a toast that names the current version, 1.0.
		waitForToast("已是最新版本:1.0");
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void newAboutShowsVersionDecodesQrAndShares() {
		Activity about = Robolectric.buildActivity(AboutNewActivity_.class).setup().get();
		assertEquals("RAISE 1.0", ((TextView) about.findViewById(R.id.new_about_version)).getText().toString());

		about.findViewById(R.id.new_about_ewm).performClick(); // the placeholder picture holds no QR code
		waitForToast("二维码无效");

		// 100 ms of main-looper time are run so that the share panel exists before the recommend
		// row is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the share panel is built
		about.findViewById(R.id.new_about_recommend_layout).performClick();
		// The started intent carries the real SEND intent in EXTRA_INTENT, as a chooser intent
		// does, so the action and text are read from that inner intent.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("恒远服务软件"));
	}
}
