/*
 * Exercises the health knowledge list against the backend's knowledge table. It covers paging by
 * pulling up past the last row, keyword search, choosing a category from a popup, opening an
 * article in a WebView screen, continuing after a failed page and an article without a link.
 * pullUp lays the list out at its last row, asserts that it cannot scroll further down, then sends
 * a drag upward so that the pull-to-refresh view asks for the next page.
 */
package com.health.patient.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.patient.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.ui.HealthKnowledgeActivity_;
import com.health.patient.ui.HealthWebDetailActivity;

/** Articles by page, search, category, and reading one. */
public class HealthKnowledgeTest extends CareTestBase {

	/** Scrolls the list to its last row, then drags it up. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		// setSelection takes effect only at the next layout. Re-measuring at the list's own size
		// applies it here without a frame.
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// If the list could still scroll, the drag would scroll it rather than start a load, so
		// the drag requires this.
		assertFalse(list.canScrollVertically(1));
		long t = SystemClock.uptimeMillis();
		// The touch moves from y 300 to 200 to 100 over 200 ms, a 200-pixel upward drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void pagesSearchesFiltersAndOpensAnArticle() throws Exception {
		loggedIn();
		Activity a = Robolectric.buildActivity(HealthKnowledgeActivity_.class).setup().get();
		PullToRefreshListView pull = a.findViewById(R.id.healthknow_list);
		ListView list = pull.getRefreshableView();
		// The first page holds the 5 seeded articles, with times shown as yyyy-MM-dd HH:mm.
		waitUntil(() -> count(list) == 5);
		assertEquals("阿司匹林服用须知", text(row(list, 0), R.id.knowledge_title));
		assertEquals("2026-11-15 08:00", text(row(list, 0), R.id.knowledge_time));
		pullUp(pull);
		waitForToast("没有更多了");
		// When a page comes back empty, the list keeps its rows.
		assertEquals(5, count(list));

		((EditText) a.findViewById(R.id.healthknow_q)).setText("体重");
		a.findViewById(R.id.healthknow_search).performClick();
		waitUntil(() -> count(list) == 1);
		assertEquals("BMI与体重管理", text(row(list, 0), R.id.knowledge_title));

		((EditText) a.findViewById(R.id.healthknow_q)).setText("");
		a.findViewById(R.id.text_category).performClick();
		ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rootcategory);
		int diet = 0;
		// The category is looked up by its text, so the test does not depend on the popup's order.
		while (!String.valueOf(categories.getAdapter().getItem(diet)).contains("合理膳食")) {
			diet++;
		}
		categories.performItemClick(row(categories, diet), diet, diet);
		waitUntil(() -> count(list) == 2);
		assertEquals("合理膳食", text(a, R.id.text_category));
		assertEquals("BMI与体重管理", text(row(list, 0), R.id.knowledge_title));

		row(list, 1).findViewById(R.id.knowledge_view).performClick();
		// peek waits without consuming, then nextStarted takes the intent to build the detail
		// screen from.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent open = nextStarted();
		assertEquals(HealthWebDetailActivity.class.getName(), open.getComponent().getClassName());
		String url = open.getStringExtra("url");
		Activity page = Robolectric.buildActivity(HealthWebDetailActivity.class, open).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		// Reading the URL from the backend shows that the link leads to the article's text, not
		// only that the WebView loaded it.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("每日食盐不超过五克"));
		}
	}

	@Test
	public void afterAFailedPageLoadMoreStillWorks() {
		loggedIn();
		Activity a = Robolectric.buildActivity(HealthKnowledgeActivity_.class).setup().get();
		PullToRefreshListView pull = a.findViewById(R.id.healthknow_list);
		waitUntil(() -> count(pull.getRefreshableView()) == 5);
		// A row with only an Id makes the next page request fail. Once it is removed, the
		// following pull must still reach the end, so the failure did not stop paging.
		JsonObject broken = new JsonObject();
		broken.addProperty("Id", 9);
		backend.table("knowledge").add(broken);
		pullUp(pull);
		waitForToast("请求失败");
		backend.table("knowledge").remove(broken);
		pullUp(pull);
		waitForToast("没有更多了");
	}

	@Test
	public void aFurtherPageIsAppendedWhereTheListWas() {
		// Twenty more rows make 25 in all, so the first page fills 20 rows and a second page adds
		// 5.
		for (int i = 0; i < 20; i++) {
			JsonObject older = new JsonObject();
			older.addProperty("Id", 100 + i);
			older.addProperty("TypeCode", "1");
			older.addProperty("Title", "康复随笔" + i);
			older.addProperty("Publisher", "康复科");
			older.addProperty("PublishTime", "2025/01/01 08:00:00");
			backend.table("knowledge").add(older);
		}
		loggedIn();
		Activity a = Robolectric.buildActivity(HealthKnowledgeActivity_.class).setup().get();
		PullToRefreshListView pull = a.findViewById(R.id.healthknow_list);
		ListView list = pull.getRefreshableView();
		waitUntil(() -> count(list) == 20);
		pullUp(pull);
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		waitUntil(() -> count(list) == 25);
		// The first visible position is read before the second page arrives and compared after, so
		// the appended rows must not move the view.
		assertEquals(first, list.getFirstVisiblePosition());
	}

	@Test
	public void anArticleWithoutLinkSaysSo() {
		// Replaces the QueryKnowledge reply with one article that has a title and time but no link
		// field.
		backend.on("QueryKnowledge", r -> "{\"lst\":[{\"Title\":\"康复随笔\",\"PublishTime\":\"2026/11/01 08:00:00\"}]}");
		loggedIn();
		Activity a = Robolectric.buildActivity(HealthKnowledgeActivity_.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.healthknow_list)).getRefreshableView();
		waitUntil(() -> count(list) == 1);
		row(list, 0).findViewById(R.id.knowledge_view).performClick();
		waitForToast("暂无链接");
	}
}
