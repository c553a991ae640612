/*
 * Walks the app under Robolectric from its launcher activity, over at most four screen indices.
 * For each screen it idles the main looper, prints the screen and saves it as a 480x800 PNG. On a
 * login screen it submits the start.login credentials once, then follows the activity the screen
 * starts. When it reaches a TabActivity, it opens and saves three tabs by tag and stops. open
 * builds an activity from an intent's component class, and save draws the decor view into
 * target/screens.
 */
package com.health.patient;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.dorrizo.patient.R;

/**
 * The start: opens the app from its launcher (the manifest's MAIN/LAUNCHER activity) under Robolectric, with the backend stand-in running, follows each
 * screen it starts (logging in with -Dstart.login=name:password when it reaches the login screen), reports each
 * screen and saves a PNG of it under target/screens/. Run: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The value has the form name:password and is split on the colon. The empty default skips
		// the login step.
		String login = System.getProperty("start.login", "");
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(launch);
		// i numbers both the walk and the PNG files. Tabs advance it as well, so the file numbers
		// keep rising.
		for (int i = 1; screen != null && i <= 4; i++) {
			Activity shown = screen;
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("screen " + i + ": " + shown.getClass().getSimpleName());
			save(shown, i);
			if (shown instanceof TabActivity) {
				// Robolectric keeps a tab's content as its intent rather than embedding the screen: open each one.
				TabHost tabs = ((TabActivity) shown).getTabHost();
				for (String tag : new String[] { "运动", "健康", "我的" }) {
					// The content intent is reached through two shadows: first the TabHost's spec
					// for the tag, then that spec's content.
					Activity tab = open(shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent());
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
					System.out.println("  tab " + tag + ": " + tab.getClass().getSimpleName());
					save(tab, i + 1);
					i++;
				}
				break;
			}
			if (shown.findViewById(R.id.login_btn) != null && login.contains(":")) {
				((EditText) shown.findViewById(R.id.login_login)).setText(login.split(":")[0]);
				((EditText) shown.findViewById(R.id.login_password)).setText(login.split(":")[1]);
				// Submits only after the login screen has set REST_SERVICE_PATH, which
				// startBackend clears.
				waitUntil(() -> !com.health.patient.houtai.InnerContacts.REST_SERVICE_PATH.isEmpty());
				shown.findViewById(R.id.login_btn).performClick();
				// Clearing the value means a login screen reached again is not submitted a second
				// time.
				login = "";
			}
			Intent next;
			try {
				// If a screen starts nothing within 10 s, waitUntil throws an AssertionError,
				// which is caught here, so next becomes null and the loop ends.
				waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);
				next = shadowOf(shown).getNextStartedActivity();
			} catch (AssertionError none) {
				next = null;
			}
			screen = next == null ? null : open(next);
		}
	}

	private static Activity open(Intent intent) throws Exception {
		// The class is loaded by the name in the intent's component, so the intent must name an
		// explicit Activity subclass. setup takes the activity through create, start and resume
		// and makes it visible.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	private static void save(Activity activity, int index) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measuring and laying out at a fixed 480x800 gives every PNG the same size and matches
		// the bitmap below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are named index-ClassName.png, for example 3-HomeActivity_.png. The same index and
		// class overwrite the earlier file.
		File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}
}
