/*
 * A SeekBar that shows a popup with text and an optional thumbnail above its thumb. The popup
 * content is built once in each constructor. setSeekBarText, setSeekBarImage and showAsDropDown
 * each move a popup that is already showing so it follows the current progress, and dissmiss hides
 * it.
 */
package com.health.patient.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrizo.patient.R;

/**
 * SeekBar,拖动时在滑块上方飘出时间(全屏时还有缩略图)
 */
public class CusSeekBar extends SeekBar {

	private PopupWindow popupWindow;
	private TextView textView;
	private ImageView imageView;

	public CusSeekBar(Context context) {
		super(context);
		initPopup(context);
	}

	public CusSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPopup(context);
	}

	private void initPopup(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(0x99000000);
		imageView = new ImageView(context);
		imageView.setId(R.id.cus_seekbar_image);
		imageView.setVisibility(View.GONE);
		layout.addView(imageView);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 飘出的时间文字
	 */
	public void setSeekBarText(String text) {
		textView.setText(text);
		if (popupWindow.isShowing()) {
			// -1 for width and height keeps the popup's current size while it moves.
			popupWindow.update(this, thumbX(), popupY(), -1, -1);
		}
	}

	/**
	 * 在滑块上方显示
	 */
	public void showAsDropDown() {
		// Without a window token the bar is not attached and a popup cannot be shown, so the call
		// does nothing.
		if (getWindowToken() == null) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.update(this, thumbX(), popupY(), -1, -1);
		} else {
			popupWindow.showAsDropDown(this, thumbX(), popupY());
		}
	}

	public void dissmiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setImageVisible() {
		imageView.setVisibility(View.VISIBLE);
	}

	public void setImageGone() {
		imageView.setVisibility(View.GONE);
	}

	/**
	 * 缩略图,只在全屏时显示
	 */
	public void setSeekBarImage(Bitmap bmp, boolean isFullScreen) {
		// With no bitmap, or when not in full screen, the thumbnail is hidden and the popup shows
		// only text.
		if (bmp != null && isFullScreen) {
			imageView.setImageBitmap(bmp);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		if (popupWindow.isShowing()) {
			popupWindow.update(this, thumbX(), popupY(), -1, -1);
		}
	}

	private int thumbX() {
		// Measures the content so both offsets use its current size. popupY reads that
		// measurement, so it relies on thumbX running first; every call passes thumbX before
		// popupY, and Java evaluates arguments left to right.
		popupWindow.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// The thumb position is progress over max across the padded width. For width 500, padding
		// 20 on each side, max 100 and progress 50: 20 + 460 * 50 / 100 = 250. With max 0 the
		// position stays at the left padding.
		int x = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / getMax() : 0);
		// Subtracting half the popup width centres the popup on the thumb.
		return x - popupWindow.getContentView().getMeasuredWidth() / 2;
	}

	private int popupY() {
		// showAsDropDown places the popup below the bar, so moving it up by the bar height plus
		// the popup height puts it just above the bar.
		return -(getHeight() + popupWindow.getContentView().getMeasuredHeight());
	}
}
