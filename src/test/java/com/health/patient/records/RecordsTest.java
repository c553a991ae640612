/*
 * Covers the health records screens: the health tab chart, the health file summary, the four entry
 * forms, the history list and the period charts. Readings live in the backend tables bodyQuality,
 * bloodPressure, bloodSugar and bloodFat. The tests read the newest row with last, append sugar
 * readings with addSugar, or edit rows directly before building a screen. Entry forms are filled
 * by typing into fields and sent with submit, which confirms the latest AlertDialog. Many checks
 * wait on a text value or on chart data, because loading continues after setup returns.
 */
package com.health.patient.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.health.patient.AppTestBase;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.ui.HealthFilesActivity_;
import com.health.patient.ui.HistoryChartActivity_;
import com.health.patient.ui.HistoryDayChartActivity_;
import com.health.patient.ui.HistoryRecordActivity_;
import com.health.patient.ui.TiZhongTiZhiInsertActivity_;
import com.health.patient.ui.XueTangInsertActivity_;
import com.health.patient.ui.XueYaInsertActivity_;
import com.health.patient.ui.XueZhiInsertActivity_;

/** The 健康 tab, the health file summary, the entry screens, the history lists and the charts. */
public class RecordsTest extends AppTestBase {

	/**
	 * Returns the resource id the view's background drawable was created from, so status icons can
	 * be compared with R.drawable ids.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Both chart screens use this same chart view id.
	 */
	private static LineChart chart(Activity a) {
		return (LineChart) a.findViewById(R.id.chat1);
	}

	/** The newest stored reading of a kind (backend table). */
	private JsonObject last(String table) {
		// New rows are appended at the end, so the last element is the newest reading; the table
		// must not be empty.
		JsonArray rows = backend.table(table);
		return rows.get(rows.size() - 1).getAsJsonObject();
	}

