/*
 * Tests the diet diary tab of the health files screen, the food picker and the food detail screen,
 * all against rows put into the backend's dietRecords table. Meals are numbered 1 to 4, and LISTS
 * and SUBMITS map each number to its list and submit view. A typical test seeds records, opens the
 * diet tab and feeds a picker result back to the files activity. It then edits a new row's weight
 * or count, submits, and checks both the rows shown and the records the backend holds. Saved rows
 * show disabled fields, and a meal's submit button is clickable only while that meal has unsaved
 * foods.
 */
package com.health.patient.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.health.patient.AppTestBase;
import com.health.patient.ui.FoodDetailActivity;
import com.health.patient.ui.FoodSelectorActivity_;
import com.health.patient.ui.HealthFilesActivity_;

/** The diet diary of the health files, the food picker and the food details. */
public class DietDiaryTest extends AppTestBase {

	/**
	 * Today's date in the slash form the records are written with. The screen shows times with
	 * dashes, so assertions replace '/' by '-'.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	/**
	 * Index 0 is filler so a meal number 1–4 can index the array directly.
	 */
	private static final int[] LISTS = { 0, R.id.ssjl_layout1, R.id.ssjl_layout2, R.id.ssjl_layout3, R.id.ssjl_layout4 };
	private static final int[] SUBMITS = { 0, R.id.ssjl_tijiao1, R.id.ssjl_tijiao2, R.id.ssjl_tijiao3, R.id.ssjl_tijiao4 };

	/**
	 * Appends a record to the backend table with id 100 plus the current row count, so ids stay
	 * distinct while rows are only appended before the screen loads.
	 */
	private void record(String card, int meal, String name, double weight, double copies, String time) {
		JsonArray records = backend.table("dietRecords");
		JsonObject row = new JsonObject();
		row.addProperty("DietaryId", 100 + records.size());
		row.addProperty("CardId", card);
		row.addProperty("MealtimeClass", meal);
		row.addProperty("FoodsName", name);
		row.addProperty("FoodsWeight", weight);
		row.addProperty("FoodsCopies", copies);
		row.addProperty("InputTime", time);
		records.add(row);
	}

	/** The health files on the diet tab, once today's records (at least the extra meal's walnut) are shown. */
	private HealthFilesActivity_ openFiles() {
		// Seeding comes before loggedIn and the build, so records a test added earlier are part of
		// the first load too.
		record(CARD, 4, "核桃", 20, 0, TODAY + " 10:00:00");
		loggedIn();
		HealthFilesActivity_ files = Robolectric.buildActivity(HealthFilesActivity_.class).setup().get();
		// The diet tab button switches the files screen to the diary. List 4's adapter being set
		// is taken as the sign that the day's records have loaded.
		files.findViewById(R.id.files_ssjl_btn).performClick();
		waitUntil(() -> list(files, 4).getAdapter() != null);
		return files;
	}

	private static ListView list(Activity a, int meal) {
		return (ListView) a.findViewById(LISTS[meal]);
	}

	/** The shown row of a list (laid out first). */
	private static View row(ListView list, int position) {
		// Measuring and laying out the root at a fixed 480×4000 makes the list create its row
		// views before they are looked up. The tall height keeps every row these tests use on
		// screen, and getChildAt is offset by the first visible position.
		View root = list.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** What the food picker hands back: the ticked names for the meal. */
	private static void picked(HealthFilesActivity_ files, int meal, String names) {
		// Any meal number other than 1–3 falls through the nested ternary to the fourth add
		// button.
		files.findViewById(meal == 1 ? R.id.ssjl_add1 : meal == 2 ? R.id.ssjl_add2 : meal == 3 ? R.id.ssjl_add3 : R.id.ssjl_add4)
				.performClick();
		// The add click starts the picker for a result. Answering that request with RESULT_OK, the
		// meal type and a comma-separated name string stands in for running the picker.
		ShadowActivity.IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
		shadowOf(files).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("type", meal).putExtra("result", names));
	}

