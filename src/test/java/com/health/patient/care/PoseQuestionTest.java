/*
 * Exercises the question screen for the logged-in user's main doctor. A question is checked for
 * length, confirmed and stored in the backend's questions table. The history list then reloads
 * with the new entry first, and tapping an answered row opens its detail activity showing the
 * reply time and the doctor's answer. The second test replaces the GetDoctorByUser handler with
 * one returning Backend.rsa("null") and expects the submit to be refused.
 */
package com.health.patient.care;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.patient.R;
import com.health.patient.ui.HisDetailActivity;
import com.health.patient.ui.PoseQuestionActivity_;

import backend.Backend;

/** Asking the main doctor, the question history and an answered question's details. */
public class PoseQuestionTest extends CareTestBase {

	@Test
	public void asksAndOpensAnAnsweredQuestion() {
		loggedIn();
		Activity a = Robolectric.buildActivity(PoseQuestionActivity_.class).setup().get();
		waitUntil(() -> text(a, R.id.pose_name).equals("李明"));
		assertEquals("单位:心脏康复中心", text(a, R.id.pose_danwei));
		assertEquals("职称:主任医师", text(a, R.id.pose_zhiwei));

		EditText content = a.findViewById(R.id.pose_content);
		// A too-short text is refused by toast before any confirmation; the longer text then needs
		// confirm() to be sent.
		content.setText("short");
		a.findViewById(R.id.pose_tijiao).performClick();
		waitForToast("咨询内容过于简短,请补充!");
		content.setText("How long should I walk each day?");
		a.findViewById(R.id.pose_tijiao).performClick();
		confirm();
		waitForToast("提交成功!");
		// Success clears the input, and the table ends with three questions: the new one plus the
		// two the count implies were there before.
		assertEquals("", content.getText().toString());
		assertEquals(3, backend.table("questions").size());

		a.findViewById(R.id.pose_lishi).performClick();
		ListView list = a.findViewById(R.id.pose_list);
		// The history list fills asynchronously, so the test polls until three rows exist. Row 0
		// is the new unanswered question and row 2 an answered one.
		waitUntil(() -> count(list) == 3);
		assertEquals("How long should I walk each day?", text(row(list, 0), R.id.hislist_question));
		assertEquals("未回答", text(row(list, 0), R.id.hislist_state));
		assertEquals("已回答", text(row(list, 2), R.id.hislist_state));
		row(list, 2).findViewById(R.id.hislist_content).performClick();
		// The detail screen is started from a list row, so the test polls the application shadow
		// until an intent is queued before taking it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent detail = nextStarted();
		assertEquals(HisDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(HisDetailActivity.class, detail).setup().get();
		assertEquals("2026-12-02 15:30:00", text(d, R.id.hisdetail_hftime));
		assertEquals("李明: 一般休息五到十分钟内回落到静息心率附近。", text(d, R.id.hisdetail_huifu));
	}

	@Test
	public void anEmptyDoctorReplyRefusesTheQuestion() {
		loggedIn();
		AtomicBoolean asked = new AtomicBoolean();
		// The flag records that the screen really asked for the doctor, so the click below never
		// runs before the request.
		backend.on("GetDoctorByUser", r -> {
			asked.set(true);
			return Backend.rsa("null");
		});
		Activity a = Robolectric.buildActivity(PoseQuestionActivity_.class).setup().get();
		waitUntil(asked::get);
		long parsed = System.currentTimeMillis() + 300; // the reply is read just after it is sent
		// Busy-waits 300 ms after the request so the empty reply has been handled before submit is
		// clicked.
		waitUntil(() -> System.currentTimeMillis() > parsed);
		a.findViewById(R.id.pose_tijiao).performClick();
		waitForToast("抱歉,暂无可咨询医生!");
	}
}
