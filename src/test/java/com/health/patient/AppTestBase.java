package com.health.patient;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.health.patient.houtai.InnerContacts;
import com.health.patient.tool.Define;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend;

/**
 * Runs each test under Robolectric against a fresh backend stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The seeded user (stubs/backend/seed/account.json). */
	protected static final String LOGIN = "zhangsan", PASSWORD = "123456", CARD = "330100000000000001", TENANT = "T001";

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend(0);
		InnerContacts.HOSPITAL_SERVICE = backend.root() + "/hospital";
		InnerContacts.REST_SERVICE_PATH = "";
		InnerContacts.REST_DATASERVICE_PATH = "";
		Define.USER_CardId = "";
		Define.DeviceUUID = "";
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** The session that a login leaves, without going through the login screen. */
	protected void loggedIn() {
		InnerContacts.REST_SERVICE_PATH = backend.root() + "/svc";
		InnerContacts.REST_DATASERVICE_PATH = backend.root() + "/blue";
		Define.USER_CardId = CARD;
		Define.USER_NAME = "张三";
		Define.USER_PASSSWORD = PASSWORD;
		Define.TenantId = TENANT;
	}

	/**
	 * Leaves the user no workouts and one exercise prescription from that day on: 30 minutes a day, heart range
	 * heartLow-130, threshold 150.
	 */
	protected void ownPrescription(int id, LocalDate start, int heartLow) {
		for (String t : new String[] { "workouts", "exercisePrescriptions" }) {
			JsonArray rows = backend.table(t);
			for (int i = rows.size() - 1; i >= 0; i--) {
				if (CARD.equals(rows.get(i).getAsJsonObject().get("UserCardId").getAsString())) {
					rows.remove(i);
				}
			}
		}
		JsonObject p = new JsonObject();
		p.addProperty("UserCardId", CARD);
		p.addProperty("PrescriptionId", id);
		p.addProperty("StartDate", start.toString());
		p.addProperty("EndDate", LocalDate.now().plusDays(30).toString());
		p.addProperty("PlanTime", 30);
		p.addProperty("HeartLow", heartLow);
		p.addProperty("HeartHigh", 130);
		p.addProperty("ThresholdHeart", 150);
		p.add("Days", new JsonArray());
		backend.table("exercisePrescriptions").add(p);
	}

	/**
	 * Runs the main looper, its clock moving with the real one, and lets background calls finish until the condition
	 * holds; fails after 10 s.
	 */
	protected static void waitUntil(BooleanSupplier condition) {
		waitUntil(condition, 10);
	}

	/** The same, failing after the given seconds. */
	protected static void waitUntil(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in " + seconds + " s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast with that text. */
	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text of a TextView in a screen. */
	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of a TextView in a row or a view. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
