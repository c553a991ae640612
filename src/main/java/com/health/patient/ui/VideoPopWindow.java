/*
 * Shows a settings popup on the right side of the full-screen video player and writes each choice
 * straight into fields of the owning FullScreenActivity. The constructor inflates the layout,
 * binds the views, attaches listeners, and then copies the activity's current values into the
 * radio groups, complete-mode items and on/off switches before it builds the PopupWindow. Clicks
 * and radio changes update the activity fields at once, and some of them also re-run the
 * activity's full or non-full screen setup. When the popup closes, onDismiss saves six settings to
 * the activity's preferences and resumes playback unless the activity is paused.
 */
package com.health.patient.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.health.patient.custom.CusRadioGroup;

public class VideoPopWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * 完成播放的View
	 */
	private TextView video_complete_default, video_complete_next,
			video_complete_replay, video_complete_exit;
	/**
	 * 返回按钮
	 */
	private ImageView video_pop_back;
	/**
	 * 播放比例和屏幕模式的RadioGroup
	 */
	private CusRadioGroup video_ratio_radio_group,video_screen_radio_group;
	/**
	 * 手势，滑动，旋转屏幕
	 */
	private RelativeLayout video_gesture, video_slide_speed, video_rotate;
	/**
	 * 显示状态
	 */
	private TextView gesture_text, slide_speed_text, screen_rotate_text;
	/**
	 * 开关图片
	 */
	private ImageView gesture_img, slide_speed_img, screen_rotate_img;
	/**
	 * 弹出的设置窗口
	 */
	private PopupWindow popupWindow;
	/**
	 * 默认设置
	 */
	private LinearLayout video_default_set_up;
	/**
	 * These tags only tell changeSwitch which label pair to show: VIDEO_SLIDE_SPEED gets fast/slow
	 * text, and the other two get on/off text.
	 */
	private final int VIDEO_GESTURE = 0x10;
	private final int VIDEO_SLIDE_SPEED = 0x11;
	private final int VIDEO_ROTATE = 0x12;
	private FullScreenActivity context;
	/**
	 * Points back to this object, which is used as the click listener, the dismiss listener and
	 * the target of dissmiss in onClick.
	 */
	private VideoPopWindow instance;
	/**
	 * Mutes the toast for the first screen-mode change after construction or after a reset, so
	 * only later changes show the next-launch hint; the default-settings click clears it again
	 * before it calls initData.
	 */
	private boolean toastShow = false;

	public VideoPopWindow(FullScreenActivity context) {
		this.context = context;
		instance = this;
		View view = LayoutInflater.from(context).inflate(
				R.layout.video_pop_window, null);
		// This must run before initView and initData, because both use the fields it assigns.
		findViewById(view);
		initView();
		initData();
		WindowManager wm = context.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The width is taken from the display height in pixels, and the popup is half of it: with
		// heightPixels 1080 the popup is 540 px wide and as tall as its parent.
		int width = dm.heightPixels;
		// The last argument makes the popup focusable from creation.
		popupWindow = new PopupWindow(view, width / 2, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_right_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Every way of closing the popup, including the back image in onClick, ends in onDismiss,
		// so settings are saved and playback resumes on each close.
		popupWindow.setOnDismissListener(instance);
	}

	/**
	 * Copies the activity's current settings into the widgets; the reset click in onClick calls it
	 * too. If ratio or completePlayMode matches none of the listed constants, those widgets stay
	 * as they were.
	 */
	private void initData() {
		if(context.screenType){
			RadioButton radioButton = (RadioButton) video_screen_radio_group.findViewById(R.id.video_screen_full);
			radioButton.setChecked(true);
		}else if(!context.screenType){
			RadioButton radioButton = (RadioButton) video_screen_radio_group
					.findViewById(R.id.video_screen_un_full);
			radioButton.setChecked(true);
		}
		if (context.ratio == FullScreenActivity.SCREEN_RATIO_DEFAULT) {
			RadioButton radioButton = (RadioButton) video_ratio_radio_group
					.findViewById(R.id.video_ratio_default);
			radioButton.setChecked(true);
		} else if (context.ratio == FullScreenActivity.SCREEN_RATIO_SIXTEEN_TO_NINE) {
			RadioButton radioButton = (RadioButton) video_ratio_radio_group
					.findViewById(R.id.video_ratio_sixteen_to_nine);
			radioButton.setChecked(true);
		} else if (context.ratio == FullScreenActivity.SCREEN_RATIO_FOUR_TO_THREE) {
			RadioButton radioButton = (RadioButton) video_ratio_radio_group
					.findViewById(R.id.video_ratio_four_to_three);
			radioButton.setChecked(true);
		}
		if (context.completePlayMode == FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT) {
			completeView(video_complete_default, FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT);
		} else if (context.completePlayMode == FullScreenActivity.COMPLETE_PLAY_MODE_CONTINUITY) {
			completeView(video_complete_next,
					FullScreenActivity.COMPLETE_PLAY_MODE_CONTINUITY);
		} else if (context.completePlayMode == FullScreenActivity.COMPLETE_PLAY_MODE_REPLAY) {
			completeView(video_complete_replay,
					FullScreenActivity.COMPLETE_PLAY_MODE_REPLAY);
		} else if (context.completePlayMode == FullScreenActivity.COMPLETE_PLAY_MODE_EXIT) {
			completeView(video_complete_exit,
					FullScreenActivity.COMPLETE_PLAY_MODE_EXIT);
		}
		// Slide speed uses fast/slow labels, while gesture and rotate use on/off labels; see
		// changeSwitch.
		changeSwitch(slide_speed_img, slide_speed_text, context.SlideSpeed,
				VIDEO_SLIDE_SPEED);
		changeSwitch(gesture_img, gesture_text, context.gesture, VIDEO_GESTURE);
		changeSwitch(screen_rotate_img, screen_rotate_text,context.rotate,VIDEO_ROTATE);
	}

	private void findViewById(View view) {
		video_complete_default = (TextView) view
				.findViewById(R.id.video_complete_default);
		video_complete_next = (TextView) view
				.findViewById(R.id.video_complete_next);
		video_complete_replay = (TextView) view
				.findViewById(R.id.video_complete_replay);
		video_complete_exit = (TextView) view
				.findViewById(R.id.video_complete_exit);
		video_pop_back = (ImageView) view.findViewById(R.id.video_pop_back);
		video_ratio_radio_group = (CusRadioGroup) view
				.findViewById(R.id.video_ratio_radio_group);
		video_screen_radio_group = (CusRadioGroup) view.findViewById(R.id.video_screen_radio_group);
		video_gesture = (RelativeLayout) view.findViewById(R.id.video_gesture);
		video_slide_speed = (RelativeLayout) view
				.findViewById(R.id.video_slide_speed);
		video_rotate = (RelativeLayout) view.findViewById(R.id.video_rotate);
		gesture_text = (TextView) view.findViewById(R.id.gesture_text);
		slide_speed_text = (TextView) view.findViewById(R.id.slide_speed_text);
		screen_rotate_text = (TextView) view
				.findViewById(R.id.screen_rotate_text);
		gesture_img = (ImageView) view.findViewById(R.id.gesture_img);
		slide_speed_img = (ImageView) view.findViewById(R.id.slide_speed_img);
		screen_rotate_img = (ImageView) view.findViewById(R.id.screen_rotate_img);
		video_default_set_up = (LinearLayout) view.findViewById(R.id.video_default_set_up);
	}

	private void initView() {
		video_complete_default.setOnClickListener(instance);
		video_complete_next.setOnClickListener(instance);
		video_complete_replay.setOnClickListener(instance);
		video_complete_exit.setOnClickListener(instance);
		video_pop_back.setOnClickListener(instance);
		video_gesture.setOnClickListener(instance);
		video_slide_speed.setOnClickListener(instance);
		video_rotate.setOnClickListener(instance);
		video_default_set_up.setOnClickListener(instance);
		// Each ratio choice stores its constant and then re-runs the activity's setup for its
		// current full-screen state, so the new ratio is applied at once.
		video_ratio_radio_group
				.setOnCheckedChangeListener(new CusRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CusRadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.video_ratio_default:
							context.ratio = FullScreenActivity.SCREEN_RATIO_DEFAULT;
							if(context.mIsFullScreen){
								context.setupFullScreen();
							}else{
								context.setupUnFullScreen();
							}
							break;
						case R.id.video_ratio_sixteen_to_nine:
							context.ratio = FullScreenActivity.SCREEN_RATIO_SIXTEEN_TO_NINE;
							if(context.mIsFullScreen){
								context.setupFullScreen();
							}else{
								context.setupUnFullScreen();
							}
							break;
						case R.id.video_ratio_four_to_three:
							context.ratio = FullScreenActivity.SCREEN_RATIO_FOUR_TO_THREE;
							if(context.mIsFullScreen){
								context.setupFullScreen();
							}else{
								context.setupUnFullScreen();
							}
							break;
						default:
							break;
						}
					}
				});	
		
		// Screen mode only updates screenType and does not change the current layout; the toast
		// says it takes effect the next time the player opens.
		video_screen_radio_group.setOnCheckedChangeListener(new CusRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CusRadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.video_screen_un_full:
					context.screenType = false;
					if(toastShow){
					Toast.makeText(context, "下次打开播放器时为页面播放!", Toast.LENGTH_SHORT).show();
					}else{
						toastShow = true;
					}
					break;
				case R.id.video_screen_full:
					context.screenType = true;
					if(toastShow){
					Toast.makeText(context, "下次打开播放器时为全屏播放!", Toast.LENGTH_SHORT).show();
					}else{
						toastShow = true;
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Despite its name, this places the popup at the right edge of the window that holds the given
	 * view, not below it. It then sets focus and outside-touch behaviour, and update() applies
	 * them to the popup already showing.
	 */
	public void showAsDropDown(View view) {
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_pop_back:
			instance.dissmiss();
			break;
		case R.id.video_complete_default:
			completeView(video_complete_default,
					FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT);
			context.completePlayMode = FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT;
			break;
		case R.id.video_complete_next:
			completeView(video_complete_next,
					FullScreenActivity.COMPLETE_PLAY_MODE_CONTINUITY);
			context.completePlayMode = FullScreenActivity.COMPLETE_PLAY_MODE_CONTINUITY;
			break;
		case R.id.video_complete_replay:
			completeView(video_complete_replay,
					FullScreenActivity.COMPLETE_PLAY_MODE_REPLAY);
			context.completePlayMode = FullScreenActivity.COMPLETE_PLAY_MODE_REPLAY;
			break;
		case R.id.video_complete_exit:
			completeView(video_complete_exit,
					FullScreenActivity.COMPLETE_PLAY_MODE_EXIT);
			context.completePlayMode = FullScreenActivity.COMPLETE_PLAY_MODE_EXIT;
			break;
		case R.id.video_rotate:
			context.rotate = !context.rotate;
			changeSwitch(screen_rotate_img, screen_rotate_text, context.rotate, VIDEO_ROTATE);
			if(context.mIsFullScreen){
				context.setupFullScreen();
			}else{
				context.setupUnFullScreen();
			}
			break;
		case R.id.video_gesture:
			context.gesture = !context.gesture;
			changeSwitch(gesture_img, gesture_text, context.gesture,
					VIDEO_GESTURE);
			break;
		case R.id.video_slide_speed:
			context.SlideSpeed = !context.SlideSpeed;
			changeSwitch(slide_speed_img, slide_speed_text,
					context.SlideSpeed, VIDEO_SLIDE_SPEED);
			break;
		// Restores the defaults: page mode, default ratio and complete mode, slow slide speed, and
		// gesture and rotate on. toastShow is cleared before initData, so the first screen-mode
		// change after the reset shows no hint; only the reset toast appears.
		case R.id.video_default_set_up:
			context.screenType = false;
			context.ratio = FullScreenActivity.SCREEN_RATIO_DEFAULT;
			context.completePlayMode = FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT;
			context.SlideSpeed = false;
			context.gesture = true;
			context.rotate = true;
			toastShow = false;
			initData();
			Toast.makeText(context, "已更改为默认设置!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * The image depends only on ifChange. The text depends on both arguments: 快/慢 (fast/slow) for
	 * slide speed, and 开/关 (on/off) for every other which.
	 */
	private void changeSwitch(ImageView image, TextView text, boolean ifChange,
			int which) {
		if (ifChange) {
			image.setImageResource(R.drawable.on);
			if (which == VIDEO_SLIDE_SPEED) {
				text.setText("快");
			} else {
				text.setText("开");
			}
		} else {
			image.setImageResource(R.drawable.off);
			if (which == VIDEO_SLIDE_SPEED) {
				text.setText("慢");
			} else {
				text.setText("关");
			}
		}
	}

	/**
	 * Clears the background and sets white text on each item whose mode differs from
	 * completePosition, then gives view the shape background and blue text. Callers pass the item
	 * that matches the mode, for example video_complete_next with COMPLETE_PLAY_MODE_CONTINUITY.
	 */
	private void completeView(TextView view, int completePosition) {
		if (completePosition != FullScreenActivity.COMPLETE_PLAY_MODE_DEFAULT) {
			video_complete_default.setBackgroundResource(R.color.no_color);
			video_complete_default.setTextColor(context.getResources()
					.getColor(R.color.white));
		}
		if (completePosition != FullScreenActivity.COMPLETE_PLAY_MODE_CONTINUITY) {
			video_complete_next.setBackgroundResource(R.color.no_color);
			video_complete_next.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		if (completePosition != FullScreenActivity.COMPLETE_PLAY_MODE_REPLAY) {
			video_complete_replay.setBackgroundResource(R.color.no_color);
			video_complete_replay.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		if (completePosition != FullScreenActivity.COMPLETE_PLAY_MODE_EXIT) {
			video_complete_exit.setBackgroundResource(R.color.no_color);
			video_complete_exit.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		view.setBackgroundResource(R.drawable.video_shape);
		view.setTextColor(context.getResources().getColor(R.color.blue_new));
	}

	@Override
	public void onDismiss() {
		saveData();
		if(!context.isPause){
			context.mIvPlay.setImageResource(R.drawable.video_pause);
			context.mHandler.removeMessages(FullScreenActivity.UPDATE_PALY_TIME);
			context.mHandler.sendEmptyMessage(FullScreenActivity.UPDATE_PALY_TIME);
			context.mVideoView.start();
		}
	}

	/**
	 * Each value is written with its own editor and a synchronous commit, six writes in all. ratio
	 * is stored through putFloat, so it has to be read back as a float under the key "ratio".
	 */
	private void saveData() {
		context.preferences.edit().putBoolean("screenType", context.screenType).commit();
		
		context.preferences.edit().putFloat("ratio", context.ratio).commit();
		
		context.preferences.edit().putInt("completePlayMode",context.completePlayMode).commit();
		
		context.preferences.edit().putBoolean("SlideSpeed",context.SlideSpeed).commit();
		
		context.preferences.edit().putBoolean("gesture", context.gesture).commit();
		
		context.preferences.edit().putBoolean("rotate", context.rotate).commit();
	}
}
