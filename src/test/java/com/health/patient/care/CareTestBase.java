package com.health.patient.care;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.health.patient.AppTestBase;

/** What the care area's tests share. */
public abstract class CareTestBase extends AppTestBase {

	/** Confirms the AlertDialog that is showing. */
	protected static void confirm() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The next activity started anywhere in the app (or null). */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Row i of a list as its adapter builds it. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	protected static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Drops the rows of a table whose key holds the value. */
	protected void removeRows(String table, String key, String value) {
		JsonArray rows = backend.table(table);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonElement v = rows.get(i).getAsJsonObject().get(key);
			if (v != null && v.getAsString().equals(value)) {
				rows.remove(i);
			}
		}
	}
}
