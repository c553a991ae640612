/*
 * Checks the rating screen against the backend's complaints and careTeam tables. A rating is
 * typed, submitted and confirmed, then its role and level are read back from the stored row. The
 * history button fills the list, and each row's own buttons edit or delete that row. open logs in
 * and builds a fresh activity each time, and submit types the content, clicks submit and confirms
 * the dialog.
 */
package com.health.patient.care;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.patient.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.ui.CommentActivity_;

/** Rating the doctor or nurse, its history, edit and delete. */
public class CommentTest extends CareTestBase {

	private Activity open() {
		loggedIn();
		return Robolectric.buildActivity(CommentActivity_.class).setup().get();
	}

	private static void submit(Activity a, String content) {
		((EditText) a.findViewById(R.id.pingjia_content)).setText(content);
		a.findViewById(R.id.pingjia_tijiao).performClick();
		// confirm waits until the alert is showing, because the dialog may appear after the click.
		confirm();
	}

	private JsonObject complaint(int id) {
		// A new rating is expected to get ComplainId 2, next to the one seeded complaint.
		return backend.find("complaints", "ComplainId", String.valueOf(id));
	}

	@Test
	public void ratesNurseThenEditsAndDeletesHistory() {
		Activity a = open();
		a.findViewById(R.id.pingjia_hs).performClick();
		a.findViewById(R.id.pingjia_cp).performClick();
		submit(a, "Waited too long for the nurse");
		waitForToast("提交成功!");
		// Rating the nurse with 差评 (bad) is stored as role 0 and level 3.
		assertEquals("0", complaint(2).get("ComplainRole").getAsString());
		assertEquals("3", complaint(2).get("ComplainLevel").getAsString());

		a.findViewById(R.id.pingjia_lsbtn).performClick();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pingjia_list)).getRefreshableView();
		waitUntil(() -> count(list) == 2);
		// The new rating is listed first, above the seeded 好评 (good) row.
		assertEquals("差评", text(row(list, 0), R.id.commentlist_pj_text));
		assertEquals("好评", text(row(list, 1), R.id.commentlist_pj_text));

		row(list, 0).findViewById(R.id.commentlist_modify).performClick();
		// Modify loads the rated person back into the form, and the test waits for that before
		// changing the level.
		waitUntil(() -> text(a, R.id.pingjia_pjdx).equals("评价对象: 王芳"));
		a.findViewById(R.id.pingjia_zp).performClick();
		submit(a, "护士讲解得很清楚，态度也很好");
		// The edit updates row 2 in place: 中评 (average) is stored as level 2, and the content is
		// replaced.
		waitUntil(() -> "2".equals(complaint(2).get("ComplainLevel").getAsString()));
		assertEquals("护士讲解得很清楚，态度也很好", complaint(2).get("ComplainContent").getAsString());

		a.findViewById(R.id.pingjia_lsbtn).performClick();
		waitUntil(() -> count(list) == 2 && text(row(list, 0), R.id.commentlist_pj_text).equals("中评"));
		// The first delete leaves one row. Deleting the last row empties both the table and the
		// list and shows the no-history toast.
		row(list, 0).findViewById(R.id.commentlist_delete).performClick();
		waitUntil(() -> count(list) == 1);
		row(list, 0).findViewById(R.id.commentlist_delete).performClick();
		waitForToast("暂无历史评价信息!");
		assertEquals(0, backend.table("complaints").size());
		assertEquals(0, count(list));
	}

	@Test
	public void checksTheFormAndTheTargetBeforeStoring() {
		Activity a = open();
		a.findViewById(R.id.pingjia_tijiao).performClick();
		waitForToast("请添加评价内容!");
		((EditText) a.findViewById(R.id.pingjia_content)).setText("too short");
		a.findViewById(R.id.pingjia_tijiao).performClick();
		waitForToast("评价内容过于简短,请补充!");

		// Removing the careTeam rows with DoctorRole 3 leaves no nurse to rate, so this submit is
		// refused after confirmation. The rows with role 2 do the same for doctors.
		removeRows("careTeam", "DoctorRole", "3");
		a.findViewById(R.id.pingjia_hs).performClick();
		submit(a, "Nobody to rate here at all");
		waitForToast("暂无可以评价的护士!");
		removeRows("careTeam", "DoctorRole", "2");
		a.findViewById(R.id.pingjia_ys).performClick();
		submit(a, "Nobody to rate here at all");
		waitForToast("暂无可以评价的医师!");
		// Only the seeded complaint remains, so neither the too-short form nor the missing targets
		// stored anything.
		assertEquals(1, backend.table("complaints").size());
	}

	@Test
	public void choicesOfAnEarlierVisitDoNotCarryOver() {
		Activity first = open();
		first.findViewById(R.id.pingjia_hs).performClick();
		first.findViewById(R.id.pingjia_cp).performClick();
		first.finish();
		Activity again = open();
		submit(again, "A good doctor, very patient");
		waitForToast("提交成功!");
		// On a fresh screen, the nurse and 差评 chosen earlier are gone. The defaults store role 1
		// and level 1.
		assertEquals("1", complaint(2).get("ComplainRole").getAsString());
		assertEquals("1", complaint(2).get("ComplainLevel").getAsString());
	}
}