	/** Clicks submit and confirms the dialog; a stored reading closes the screen. */
	private static void submit(Activity a, int id) {
		// The test assumes valid input: when a field has an error no dialog opens, and
		// getLatestAlertDialog returns null or an older dialog; callers then wait for isFinishing.
		a.findViewById(id).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void healthTabChartsTheLatestReadingsAndOpensTheHealthFile() {
		loggedIn();
		HistoryDayChartActivity_ tab = Robolectric.buildActivity(HistoryDayChartActivity_.class).setup().get();
		// The weight text fills in once the latest body reading has loaded, so the checks after it
		// see the loaded state.
		waitUntil(() -> "70.0kg".equals(text(tab, R.id.hischart_bottom_left_second_text)));
		assertEquals("BMI", text(tab, R.id.hischart_bottom_right_frist_text));
		assertEquals("2026-11-09", text(tab, R.id.hischart_date));
		assertEquals(2, chart(tab).getData().getDataSets().get(0).getYVals().size());

		tab.findViewById(R.id.hischart_bloodpressurebtn).performClick();
		// Switching to blood pressure reloads the view; waiting for the new value avoids reading
		// the chart of the previous kind.
		waitUntil(() -> "85.0mmHg".equals(text(tab, R.id.hischart_bottom_left_second_text)));
		// one page (7) of the 9 seeded readings, oldest first
		assertEquals(7, chart(tab).getData().getXVals().size());
		assertEquals("11-03", chart(tab).getData().getXVals().get(0));

		// the newest sugar reading has no fasting value: not measured, not 0.0
		addSugar(new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + " 00:00:01", 0, 7.8);
		// Timed 00:00:01 today, the added reading is the newest, so the sugar view shows its
		// post-meal 7.8, and its fasting 0 appears as --.
		tab.findViewById(R.id.hischart_bloodsugarbtn).performClick();
		waitUntil(() -> "7.8mmol/L".equals(text(tab, R.id.hischart_bottom_right_second_text)));
		assertEquals("--", text(tab, R.id.hischart_bottom_left_second_text));

		tab.findViewById(R.id.hischart_input_btn).performClick();
		assertEquals(HealthFilesActivity_.class.getName(),
				shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void healthFileShowsTheLatestOfEachKindWithColoursAndStatus() {
		loggedIn();
		HealthFilesActivity_ files = Robolectric.buildActivity(HealthFilesActivity_.class).setup().get();
		// The test waits for the BMI text so the colour and icon checks below run on loaded data.
		waitUntil(() -> "24.22".equals(text(files, R.id.files_bmi)));
		assertEquals(files.getResources().getColor(R.color.orangetitle),
				((TextView) files.findViewById(R.id.files_bmi)).getCurrentTextColor());
		assertEquals(R.drawable.cz_ico, icon(files, R.id.files_image1));
		assertEquals("85", text(files, R.id.files_ssymmhg));
		assertEquals(files.getResources().getColor(R.color.green_text),
				((TextView) files.findViewById(R.id.files_ssymmhg)).getCurrentTextColor());
		assertEquals(R.drawable.low_ico, icon(files, R.id.files_image2));
		assertEquals("6.5", text(files, R.id.files_kfxt));
		assertEquals(View.INVISIBLE, files.findViewById(R.id.files_chxt).getVisibility());
		assertEquals(R.drawable.high_ico, icon(files, R.id.files_image3));
		assertEquals("4.8", text(files, R.id.files_tc));
		assertEquals(R.drawable.ok_ico, icon(files, R.id.files_image4));

		files.findViewById(R.id.files_xuezhi).performClick();
		Intent next = shadowOf(files).getNextStartedActivity();
		assertEquals(XueZhiInsertActivity_.class.getName(), next.getComponent().getClassName());
		// The tile passes the latest record's status as the status extra, and the -1 default would
		// reveal a missing extra.
		assertEquals(1, next.getIntExtra("status", -1));
	}

	@Test
	public void healthFileTilesOpenWithNoStatusWhenTheLatestRecordFailedToLoad() {
		loggedIn();
		// With the REST path at a refusing port, the latest-record loads fail with the timeout
		// toast.
		InnerContacts.REST_SERVICE_PATH = "http://127.0.0.1:1/svc";
		HealthFilesActivity_ files = Robolectric.buildActivity(HealthFilesActivity_.class).setup().get();
		waitForToast("请求超时!");
		files.findViewById(R.id.files_xueya).performClick();
		Intent next = shadowOf(files).getNextStartedActivity();
		assertEquals(XueYaInsertActivity_.class.getName(), next.getComponent().getClassName());
		// With no loaded record, the tile still sends a status extra of 0 rather than leaving it
		// out, which would give the -1 default.
		assertEquals(0, next.getIntExtra("status", -1));
	}

	@Test
	public void readingsOfEachKindAreStored() {
		loggedIn();
		XueYaInsertActivity_ xueya = Robolectric.buildActivity(XueYaInsertActivity_.class).setup().get();
		type(xueya, R.id.xueya_ssy, "150");
		type(xueya, R.id.xueya_szy, "95");
		submit(xueya, R.id.xueya_tijiao);
		// The form closes only after the reading is stored, so waiting for isFinishing puts the
		// backend check after the write.
		waitUntil(xueya::isFinishing);
		assertEquals(150, last("bloodPressure").get("user_sbp").getAsDouble(), 0);

		TiZhongTiZhiInsertActivity_ tztz = Robolectric.buildActivity(TiZhongTiZhiInsertActivity_.class).setup().get();
		type(tztz, R.id.tztz_height, "170");
		type(tztz, R.id.tztz_weight, "80");
		submit(tztz, R.id.tztz_tijiao);
		waitUntil(tztz::isFinishing);
		// BMI is weight divided by height in metres squared, to one decimal: 80 / 1.7² = 80 / 2.89
		// ≈ 27.68, so 27.7 is both shown and stored.
		assertEquals("27.7", text(tztz, R.id.tztz_bmi));
		assertEquals(27.7, last("bodyQuality").get("user_bmi").getAsDouble(), 0);

		XueTangInsertActivity_ xuetang = Robolectric.buildActivity(XueTangInsertActivity_.class).setup().get();
		type(xuetang, R.id.xuetang_chxt, "3.2");
		submit(xuetang, R.id.xuetang_tijiao);
		waitUntil(xuetang::isFinishing);
		// Only the post-meal value was typed, so the stored fasting value is 0.
		assertEquals(0, last("bloodSugar").get("user_fbg").getAsDouble(), 0);

		XueZhiInsertActivity_ xuezhi = Robolectric.buildActivity(XueZhiInsertActivity_.class).setup().get();
		type(xuezhi, R.id.xuezhi_tc, "5.0");
		type(xuezhi, R.id.xuezhi_tg, "1.0");
		type(xuezhi, R.id.xuezhi_hdlc, "0.9");
		type(xuezhi, R.id.xuezhi_ldlc, "3.0");
		submit(xuezhi, R.id.xuezhi_tijiao);
		waitUntil(xuezhi::isFinishing);
		assertEquals(0.9, last("bloodFat").get("HDL").getAsDouble(), 0);
	}

	@Test
	public void emptyOrZeroFieldsShowTheirErrorAndAnUnknownCardFails() {
		loggedIn();
		// The row count is taken before the attempts and must be unchanged at the end, because no
		// attempt here may store a reading.
		int stored = backend.table("bodyQuality").size();
		TiZhongTiZhiInsertActivity_ tztz = Robolectric.buildActivity(TiZhongTiZhiInsertActivity_.class).setup().get();
		// An empty height fails first, and the error is set on that field, not shown in a dialog.
		tztz.findViewById(R.id.tztz_tijiao).performClick();
		assertEquals("请补充身高！", ((EditText) tztz.findViewById(R.id.tztz_height)).getError().toString());
		type(tztz, R.id.tztz_height, "170");
		// A weight of 0 counts as bad input, not as a missing value.
		type(tztz, R.id.tztz_weight, "0");
		tztz.findViewById(R.id.tztz_tijiao).performClick();
		assertEquals("体重输入有误！", ((EditText) tztz.findViewById(R.id.tztz_weight)).getError().toString());
		// None of these validation failures opens the confirmation dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		XueTangInsertActivity_ xuetang = Robolectric.buildActivity(XueTangInsertActivity_.class).setup().get();
		xuetang.findViewById(R.id.xuetang_tijiao).performClick();
		// Either sugar value is enough; with both empty, the error goes on the fasting field.
		assertEquals("请补充空腹血糖或餐后血糖！", ((EditText) xuetang.findViewById(R.id.xuetang_kfxt)).getError().toString());

		XueZhiInsertActivity_ xuezhi = Robolectric.buildActivity(XueZhiInsertActivity_.class).setup().get();
		type(xuezhi, R.id.xuezhi_tc, "5.0");
		type(xuezhi, R.id.xuezhi_tg, "1.0");
		type(xuezhi, R.id.xuezhi_hdlc, "1.2");
		xuezhi.findViewById(R.id.xuezhi_tijiao).performClick();
		// Three lipid values are filled in, and the error lands on the one still empty, LDL.
		assertEquals("请补充低密度脂蛋白！", ((EditText) xuezhi.findViewById(R.id.xuezhi_ldlc)).getError().toString());

		// With an unknown card the backend rejects the insert, even though the reused form now
		// passes validation and reaches the dialog.
		com.health.patient.tool.Define.USER_CardId = "nobody";
		type(tztz, R.id.tztz_weight, "60");
		submit(tztz, R.id.tztz_tijiao);
		waitForToast("提交失败");
		// The failed submit must not have added a bodyQuality row.
		assertEquals(stored, backend.table("bodyQuality").size());
	}

	@Test
	public void aLoneDecimalPointIsAnInputErrorOnEachEntryScreen() {
		loggedIn();
		XueYaInsertActivity_ xueya = Robolectric.buildActivity(XueYaInsertActivity_.class).setup().get();
		// A lone "." is treated as bad input, not as empty, on each form, and the error goes on
		// that field.
		type(xueya, R.id.xueya_ssy, ".");
		type(xueya, R.id.xueya_szy, "80");
		xueya.findViewById(R.id.xueya_tijiao).performClick();
		assertEquals("收缩压输入有误！", ((EditText) xueya.findViewById(R.id.xueya_ssy)).getError().toString());

		TiZhongTiZhiInsertActivity_ tztz = Robolectric.buildActivity(TiZhongTiZhiInsertActivity_.class).setup().get();
		type(tztz, R.id.tztz_height, "170");
		type(tztz, R.id.tztz_weight, ".");
		tztz.findViewById(R.id.tztz_tijiao).performClick();
		assertEquals("体重输入有误！", ((EditText) tztz.findViewById(R.id.tztz_weight)).getError().toString());

		XueTangInsertActivity_ xuetang = Robolectric.buildActivity(XueTangInsertActivity_.class).setup().get();
		type(xuetang, R.id.xuetang_kfxt, ".");
		xuetang.findViewById(R.id.xuetang_tijiao).performClick();
		assertEquals("空腹血糖输入有误！", ((EditText) xuetang.findViewById(R.id.xuetang_kfxt)).getError().toString());

		XueZhiInsertActivity_ xuezhi = Robolectric.buildActivity(XueZhiInsertActivity_.class).setup().get();
		type(xuezhi, R.id.xuezhi_tc, ".");
		xuezhi.findViewById(R.id.xuezhi_tijiao).performClick();
		assertEquals("总胆固醇输入有误！", ((EditText) xuezhi.findViewById(R.id.xuezhi_tc)).getError().toString());
		// None of the four forms reached its confirmation dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void historyListShowsDaysAndPagesWithPullUpForBloodPressure() {
		loggedIn();
		// type 2 selects the blood pressure history, whose title is checked below; the other
		// extras seed the header for 2026-11-09.
		Intent intent = new Intent().putExtra("type", 2).putExtra("date", "2026-11-09").putExtra("data1", "85")
				.putExtra("data2", "55").putExtra("status", 3);
		HistoryRecordActivity_ history = Robolectric.buildActivity(HistoryRecordActivity_.class, intent).setup().get();
		View relist = history.findViewById(R.id.recode_relist);
		// The day list is the first child of the pull-up container: the container gets the
		// touches, and the list gets the selection.
		ListView days = (ListView) ((ViewGroup) relist).getChildAt(0);
		ListView records = (ListView) history.findViewById(R.id.record_list);
		// The first page holds seven days.
		waitUntil(() -> days.getAdapter().getCount() == 7);
		assertEquals("血压历史记录", text(history, R.id.record_title));
		assertEquals("2026-11-09", text(history, R.id.record_lay61));
		// header row plus the one reading of 11-09
		assertEquals(2, records.getAdapter().getCount());
		View row = records.getAdapter().getView(1, null, records);
		assertEquals("偏低", ((TextView) row.findViewById(R.id.lishi_list6)).getText().toString());

		// scrolled to the end, a pull-up loads the next page (the two oldest days) into the day list
		days.setSelection(6);
		// A pull-up loads more only when the list cannot scroll further down, so after selecting
		// the last day the test waits until it has reached the end.
		waitUntil(() -> !days.canScrollVertically(1));
		long t = SystemClock.uptimeMillis();
		// A down at y 300 followed by an up at y 10 makes an upward drag on the container.
		relist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		relist.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		waitForToast("数据加载完成");
		// The seven days plus the two older days from the second page make nine.
		assertEquals(9, days.getAdapter().getCount());

		// Row 8 is the oldest day, and clicking its date loads that day's readings into the record
		// list.
		days.getAdapter().getView(8, null, days).findViewById(R.id.datelist_date).performClick();
		waitUntil(() -> "2026-11-01".equals(text(history, R.id.record_lay61)));
		row = records.getAdapter().getView(1, null, records);
		assertEquals("118.0", ((TextView) row.findViewById(R.id.lishi_list4)).getText().toString());
		assertEquals("正常", ((TextView) row.findViewById(R.id.lishi_list6)).getText().toString());
	}

	@Test
	public void chartShowsTheChosenPeriodsReadings() {
		loggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		String yesterday = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 86400000L));
		// Today gets fasting values 5.0, 6.0 and 0, and post-meal values 7.0, 0 and 5.6; yesterday
		// gets 4.0 and 6.0.
		addSugar(today + " 00:00:01", 5.0, 7.0);
		addSugar(today + " 00:00:02", 6.0, 0);
		addSugar(today + " 00:00:03", 0, 5.6);
		addSugar(yesterday + " 00:00:01", 4.0, 6.0);

		// flag 3 opens the sugar chart; dataset 0 holds fasting values and dataset 1 post-meal
		// values.
		HistoryChartActivity_ chart = Robolectric.buildActivity(HistoryChartActivity_.class,
				new Intent().putExtra("flag", 3)).setup().get();
		waitUntil(() -> chart(chart).getData() != null);
		assertEquals("空腹血糖", text(chart, R.id.hischart_yellow_text));
		// the unmeasured 0s are not drawn; the labels keep the decimals
		assertEquals(2, chart(chart).getData().getDataSets().get(0).getYVals().size());
		LineDataSet postMeal = chart(chart).getData().getDataSets().get(1);
		assertEquals(2, postMeal.getYVals().size());
		// Post-meal point 1 is 5.6, and the formatter must print it with its decimal.
		assertEquals("5.6", postMeal.getValueFormatter().getFormattedValue(postMeal.getYVals().get(1).getVal(), null, 1, null));
		// and the day's table says so
		HistoryRecordActivity_ table = Robolectric.buildActivity(HistoryRecordActivity_.class,
				new Intent().putExtra("type", 3)).setup().get();
		ListView records = (ListView) table.findViewById(R.id.record_list);
		// The table has a header row plus today's three readings, and the first reading's checked
		// cell holds an unmeasured 0, shown as --.
		waitUntil(() -> records.getAdapter().getCount() == 4);
		assertEquals("--", ((TextView) records.getAdapter().getView(1, null, records).findViewById(R.id.lishi_list4)).getText().toString());

		// hischart_left steps back one period to yesterday, which has a single fasting value, 4.0.
		chart.findViewById(R.id.hischart_left).performClick();
		waitUntil(() -> chart(chart).getData().getDataSets().get(0).getYVals().size() == 1);
		assertEquals(4.0f, chart(chart).getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);

		// Two more steps back reach a period with no readings, so the no-data view appears.
		chart.findViewById(R.id.hischart_left).performClick();
		chart.findViewById(R.id.hischart_left).performClick();
		waitUntil(() -> chart.findViewById(R.id.hischart_nodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bodyWeekChartShowsTheWeeksAverages() {
		loggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		JsonArray rows = backend.table("bodyQuality");
		// Two readings today, 60 and 64 kg at 160 cm, give a mean weight of 62.0; BMI is w / 1.6²
		// = w / 2.56, so the mean BMI is 62 / 2.56 ≈ 24.22.
		for (double w : new double[] { 60, 64 }) {
			JsonObject row = new JsonObject();
			row.addProperty("id", rows.size() + 1);
			row.addProperty("user_cardid", CARD);
			// The seconds digit is the row count, which keeps the times distinct only while the
			// table has fewer than ten rows.
			row.addProperty("measure_time", today + " 00:00:0" + rows.size());
			row.addProperty("user_height", 160.0);
			row.addProperty("user_weight", w);
			row.addProperty("user_bmi", w / 2.56);
			rows.add(row);
		}
		HistoryChartActivity_ chart = Robolectric.buildActivity(HistoryChartActivity_.class,
				new Intent().putExtra("flag", 1)).setup().get();
		// The week button switches the chart to weekly data, loading the averages and the readings
		// separately.
		chart.findViewById(R.id.hischart_weekbtn).performClick();
		// the averages and the week's readings arrive separately
		waitUntil(() -> text(chart, R.id.hischart_yellow_text).contains("均值") && chart(chart).getData() != null);
		assertEquals("体重 均值62.0kg", text(chart, R.id.hischart_yellow_text));
		assertEquals("BMI 均值24.22", text(chart, R.id.hischart_blue_text));
		// The weekly chart plots the two readings added today.
		assertEquals(2, chart(chart).getData().getDataSets().get(0).getYVals().size());
	}

	/**
	 * Appends a blood sugar row for this card, where 0 in fbg or pbg means not measured; ids start
	 * at the table size plus 10.
	 */
	private void addSugar(String time, double fbg, double pbg) {
		JsonArray rows = backend.table("bloodSugar");
		JsonObject row = new JsonObject();
		row.addProperty("id", rows.size() + 10);
		row.addProperty("user_cardid", CARD);
		row.addProperty("measure_time", time);
		row.addProperty("user_fbg", fbg);
		row.addProperty("user_pbg", pbg);
		row.addProperty("measure_status", 1);
		rows.add(row);
	}
}