	/** Whether today's records hold that food for the meal. */
	private static boolean stored(JsonArray records, int meal, String name) {
		// Matches on meal, name and an input time starting with today's date, so records of the
		// same food on other days do not count.
		for (JsonElement e : records) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("MealtimeClass").getAsInt() == meal && r.get("FoodsName").getAsString().equals(name)
					&& r.get("InputTime").getAsString().startsWith(TODAY)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsTodaysRecordsByMealWithTheLastInputTime() {
		record(CARD, 1, "牛奶", 250, 1, TODAY + " 07:30:00");
		record(CARD, 1, "鸡蛋", 50, 1, TODAY + " 07:45:10");
		record(CARD, 2, "大米", 150, 0, TODAY + " 12:05:00");
		// A record under another card id, which must not appear in this user's dinner list.
		record("330100000000000099", 3, "苹果", 100, 1, TODAY + " 18:00:00");
		HealthFilesActivity_ files = openFiles();

		assertEquals(View.VISIBLE, files.findViewById(R.id.files_shanshijilu).getVisibility());
		assertEquals(View.GONE, files.findViewById(R.id.files_srcollview).getVisibility());
		// Breakfast has two rows. Row 1 is the egg, and its saved weight shows as 50.0 in a
		// disabled field.
		assertEquals(2, list(files, 1).getAdapter().getCount());
		assertEquals("鸡蛋", text(row(list(files, 1), 1), R.id.ssjllist_name));
		assertEquals("50.0", text(row(list(files, 1), 1), R.id.ssjllist_weight));
		assertFalse(row(list(files, 1), 1).findViewById(R.id.ssjllist_weight).isEnabled());
		assertEquals(1, list(files, 2).getAdapter().getCount());
		assertEquals(0, list(files, 3).getAdapter().getCount()); // other users' records are not shown
		String day = TODAY.replace('/', '-');
		// Each meal shows its latest input time: for breakfast 07:45:10 wins over 07:30:00.
		assertEquals(day + " 07:45:10", ((TextView) files.findViewById(R.id.ssjl_inserttime1)).getText().toString());
		assertEquals(day + " 12:05:00", ((TextView) files.findViewById(R.id.ssjl_inserttime2)).getText().toString());
		// Only saved records are shown, so no meal has new foods and every submit button stays
		// unclickable.
		for (int meal = 1; meal <= 4; meal++) {
			assertFalse(files.findViewById(SUBMITS[meal]).isClickable());
		}
	}

	@Test
	public void picksFoodsFromTheLibraryForAMeal() {
		record(CARD, 2, "牛奶", 250, 1, TODAY + " 12:00:00");
		HealthFilesActivity_ files = openFiles();
		files.findViewById(R.id.ssjl_add2).performClick();
		ShadowActivity.IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
		// The meal's current food names go to the picker in the datalist extra; here that is only
		// the milk.
		assertEquals("牛奶", started.intent.getStringExtra("datalist"));

		FoodSelectorActivity_ selector = Robolectric.buildActivity(FoodSelectorActivity_.class, started.intent).setup().get();
		ListView foods = (ListView) selector.findViewById(R.id.foodselector_list);
		waitUntil(() -> foods.getAdapter() != null);
		// The picker lists 13 foods. Only the first row of a category shows its category header,
		// so row 1 has it hidden.
		assertEquals(13, foods.getAdapter().getCount());
		assertEquals("谷类/薯类/杂豆", text(row(foods, 0), R.id.listfood_fenlei));
		assertEquals(View.GONE, row(foods, 1).findViewById(R.id.listfood_fenlei).getVisibility());

		EditText search = (EditText) selector.findViewById(R.id.foodselector_edit);
		search.setText("牛奶");
		selector.findViewById(R.id.foodselector_search).performClick();
		waitUntil(() -> foods.getAdapter().getCount() == 1);
		assertEquals(View.GONE, row(foods, 0).findViewById(R.id.listfood_box).getVisibility()); // already in the meal
		search.setText("米");
		selector.findViewById(R.id.foodselector_search).performClick();
		// The test waits for the rice row instead of a count, because the list is replaced
		// asynchronously after the search.
		waitUntil(() -> "大米".equals(text(row(foods, 0), R.id.listfood_shicai)));
		row(foods, 0).findViewById(R.id.listfood_box).performClick();
		assertTrue(((CheckBox) row(foods, 0).findViewById(R.id.listfood_box)).isChecked());
		selector.findViewById(R.id.foodselector_back).performClick();
		// Back in the picker sets a result holding the ticked names; the test feeds it straight to
		// the files screen.
		Intent result = shadowOf(selector).getResultIntent();
		assertEquals("大米", result.getStringExtra("result"));

		shadowOf(files).receiveResult(started.intent, Activity.RESULT_OK, result);
		// Lunch now holds the saved milk plus the new rice. Only lunch's submit button became
		// clickable.
		assertEquals(2, list(files, 2).getAdapter().getCount());
		assertEquals("大米", text(row(list(files, 2), 1), R.id.ssjllist_name));
		assertTrue(files.findViewById(R.id.ssjl_tijiao2).isClickable());
		assertFalse(files.findViewById(R.id.ssjl_tijiao1).isClickable());
	}

	@Test
	public void pickerWithoutChosenNamesListsEveryFoodAndClosingItWithoutAResultChangesNoMeal() {
		HealthFilesActivity_ files = openFiles();
		// With no datalist extra nothing is excluded, so the first food still shows its checkbox.
		Intent open = new Intent().putExtra("type", 1);
		FoodSelectorActivity_ selector = Robolectric.buildActivity(FoodSelectorActivity_.class, open).setup().get();
		ListView foods = (ListView) selector.findViewById(R.id.foodselector_list);
		waitUntil(() -> foods.getAdapter() != null);
		assertEquals(View.VISIBLE, row(foods, 0).findViewById(R.id.listfood_box).getVisibility());

		files.findViewById(R.id.ssjl_add1).performClick();
		ShadowActivity.IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
		// A cancelled picker with no data intent must leave breakfast empty.
		shadowOf(files).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, list(files, 1).getAdapter().getCount());
	}

