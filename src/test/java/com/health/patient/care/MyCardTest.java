/*
 * Drives the card screen under Robolectric against the test backend. Each test logs in, opens the
 * card either bare or with a user passed in the intent, and waits for the fields to fill. It then
 * checks both the screen and the row the backend holds for the card. The avatar test walks the
 * whole chain: photo click, album choice, album result, crop activity, save. It then downloads the
 * stored picture to check it is square and still red. Native graphics mode makes bitmaps carry
 * real pixels, so the PNG written, cropped and served back can be decoded and sampled.
 */
package com.health.patient.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.dorrizo.patient.R;
import com.google.gson.JsonObject;
import com.health.patient.entity.UserInfoEntity;
import com.health.patient.ui.CenterActivity_;
import com.health.patient.ui.CroppedPhotoActivity;
import com.health.patient.ui.MyCardActivity_;

/** The card from the server, a new avatar cropped from the album, saving phone and photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardTest extends CareTestBase {

	/**
	 * Logs in and sets up the centre activity before building the card from the given intent. A
	 * null intent opens the card with no userInfo extra, so the card has to fetch the user itself,
	 * as the first and third tests expect.
	 */
	private Activity open(Intent intent) {
		loggedIn();
		Robolectric.buildActivity(CenterActivity_.class).setup();
		return Robolectric.buildActivity(MyCardActivity_.class, intent).setup().get();
	}

	@Test
	public void changesAvatarThroughCropAndSavesPhoneAndPhoto() throws Exception {
		Activity card = open(null);
		// The card fills asynchronously, so the test polls until the id field shows the logged-in
		// card before reading the other fields.
		waitUntil(() -> text(card, R.id.mycard_id).equals(CARD));
		assertEquals("张三", text(card, R.id.mycard_name));
		assertEquals("男", text(card, R.id.mycard_sex));
		assertEquals("58岁", text(card, R.id.mycard_age));
		assertEquals("68.5kg", text(card, R.id.mycard_weight));

		// The picked image is written as a PNG into the activity's cache dir so a file Uri to it
		// can be returned as the album result.
		File picked = new File(card.getCacheDir(), "picked.png");
		Bitmap red = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888); // smaller than the crop square
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		card.findViewById(R.id.mycard_photo).performClick();
		// Item 1 of the photo dialog is the album choice, as the ACTION_GET_CONTENT check on the
		// started intent confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Answering the album request with RESULT_OK and the file Uri makes the card start the
		// crop screen, read back as the next started activity.
		shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = shadowOf(card).getNextStartedActivity();
		assertEquals(CroppedPhotoActivity.class.getName(), crop.getComponent().getClassName());
		// The crop activity is built separately from the intent the card started. Its button
		// finishes it, and the test waits for that before editing the phone.
		CroppedPhotoActivity cropper = Robolectric.buildActivity(CroppedPhotoActivity.class, crop).setup().get();
		cropper.findViewById(R.id.croppedImgButton).performClick();
		waitUntil(cropper::isFinishing);

		((EditText) card.findViewById(R.id.mycard_mobile)).setText("13811112222");
		card.findViewById(R.id.mycard_btn).performClick();
		waitForToast("提交成功!");
		assertTrue(card.isFinishing());
		JsonObject user = backend.find("users", "UserCardId", CARD);
		assertEquals("13811112222", user.get("UserPhone").getAsString());
		// The saved picture path is relative, so it is joined to the backend root and fetched over
		// HTTP; it must decode and be square.
		try (InputStream in = new URL(backend.root() + user.get("UserPic").getAsString()).openStream()) {
			Bitmap served = BitmapFactory.decodeStream(in);
			assertNotNull(served);
			assertEquals(served.getWidth(), served.getHeight());
			// cropped untouched: the picture, scaled to cover the square, fills it to the round avatar's left edge
			for (int x : new int[] { served.getWidth() / 20, served.getWidth() / 2 }) {
				// Samples the middle row at a twentieth and a half of the width. For example, a
				// 40×60 picture covering a 200-pixel square is scaled by 5 to 200×300, so x=10 and
				// x=100 both fall on red.
				int pixel = served.getPixel(x, served.getHeight() / 2);
				assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
			}
		}
	}

	@Test
	public void cardFromCentreExtraRefusesEmptyPhone() {
		// The entity passed as the userInfo extra holds only id, name and sex code; code "2" must
		// show as 女 in the sex field.
		UserInfoEntity info = new UserInfoEntity();
		info.setUserCardId(CARD);
		info.setUserName("张三");
		info.setUserSex("2");
		Activity card = open(new Intent().putExtra("userInfo", info));
		waitUntil(() -> text(card, R.id.mycard_sex).equals("女"));
		((EditText) card.findViewById(R.id.mycard_mobile)).setText("");
		card.findViewById(R.id.mycard_btn).performClick();
		// An empty phone is refused with a toast and nothing is sent: the backend row keeps its
		// phone 13800000001.
		waitForToast("请输入联系方式!");
		assertEquals("13800000001", backend.find("users", "UserCardId", CARD).get("UserPhone").getAsString());
	}

	@Test
	public void cardWithoutSexStillFills() {
		// Dropping UserSex from the backend row checks that the card still fills name and age when
		// the server omits that field.
		backend.find("users", "UserCardId", CARD).remove("UserSex");
		Activity card = open(null);
		waitUntil(() -> text(card, R.id.mycard_id).equals(CARD));
		assertEquals("张三", text(card, R.id.mycard_name));
		assertEquals("58岁", text(card, R.id.mycard_age));
	}
}
