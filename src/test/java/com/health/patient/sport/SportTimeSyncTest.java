/*
 * Checks that destroying the dashboard merges this week's tb_userhr_tj rows between the phone's
 * SQLite table and the server database, which it reaches over JDBC with Define's address and
 * credentials. The test clears the user's server rows and seeds one for Monday 00:01. It then
 * counts a minute at rest and a valid one through the dashboard's TestTimeOperation, destroys the
 * activity, and waits until each side holds both rows and the phone's rows are marked uploaded.
 * server() and rows() render each row as start time plus average, so both sides compare as equal
 * lists.
 */
package com.health.patient.sport;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrizo.patient.R;
import com.health.patient.db.UserHrTJDBHelper;
import com.health.patient.tool.ColorArcProgressBar;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.TestTimeOperation;
import com.health.patient.ui.HeartTest;
import com.health.patient.ui.HeartTest_;

/** Leaving the dashboard merges the week's valid-sport rows with the server's MySQL (MariaDB here). */
public class SportTimeSyncTest extends SportTestBase {

	private static Connection mysql() throws Exception {
		return DriverManager.getConnection(Define.DBADDRESS, Define.DBUSER, Define.DBPASSWORD);
	}

	/** A time of this week: Monday 00:mm. */
	private static String monday(int minute) {
		// Keeps the first 11 characters of the week start, its date and the separator after it,
		// and appends the time; minute 3 gives Monday 00:03:00.
		return Common.getWeekStartTime().substring(0, 11) + String.format("00:%02d:00", minute);
	}

	@Test
	public void leavingTheDashboardSyncsTheWeekBothWays() throws Exception {
		try (Connection c = mysql()) {
			// Deleting first means every run starts with only the seeded server row.
			PreparedStatement del = c.prepareStatement("DELETE FROM tb_userhr_tj WHERE user_id = ?");
			del.setString(1, CARD);
			del.executeUpdate();
			PreparedStatement ins = c.prepareStatement(
					"INSERT INTO tb_userhr_tj (user_id, user_sttime, user_edtime, user_average_hr, user_validtime) VALUES (?, ?, ?, 108, 1)");
			ins.setString(1, CARD);
			ins.setString(2, monday(1));
			ins.setString(3, monday(2));
			ins.executeUpdate();
		}
		ActivityController<HeartTest_> dashboard = Robolectric.buildActivity(HeartTest_.class).setup();
		waitUntil(() -> gauge((ColorArcProgressBar) dashboard.get().findViewById(R.id.xinlv_bar), "maxValues") == 150f);
		// a minute at rest, then a valid one (above the prescription's 100) from Monday 00:03:00, counted by the dashboard
		TestTimeOperation minutes = (TestTimeOperation) get(HeartTest.class, dashboard.get(), "testTimeOp");
		// Counting starts at Monday 00:02:00.
		long t = Common.DATEFORMAT.parse(monday(2)).getTime();
		for (int i = 0; i < 120; i++) {
			// The first 60 readings at 80 make the 00:02 minute a rest minute; then 30 at 110 and
			// 30 at 120 make 00:03 valid, with an average of (30*110 + 30*120) / 60 = 115.
			minutes.countTodaySportTime(new Date(t + i * 1000L), i < 60 ? 80 : i < 90 ? 110 : 120);
		}
		// The full teardown is what starts the merge.
		dashboard.pause().stop().destroy();

		waitUntil(() -> server().size() == 2 && rows("isupload = 1").size() == 2);
		// The server gains the phone's 00:03 row at 115, the phone gains the server's 00:01 row at
		// 108, and the minute at rest is stored on neither side.
		assertEquals(List.of(monday(1) + " 108", monday(3) + " 115"), server());
		assertEquals(List.of(monday(1) + " 108", monday(3) + " 115"), rows("1 = 1"));
	}

	/** The server's rows of the user: start and average heart rate. */
	private static List<String> server() {
		List<String> rows = new ArrayList<String>();
		try (Connection c = mysql()) {
			PreparedStatement q = c.prepareStatement(
					"SELECT user_sttime, user_average_hr FROM tb_userhr_tj WHERE user_id = ? ORDER BY user_sttime");
			q.setString(1, CARD);
			ResultSet rs = q.executeQuery();
			while (rs.next()) {
				rows.add(rs.getString(1) + " " + rs.getInt(2));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return rows;
	}

	/** The phone's rows of the user that match the condition. */
	private List<String> rows(String where) {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase db = new UserHrTJDBHelper(app).getReadableDatabase();
		// The condition is pasted into the SQL text, so callers pass fixed conditions such as "1 =
		// 1" or "isupload = 1".
		Cursor c = db.rawQuery("SELECT user_sttime, user_average_hr FROM tb_userhr_tj WHERE user_id = ? AND " + where
				+ " ORDER BY user_sttime", new String[] { CARD });
		while (c.moveToNext()) {
			rows.add(c.getString(0) + " " + c.getInt(1));
		}
		c.close();
		db.close();
		return rows;
	}
}