	@Test
	public void submitsAMealsNewFoodsAndReloads() {
		HealthFilesActivity_ files = openFiles();
		// Dinner gets two new foods; the egg gets weight 50 and the oats count 1.5, one field on
		// each row.
		picked(files, 3, "鸡蛋,燕麦片");
		((EditText) row(list(files, 3), 0).findViewById(R.id.ssjllist_weight)).setText("50");
		((EditText) row(list(files, 3), 1).findViewById(R.id.ssjllist_count)).setText("1.5");
		files.findViewById(R.id.ssjl_tijiao3).performClick();
		waitForToast("添加成功");

		JsonArray records = backend.table("dietRecords");
		assertTrue(stored(records, 3, "鸡蛋") && stored(records, 3, "燕麦片"));
		// The last appended record is the oats, sent after the egg. Its copies keep the decimal
		// 1.5 and its card id is the user's.
		JsonObject oats = records.get(records.size() - 1).getAsJsonObject();
		assertEquals(1.5, oats.get("FoodsCopies").getAsDouble(), 0);
		assertEquals(CARD, oats.get("CardId").getAsString());
		// After saving, the meal reloads; the submit button turns unclickable once the rows come
		// back as saved.
		waitUntil(() -> !files.findViewById(R.id.ssjl_tijiao3).isClickable());
		assertFalse(row(list(files, 3), 1).findViewById(R.id.ssjllist_count).isEnabled()); // saved now
		assertTrue(((TextView) files.findViewById(R.id.ssjl_inserttime3)).getText().toString().startsWith(TODAY.replace('/', '-')));
	}

	@Test
	public void submitChecksEveryNewFoodFirst() {
		HealthFilesActivity_ files = openFiles();
		int before = backend.table("dietRecords").size();
		// The apple gets a weight and the banana nothing, so submit stops at the banana with a
		// toast naming it.
		picked(files, 1, "苹果,香蕉");
		((EditText) row(list(files, 1), 0).findViewById(R.id.ssjllist_weight)).setText("100");
		files.findViewById(R.id.ssjl_tijiao1).performClick();
		waitForToast("食材:香蕉数据不完整");

		((EditText) row(list(files, 1), 1).findViewById(R.id.ssjllist_count)).setText("10000");
		files.findViewById(R.id.ssjl_tijiao1).performClick();
		waitForToast("输入值超过上限");
		assertEquals(before, backend.table("dietRecords").size());
	}

