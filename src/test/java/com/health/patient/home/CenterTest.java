/*
 * Tests the personal centre after login. The card id and name come from the backend user row, and
 * the picture loads once the row has a UserPic path. Each button is clicked in turn and the next
 * started activity is checked; the card button also passes the user as a serializable userInfo
 * extra. The update check with no newer version only toasts. Confirming log out empties the static
 * card id and the saved login, then opens the login screen.
 */
package com.health.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.UserInfoEntity;
import com.health.patient.tool.Define;
import com.health.patient.ui.AboutNewActivity_;
import com.health.patient.ui.CenterActivity_;
import com.health.patient.ui.ExercisePrescription_;
import com.health.patient.ui.LoginActivity_;
import com.health.patient.ui.ModifyPwdActivity_;
import com.health.patient.ui.MyCardActivity_;
import com.health.patient.ui.MyDoctorActivity_;

/** The personal centre and its buttons, with the centre's update check and log out. */
public class CenterTest extends HomeTestBase {

	private Activity center() {
		loggedIn();
		return Robolectric.buildActivity(CenterActivity_.class).setup().get();
	}

	@Test
	public void showsUserFromServerAndOpensItsScreens() {
		// Giving the row a picture path lets the test wait for the image view to hold a drawable.
		backend.find("users", "UserCardId", CARD).addProperty("UserPic", "/svc/CareImage/doctor.png");
		Activity center = center();
		TextView id = (TextView) center.findViewById(R.id.center_id);
		ImageView photo = (ImageView) center.findViewById(R.id.center_image);
		// Id and picture arrive asynchronously; the id is then shown with an "ID: " prefix.
		waitUntil(() -> id.getText().length() > 0 && photo.getDrawable() != null);
		assertEquals("ID: " + CARD, id.getText().toString());
		assertEquals("张三", ((TextView) center.findViewById(R.id.center_name)).getText().toString());

		center.findViewById(R.id.center_card).performClick();
		Intent card = nextStarted();
		assertEquals(MyCardActivity_.class.getName(), card.getComponent().getClassName());
		// The card intent carries the user entity, and its card id must be the logged-in one.
		assertEquals(CARD, ((UserInfoEntity) card.getSerializableExtra("userInfo")).getUserCardId());
		center.findViewById(R.id.center_my_doctor).performClick();
		assertOpens(MyDoctorActivity_.class);
		center.findViewById(R.id.center_sport_prescription).performClick();
		assertOpens(ExercisePrescription_.class);
		center.findViewById(R.id.center_modify_password).performClick();
		assertOpens(ModifyPwdActivity_.class);
		center.findViewById(R.id.center_about).performClick();
		assertOpens(AboutNewActivity_.class);
	}

	@Test
	public void updateCheckSaysUpToDate() {
		center().findViewById(R.id.center_update).performClick();
		// The backend has no newer version, so the check toasts the current 1.0 and starts no
		// activity.
		waitForToast("已是最新版本:1.0");
		assertNull(nextStarted());
	}

	@Test
	public void logOutClearsTheSavedLogin() {
		// Seeds a saved login so the test can see log out clear it. The "?" default tells an
		// emptied value apart from a missing key.
		app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserName", LOGIN)
				.putString("UserPwd", PASSWORD).commit();
		Activity center = center();
		center.findViewById(R.id.center_exit).performClick();
		// Log out asks for confirmation first; the positive button is what clears the login.
		press(waitForDialog("确认注销当前账户？"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("", Define.USER_CardId);
		assertEquals("", app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("UserName", "?"));
		waitForToast("注销成功");
		assertOpens(LoginActivity_.class);
	}
}
