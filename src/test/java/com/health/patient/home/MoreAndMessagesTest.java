/*
 * Drives the more menu and the message screens under Robolectric, against backend data that
 * loggedIn prepares before each test. The menu test waits for the care team to load and unlock the
 * doctor items. It then clicks each tile and checks the screen it opens. Finally it drops the
 * careTeam table and checks that a fresh menu keeps the doctor item unclickable. The message tests
 * check the list against the stored exercise prescription and the local tb_message table, and
 * check that a recycled row shows no text left over from the date before.
 */
package com.health.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.adapter.MessageAdapter;
import com.health.patient.db.MessageDBHelper;
import com.health.patient.entity.PrescriptionEntity;
import com.health.patient.tool.Common;
import com.health.patient.ui.CommentActivity_;
import com.health.patient.ui.HealthKnowledgeActivity_;
import com.health.patient.ui.HomeActivity;
import com.health.patient.ui.MoreIndexActivity_;
import com.health.patient.ui.MyDoctorActivity_;
import com.health.patient.ui.MyMessageActivity_;
import com.health.patient.ui.PoseQuestionActivity_;
import com.health.patient.ui.PrescriptionActivity_;
import com.health.patient.ui.SettingActivity;

/** The "more" menu and its doctor gate, and the prescription messages. */
public class MoreAndMessagesTest extends HomeTestBase {

	@Test
	public void moreMenuGatesDoctorItemsAndOpensItsScreens() {
		loggedIn();
		Activity more = Robolectric.buildActivity(MoreIndexActivity_.class).setup().get();
		View unassigned = more.findViewById(R.id.moren_wfp);
		// Both conditions are waited on together: the doctor tile becomes clickable and the
		// unassigned notice goes away only after the care team data has been applied, so clicking
		// earlier would race that load.
		waitUntil(() -> more.findViewById(R.id.more_mydoctor).isClickable() && unassigned.getVisibility() == View.GONE);
		assertEquals("张三", ((TextView) more.findViewById(R.id.more_name)).getText().toString());
		// Each click is checked at once because assertOpens takes the next started intent off
		// Robolectric's queue; batching the clicks would compare each screen against the wrong
		// intent.
		more.findViewById(R.id.more_mydoctor).performClick();
		assertOpens(MyDoctorActivity_.class);
		more.findViewById(R.id.more_tiwen).performClick();
		assertOpens(PoseQuestionActivity_.class);
		more.findViewById(R.id.more_pingjia).performClick();
		assertOpens(CommentActivity_.class);
		more.findViewById(R.id.more_message).performClick();
		assertOpens(MyMessageActivity_.class);
		more.findViewById(R.id.more_health).performClick();
		assertOpens(HealthKnowledgeActivity_.class);
		more.findViewById(R.id.more_set).performClick();
		assertOpens(SettingActivity.class);
		more.findViewById(R.id.more_geren).performClick();
		assertOpens(PrescriptionActivity_.class);

		// no care team: the doctor items are switched off
		backend.data.remove("careTeam");
		// A new activity is built so it reads the backend without the careTeam table; the first
		// activity has already applied the care team it loaded.
		Activity none = Robolectric.buildActivity(MoreIndexActivity_.class).setup().get();
		waitUntil(() -> none.findViewById(R.id.moren_wfp).getVisibility() == View.VISIBLE);
		assertFalse(none.findViewById(R.id.more_mydoctor).isClickable());
	}

	@Test
	public void messagesListThisWeekUpToTodayNewestFirst() {
		loggedIn();
		// stt is set to 1 before the screen opens so that the assertion right after setup can show
		// the screen has reset it to 0.
		HomeActivity.stt = 1;
		Activity messages = Robolectric.buildActivity(MyMessageActivity_.class).setup().get();
		assertEquals(0, HomeActivity.stt);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The LIKE pattern is today's yyyy-MM-dd followed by %, so it matches a row stored at any
		// time today for this card; exactly one such row is expected after the screen opens.
		Cursor seen = new MessageDBHelper(app()).getReadableDatabase().rawQuery(
				"SELECT * FROM tb_message WHERE user_id = ? and datetime like ?", new String[] { CARD, today + "%" });
		assertEquals(1, seen.getCount());
		seen.close();

		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// The list holds one row per day from Monday up to today, so its size equals the weekday
		// number; for example, on a Wednesday getWeekDay gives 3 and there are three rows, with
		// today's first.
		int weekday = Common.getWeekDay();
		assertEquals(weekday, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals(today, ((TextView) first.findViewById(R.id.messagelist_time)).getText().toString());
		// Row 0 is today, so its content must equal the lines expectedContent builds from today's
		// entry in the stored prescription.
		assertEquals(expectedContent(weekday), ((TextView) first.findViewById(R.id.messagelist_content)).getText().toString());
	}

	@Test
	public void aReusedMessageRowShowsNoItemsOfTheDateBefore() {
		// The adapter is used without any activity, fed two dates: the first with one warm-up item
		// and the second with an empty item list.
		MessageAdapter adapter = new MessageAdapter(app());
		adapter.setData(new Gson().fromJson("[{\"CurrentDate\":\"2026-12-05\",\"PrescriptionBaseLst\":[{\"Type\":1,\"Content\":\"10分钟\"}]},"
				+ "{\"CurrentDate\":\"2026-12-06\",\"PrescriptionBaseLst\":[]}]", new TypeToken<List<PrescriptionEntity>>() {}.getType()));
		View row = adapter.getView(0, null, null);
		assertEquals("热身:10分钟", ((TextView) row.findViewById(R.id.messagelist_content)).getText().toString());
		// Passing the row back as convertView makes the adapter reuse it, so the second date's
		// empty list must overwrite the first date's text rather than leave it in place.
		adapter.getView(1, row, null);
		assertEquals("2026-12-06", ((TextView) row.findViewById(R.id.messagelist_time)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.messagelist_content)).getText().toString());
	}

	/** The lines of that weekday's items in the stored prescription, as the row shows them. */
	private String expectedContent(int weekday) {
		// The labels are indexed by item Type minus one: Type 1 is warm-up, 2 resistance, 3
		// aerobic and 4 stretching.
		String[] names = { "热身:", "抗阻:", "有氧:", "拉伸:" };
		StringBuilder s = new StringBuilder();
		JsonObject p = backend.find("exercisePrescriptions", "UserCardId", CARD);
		// Days starts with Monday at index 0, hence weekday - 1; Wednesday (3) reads Days[2].
		for (JsonElement e : p.getAsJsonArray("Days").get(weekday - 1).getAsJsonObject().getAsJsonArray("Items")) {
			JsonObject item = e.getAsJsonObject();
			// A newline goes between items but not before the first; for example, a Type 1 item
			// "10分钟" followed by a Type 4 item "瑜伽 20分钟" gives "热身:10分钟", a newline, then "拉伸:瑜伽
			// 20分钟".
			s.append(s.length() == 0 ? "" : "\n").append(names[item.get("Type").getAsInt() - 1]).append(item.get("Content").getAsString());
		}
		return s.toString();
	}
}
