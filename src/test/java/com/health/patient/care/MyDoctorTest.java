/*
 * Checks the care-team screen against the test backend in native graphics mode. After logging in,
 * the doctor activity fills its text fields from the team rows and loads the doctor's picture and
 * QR code as bitmaps. The tests tell these apart by width: 96 for the picture, 120 for the QR.
 * Clicking the QR opens a popup that dims the window to half alpha until it is dismissed. The
 * second test deletes the main doctor's row and expects a toast while the other members still
 * show.
 */
package com.health.patient.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorrizo.patient.R;
import com.health.patient.ui.MyDoctorActivity_;

/** The care team, the doctor's pictures and the enlarged QR code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDoctorTest extends CareTestBase {

	private Activity open() {
		loggedIn();
		return Robolectric.buildActivity(MyDoctorActivity_.class).setup().get();
	}

	/**
	 * An image counts as loaded only once it holds a bitmap 96 pixels wide, which separates the
	 * doctor's picture from any other drawable and from the 120-pixel QR bitmap.
	 */
	private static boolean loaded(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 96;
	}

	@Test
	public void showsTheCareTeamAndEnlargesTheQrCode() {
		Activity a = open();
		View root = a.getWindow().getDecorView();
		ImageView qr = a.findViewById(R.id.mydoctor_ewm);
		// Name and QR arrive asynchronously, so both must be ready before any assertion; the QR is
		// recognised by its 120-pixel width.
		waitUntil(() -> text(root, R.id.mydoctor_name).equals("李明") && qr.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 120);
		waitUntil(() -> loaded(a.findViewById(R.id.mydoctor_image)));
		assertEquals("心脏康复中心", text(root, R.id.mydoctor_danwei));
		assertEquals("心内科", text(root, R.id.mydoctor_zhiwei));
		assertEquals("13900000001", text(root, R.id.mydoctor_phone));
		assertEquals("王芳", text(root, R.id.mydoctor_nurse));
		assertEquals("赵静", text(root, R.id.mydoctor_nutrition_doctor));
		assertEquals("陈强", text(root, R.id.mydoctor_sport_doctor));
		assertEquals(View.VISIBLE, a.findViewById(R.id.mydoctor_nurse_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.mydoctor_sport_doctor_introduce).getVisibility());

		qr.performClick();
		// The popup is read back from the application shadow, which records the latest popup
		// window shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Showing the popup sets the window alpha to 0.5 and dismissing it restores 1; both are
		// compared with zero tolerance.
		assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0f);
		ImageView big = pop.getContentView().findViewById(R.id.pop_image);
		waitUntil(() -> big.getDrawable() != null);
		pop.dismiss();
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void withoutMainDoctorSaysSoButShowsTheRest() {
		// Deleting the D001 row from careTeam leaves no main doctor. The screen then toasts and
		// leaves the name empty, but still fills the nurse.
		removeRows("careTeam", "DoctorId", "D001");
		Activity a = open();
		waitForToast("暂无主治医生!");
		waitUntil(() -> text(a, R.id.mydoctor_nurse).equals("王芳"));
		assertEquals("", text(a, R.id.mydoctor_name));
	}
}
