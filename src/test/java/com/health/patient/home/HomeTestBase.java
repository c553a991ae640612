package com.health.patient.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.health.patient.AppTestBase;
import com.health.patient.tool.Define;
import com.health.patient.ui.HomeActivity;

/** What the home area's tests share: the process-wide flags reset, and the screens each click opens. */
public abstract class HomeTestBase extends AppTestBase {

	@Before
	public void resetFlags() {
		Define.isDownloade = false;
		Define.isUpdate = true;
		Define.existPrescription = false;
		HomeActivity.stt = 0;
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next activity started anywhere in the app (or null). */
	protected static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static void assertOpens(Class<?> screen) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
	}

	/** Waits for an AlertDialog showing that message or title, and returns it. */
	protected static AlertDialog waitForDialog(String text) {
		waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && (text.equals(String.valueOf(shadowOf(d).getTitle()))
					|| text.equals(String.valueOf(shadowOf(d).getMessage())));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the dialog's button and runs the click (the dialog posts it to the main looper). */
	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device the stand-in remembers from the user's last login. */
	protected void lastLoginFrom(String device) {
		backend.find("users", "UserCardId", CARD).addProperty("DeviceNbr", device);
	}
}