	@Test
	public void deletesASavedFoodOnTheServer() {
		record(CARD, 2, "牛奶", 250, 1, TODAY + " 12:00:00");
		record(CARD, 2, "鸡蛋", 50, 1, TODAY + " 12:05:00");
		HealthFilesActivity_ files = openFiles();
		picked(files, 2, "苹果");
		// Deleting saved row 0, the milk, goes to the server. After the toast the milk record is
		// gone, and the list keeps the egg and the unsaved apple.
		row(list(files, 2), 0).findViewById(R.id.ssjllist_delete).performClick();
		waitForToast("删除成功");

		assertFalse(stored(backend.table("dietRecords"), 2, "牛奶"));
		assertEquals(2, list(files, 2).getAdapter().getCount());
		assertEquals("鸡蛋", text(row(list(files, 2), 0), R.id.ssjllist_name));
		assertTrue(files.findViewById(R.id.ssjl_tijiao2).isClickable()); // the apple is still to submit
		assertFalse(files.findViewById(R.id.ssjl_tijiao1).isClickable());

		JsonArray records = backend.table("dietRecords");
		// The egg is taken out of the backend behind the screen's back, so the next delete fails.
		// A failed delete must leave the list at two rows.
		for (int i = 0; i < records.size(); i++) { // the egg goes on the server meanwhile
			if (records.get(i).getAsJsonObject().get("FoodsName").getAsString().equals("鸡蛋")) {
				records.remove(i);
			}
		}
		row(list(files, 2), 0).findViewById(R.id.ssjllist_delete).performClick();
		waitForToast("删除失败");
		assertEquals(2, list(files, 2).getAdapter().getCount());
	}

	@Test
	public void deletesAnUnsavedFoodOnlyFromItsMeal() {
		HealthFilesActivity_ files = openFiles();
		int before = backend.table("dietRecords").size();
		picked(files, 2, "苹果,香蕉");
		// An unsaved row is dropped locally only. The remaining banana is renumbered 1 and no
		// backend record changes.
		row(list(files, 2), 0).findViewById(R.id.ssjllist_delete).performClick();
		waitUntil(() -> list(files, 2).getAdapter().getCount() == 1);

		assertEquals("香蕉", text(row(list(files, 2), 0), R.id.ssjllist_name));
		assertEquals("1", text(row(list(files, 2), 0), R.id.ssjllist_xuhao));
		assertEquals(before, backend.table("dietRecords").size());
		assertTrue(files.findViewById(R.id.ssjl_tijiao2).isClickable());
		assertFalse(files.findViewById(R.id.ssjl_tijiao1).isClickable()); // lunch's update leaves breakfast alone
	}

	@Test
	public void showsAFoodsDetailsWithItsPictureOrTheNoImageArt() {
		loggedIn();
		// An empty datalist with meal type 1 opens the picker directly, without going through the
		// files screen.
		Intent open = new Intent().putExtra("datalist", "").putExtra("type", 1);
		FoodSelectorActivity_ selector = Robolectric.buildActivity(FoodSelectorActivity_.class, open).setup().get();
		ListView foods = (ListView) selector.findViewById(R.id.foodselector_list);
		waitUntil(() -> foods.getAdapter() != null);

		row(foods, 0).findViewById(R.id.listfood_shicai).performClick(); // 大米, with a picture
		FoodDetailActivity rice = Robolectric.buildActivity(FoodDetailActivity.class,
				shadowOf(selector).getNextStartedActivity()).setup().get();
		assertEquals("大米", ((TextView) rice.findViewById(R.id.foodselector_name)).getText().toString());
		GridView grid = (GridView) rice.findViewById(R.id.foodselector_gridview);
		// The detail grid has five nutrient cells; item 0 is the 100.0g portion and item 1 holds
		// 7.4克.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("7.4克", ((java.util.Map<?, ?>) grid.getAdapter().getItem(1)).get("content"));
		assertEquals("100.0g", ((java.util.Map<?, ?>) grid.getAdapter().getItem(0)).get("content"));
		ImageView picture = (ImageView) rice.findViewById(R.id.foodselector_image);
		waitUntil(() -> picture.getDrawable() != null);

		row(foods, 1).findViewById(R.id.listfood_shicai).performClick(); // 燕麦片, none
		FoodDetailActivity oats = Robolectric.buildActivity(FoodDetailActivity.class,
				shadowOf(selector).getNextStartedActivity()).setup().get();
		// A food without a picture gets the noimage drawable as the image view's background,
		// checked by its resource id.
		ImageView none = (ImageView) oats.findViewById(R.id.foodselector_image);
		assertNotNull(none.getBackground());
		assertEquals(R.drawable.noimage, shadowOf(none.getBackground()).getCreatedFromResId());
	}
}
