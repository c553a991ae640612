/*
 * Exercises the video player activity under Robolectric, with the test acting as MediaPlayer.
 * open() starts the activity on a list of PlayUrl items and a start index. The helpers then fire
 * the VideoView shadow's prepared and completion listeners, and the info listener read from
 * VideoView by reflection. They run the main looper so that the activity's delayed messages take
 * effect. Controls are worked through clicks, synthetic drags sent to the activity's onTouchEvent,
 * and popup contents. Results are checked through visibility, texts, playback position, toasts,
 * dialogs and the player's shared preferences. The open player's controller is kept so the @After
 * hook can pause, stop and destroy it.
 */
package com.health.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.AppTestBase;
import com.health.patient.entity.PlayUrl;
import com.health.patient.ui.FullScreenActivity;

public class FullScreenPlayerTest extends AppTestBase {

	/**
	 * Set by open() and read by closePlayer(); null means there is no player left to tear down, as
	 * after the last test destroys its own.
	 */
	private ActivityController<FullScreenActivity> controller;
	private FullScreenActivity player;

	@After
	public void closePlayer() {
		if (controller != null) {
			controller.pause().stop().destroy(); // stops the NetSpeed timer and drops its singleton
		}
	}

	private void open(int index, PlayUrl... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class);
		intent.putExtra("urls", new ArrayList<PlayUrl>(java.util.Arrays.asList(urls)));
		intent.putExtra("index", index);
		// The system brightness gets a fixed value before the activity is created.
		android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
		// setup() runs create, start and resume, so the first title and video URI can be checked
		// as soon as open() returns.
		controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
		player = controller.get();
	}

	private ShadowVideoView video() {
		return shadowOf(player.mVideoView);
	}

	/** The player gets the file, MediaPlayer reports it prepared. */
	private void prepared(int durationMs) {
		// The shadow reports this duration to the player.
		video().setDuration(durationMs);
		// A fresh MediaPlayer is passed in, and idling afterwards runs whatever the prepared
		// handler posted.
		video().getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MediaPlayer's buffering reports (VideoView keeps the info listener itself). */
	private void info(int what) {
		MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(player.mVideoView, "mOnInfoListener");
		// null is passed for the MediaPlayer and 0 for the extra, so only the what code reaches
		// the handler with meaning.
		info.onInfo(null, what, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		// Moves the looper clock forward by ms and runs each message that falls due on the way,
		// which is how timed hides and ticks are reached.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** A finger drag over the player in one move (one scroll step). */
	private void drag(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		// Events go straight to the activity's onTouchEvent, not through the view tree, so only
		// the activity's own gesture handling sees them.
		player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		player.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		player.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag along the x positions at one height, one scroll step per move. */
	private void slide(float y, float... xs) {
		long t = SystemClock.uptimeMillis();
		player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		for (int i = 1; i < xs.length; i++) {
			// Each move comes 20 ms after the previous one; the up follows 20 ms after the last
			// move, at the final x.
			player.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
		}
		player.onTouchEvent(MotionEvent.obtain(t, t + 20 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs() {
		// This is the same file the activity uses, so settings can be seeded before open() and
		// read back after a change.
		return RuntimeEnvironment.getApplication().getSharedPreferences(FullScreenActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private void click(int id) {
		player.findViewById(id).performClick();
		// Under Robolectric, sleep moves the simulated clock instead of blocking, so the following
		// idle() runs messages posted with that delay.
		SystemClock.sleep(FullScreenActivity.DELAY_TIME); // the clicks act through delayed messages
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean shown(int id) {
		return player.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void mobileData() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network becomes a connected LTE mobile link, which the player is expected to
		// label 4G.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void playsListFullScreenWithControlsAndCompletionMask() {
		String first = "/sdcard/video/warmup.mp4", second = "/sdcard/video/stretch.mp4";
		Bitmap cover = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		// The frame is stored at 1000 × 1000 µs, one second, since MediaMetadataRetriever times
		// are in microseconds.
		ShadowMediaMetadataRetriever.addFrame(first, new HashMap<String, String>(), 1000 * 1000, cover);
		open(0, new PlayUrl(first, "热身操", FullScreenActivity.URL_TYPE_SD_CARD),
				new PlayUrl(second, "拉伸操", FullScreenActivity.URL_TYPE_SD_CARD));

		assertEquals("热身操", text(player, R.id.view_title));
		assertEquals(first, video().getVideoURIString());
		ImageView coverView = (ImageView) player.findViewById(R.id.video_image);
		// The cover is set by a background task, so the test polls until the 320 px wide frame
		// appears.
		waitUntil(() -> coverView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) coverView.getDrawable()).getBitmap().getWidth() == 320); // a copy of the frame at 1 s
		assertTrue(text(player, R.id.tv_now_time).matches("\\d\\d:\\d\\d")); // the clock

		prepared(120000);
		// Ending the buffering is what starts the time loop (see the last test), so both reports
		// are sent before the time is read.
		info(MediaPlayer.MEDIA_INFO_BUFFERING_START);
		info(MediaPlayer.MEDIA_INFO_BUFFERING_END);
		// The shadow stores the position, which the next tick reads.
		player.mVideoView.seekTo(30000);
		idleFor(FullScreenActivity.UPDATE_TIME); // the next time tick
		assertEquals("00:30/02:00", text(player, R.id.tv_time));
		assertTrue(player.mVideoView.isPlaying());
		assertFalse(shown(R.id.video_image));
		// The seek bar runs from 0 to 100 here: 30000 / 120000 × 100 = 25.
		assertEquals(25, ((SeekBar) player.findViewById(R.id.seekbar)).getProgress());

		click(R.id.iv_play); // pause
		assertFalse(player.mVideoView.isPlaying());
		// Pausing is expected to bring up the bottom bar.
		assertTrue(shown(R.id.control_bottom));
		click(R.id.iv_play); // play on
		assertTrue(player.mVideoView.isPlaying());

		click(R.id.iv_is_fullscreen);
		assertTrue(player.mIsFullScreen);
		// Full screen asks for sensor landscape, so either landscape side is allowed.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land"); // the device turns: the player handles it and is not recreated
		controller.configurationChange();
		assertSame(player, controller.get());
		// The setup, battery and lock controls are only expected in full screen.
		assertTrue(shown(R.id.tv_setup) && shown(R.id.tv_battery) && shown(R.id.video_lock_btn));
		info(MediaPlayer.MEDIA_INFO_BUFFERING_START); // the bar stays while buffering
		idleFor(FullScreenActivity.HIDE_TIME);
		assertTrue(shown(R.id.control_bottom));
		info(MediaPlayer.MEDIA_INFO_BUFFERING_END);
		// The end of buffering resumes playback.
		assertTrue(player.mVideoView.isPlaying());

		// A level of 5 on a scale of 50 is 5 × 100 / 50 = 10 percent.
		player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 50));
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.tv_battery);
		assertEquals("当前电量为10%", ShadowToast.getTextOfLatestToast());

		click(R.id.video_lock_btn);
		// Locking hides both bars and leaves only the unlock button.
		assertFalse(shown(R.id.control_bottom) || shown(R.id.control_top));
		assertTrue(shown(R.id.video_unlock_btn));
		click(R.id.video_unlock_btn);
		assertTrue(shown(R.id.control_bottom) && !shown(R.id.video_unlock_btn));

		video().getOnCompletionListener().onCompletion(null); // default mode: the mask
		// On the first item the mask offers next but no previous.
		assertTrue(shown(R.id.iv_middle) && shown(R.id.middle_video_next) && !shown(R.id.middle_video_previous));
		click(R.id.middle_video_next);
		assertEquals("拉伸操", text(player, R.id.view_title));
		assertEquals(second, video().getVideoURIString());
		assertFalse(shown(R.id.iv_middle));

		click(R.id.iv_back); // leaves full screen first, then the player
		assertFalse(player.mIsFullScreen);
		click(R.id.iv_back);
		assertTrue(player.isFinishing());
	}

	@Test
	public void networkVideoOnMobileDataAsksBeforePlaying() {
		mobileData();
		String url = backend.root() + "/video/walk.mp4";
		open(0, new PlayUrl(url, "步行", FullScreenActivity.URL_TYPE_NET));

		assertEquals("4G", text(player, R.id.tv_net_type));
		assertEquals(null, video().getVideoURIString()); // held back until confirmed
		// With the URI held back, play first asks for confirmation on mobile data.
		click(R.id.iv_play);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("当前网络为4G", shadowOf(dialog).getTitle().toString());
		assertEquals("是否继续播放?", shadowOf(dialog).getMessage().toString());
		// The URI is set only after the positive button, as the earlier null check shows.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, video().getVideoURIString());
		// Once prepared with a one-minute duration, playback starts.
		prepared(60000);
		assertTrue(player.mVideoView.isPlaying());
	}

	@Test
	public void settingsAreSavedAndApplied() {
		open(0, new PlayUrl("/sdcard/video/a.mp4", "有氧操", FullScreenActivity.URL_TYPE_SD_CARD));
		prepared(60000);
		click(R.id.iv_is_fullscreen);
		click(R.id.tv_setup);
		assertFalse(player.mVideoView.isPlaying()); // paused while the settings are open
		// The settings panel is a popup window, found as the latest one shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View settings = pop.getContentView();

		settings.findViewById(R.id.video_ratio_four_to_three).performClick();
		// Choosing 4:3 sets the ratio field at once, before the panel closes.
		assertEquals(4f / 3f, player.ratio, 0.0001f);
		View videoLayout = player.findViewById(R.id.video_layout);
		// The cover width follows the layout height: a layout 600 px tall gives (int)(600 × 4/3) =
		// 800.
		assertEquals((int) (videoLayout.getLayoutParams().height * player.ratio), player.findViewById(R.id.video_image).getLayoutParams().width);
		settings.findViewById(R.id.video_screen_full).performClick();
		// The screen mode takes effect only at the next opening, which the reopened player below
		// checks.
		assertEquals("下次打开播放器时为全屏播放!", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.video_complete_exit).performClick();
		settings.findViewById(R.id.video_gesture).performClick();
		// 关 marks gestures as off.
		assertEquals("关", ((TextView) settings.findViewById(R.id.gesture_text)).getText().toString());
		settings.findViewById(R.id.video_slide_speed).performClick();
		// 快 marks fast sliding.
		assertEquals("快", ((TextView) settings.findViewById(R.id.slide_speed_text)).getText().toString());
		settings.findViewById(R.id.video_pop_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(player.mVideoView.isPlaying()); // resumes on dismiss
		SharedPreferences prefs = prefs();
		// Each change made in the panel is expected in the preferences once it closes.
		assertEquals(4f / 3f, prefs.getFloat("ratio", 0), 0.0001f);
		assertTrue(prefs.getBoolean("screenType", false));
		assertEquals(FullScreenActivity.COMPLETE_PLAY_MODE_EXIT, prefs.getInt("completePlayMode", 0));
		assertFalse(prefs.getBoolean("gesture", true));
		assertTrue(prefs.getBoolean("SlideSpeed", false));

		video().getOnCompletionListener().onCompletion(null); // exit mode closes the player
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
		// The finished player is torn down here so the next open() starts from a clean controller.
		closePlayer();

		open(0, new PlayUrl("/sdcard/video/a.mp4", "有氧操", FullScreenActivity.URL_TYPE_SD_CARD));
		assertTrue(player.mIsFullScreen); // the saved screen mode
		click(R.id.tv_setup);
		View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Defaults go to the running player's fields and are announced by a toast.
		again.findViewById(R.id.video_default_set_up).performClick();
		assertEquals("已更改为默认设置!", ShadowToast.getTextOfLatestToast());
		assertEquals(0f, player.ratio, 0f);
		assertTrue(player.gesture && !player.SlideSpeed && !player.screenType);
		assertEquals(FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT, player.completePlayMode);
	}

	@Test
	public void completionModesFollowTheSetting() {
		// Seeded before open() so the activity starts in continuity mode.
		prefs().edit().putInt("completePlayMode", FullScreenActivity.COMPLETE_PLAY_MODE_CONTINUITY).commit();
		String a = "/sdcard/video/a.mp4", b = "/sdcard/video/b.mp4";
		open(0, new PlayUrl(a, "第一节", FullScreenActivity.URL_TYPE_SD_CARD), new PlayUrl(b, "第二节", FullScreenActivity.URL_TYPE_SD_CARD));
		prepared(60000);

		video().getOnCompletionListener().onCompletion(null); // goes on with the next one
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(b, video().getVideoURIString());
		assertEquals("第二节", text(player, R.id.view_title));
		video().getOnCompletionListener().onCompletion(null); // the last one: the mask, without "next"
		// On the last item the mask offers previous but no next.
		assertTrue(shown(R.id.iv_middle) && !shown(R.id.middle_video_next) && shown(R.id.middle_video_previous));
		click(R.id.middle_video_previous);
		// Previous loads the first item again.
		assertEquals(a, video().getVideoURIString());

		// The mode field is changed directly, without the settings panel.
		player.completePlayMode = FullScreenActivity.COMPLETE_PLAY_MODE_REPLAY;
		// The new URI needs its own prepared report.
		prepared(60000);
		video().getOnCompletionListener().onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();
		// Replay shows no mask.
		assertFalse(shown(R.id.iv_middle));
		prepared(60000); // a replay starts through the buffering-end path
		assertTrue(player.mVideoView.isPlaying());
		assertEquals(a, video().getVideoURIString());
	}

	@Test
	public void gesturesInFullScreenFollowTheSwitches() {
		// Seeded before open() so fast sliding is on from the start.
		prefs().edit().putBoolean("SlideSpeed", FullScreenActivity.FAST_SLIDE).commit();
		open(0, new PlayUrl("/sdcard/video/a.mp4", "有氧操", FullScreenActivity.URL_TYPE_SD_CARD));
		prepared(120000);
		drag(300, 400, 300, 200); // no gestures outside full screen
		assertFalse(shown(R.id.control_center));

		click(R.id.iv_is_fullscreen);
		drag(300, 400, 300, 200); // right half, upwards: volume
		assertTrue(shown(R.id.control_center));
		// Vertical drags on the right half show the volume as a percentage in the centre panel.
		assertTrue(text(player, R.id.tv_control).endsWith("%"));
		int volume = Integer.parseInt(text(player, R.id.tv_control).replace("%", ""));
		drag(300, 200, 300, 400);
		// A 200 px drag down lowers the shown level by exactly one point from where the upward
		// drag left it.
		assertEquals((volume - 1) + "%", text(player, R.id.tv_control));

		drag(100, 300, 400, 300); // fast slide: 300 px to the right is 3 s
		// The fast panel shows the target position over the duration: 3 s of 2 minutes.
		assertEquals("00:03/02:00", text(player, R.id.tv_fast));
		// Fast sliding comes to 10 ms per px here: 300 px × 10 = 3000.
		assertEquals(3000, player.mVideoView.getCurrentPosition());

		player.SlideSpeed = FullScreenActivity.SLOW_SLIDE;
		drag(400, 300, 100, 300); // slow slide: one second back per step, time shown above the seek bar
		// From 3000, one slow step back lands on 2000.
		assertEquals(2000, player.mVideoView.getCurrentPosition());
		PopupWindow seekTip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The seek tip is the latest popup; it holds the seek bar image and is closed once the
		// finger lifts.
		assertTrue(seekTip.getContentView().findViewById(R.id.cus_seekbar_image) != null && !seekTip.isShowing());

		player.gesture = FullScreenActivity.GESTURE_OFF;
		drag(100, 300, 400, 300);
		// With gestures off, the same drag leaves the position at 2000.
		assertEquals(2000, player.mVideoView.getCurrentPosition());

		player.gesture = FullScreenActivity.GESTURE_ON;
		player.SlideSpeed = FullScreenActivity.FAST_SLIDE;
		slide(300, 100, 250, 400); // fast, in two steps: 3 s on from where the drag began
		// 2000 + 300 px × 10 ms = 5000: the offset is measured from the down point and added to
		// the position the drag started at. Adding each step's offset to the already moved
		// position would give 2000 + 1500 + 3000 = 6500.
		assertEquals(5000, player.mVideoView.getCurrentPosition());
	}

	@Test
	public void closingStopsItsMessagesAndReleasesAfterTheCoverTask() {
		CountDownLatch held = new CountDownLatch(1); // the cover task has not started when the player closes
		// AsyncTask.SERIAL_EXECUTOR runs one task at a time, so this blocking job holds each
		// AsyncTask queued after it, the cover task among them, until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		open(0, new PlayUrl("/sdcard/video/a.mp4", "有氧操", FullScreenActivity.URL_TYPE_SD_CARD));
		prepared(60000);
		info(MediaPlayer.MEDIA_INFO_BUFFERING_START);
		info(MediaPlayer.MEDIA_INFO_BUFFERING_END); // the time loop runs; the sensor is to be registered again in 3 s
		try {
			// Destroying while the cover task is still queued is the case under test.
			controller.pause().stop().destroy();
		} finally {
			// Clearing the controller stops the @After hook from destroying the player twice. The
			// latch opens even if teardown throws, so the queued work can finish.
			controller = null;
			held.countDown();
		}
		// Waiting the full re-register delay lets any message still pending from before destroy
		// come due.
		idleFor(FullScreenActivity.REGISTER_TIME);
		// No tick of the time loop may remain queued.
		assertFalse(player.mHandler.hasMessages(FullScreenActivity.UPDATE_PALY_TIME));
		SensorManager sensors = (SensorManager) player.getSystemService(Context.SENSOR_SERVICE);
		// The sensor listener is read from the activity by reflection and must not be registered
		// again after the delay.
		assertFalse(shadowOf(sensors).hasListener(ReflectionHelpers.getField(player, "listener")));
	}
}
