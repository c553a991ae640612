/*
 * A TextView set up as a one-line marquee: init turns on endless scrolling with the width capped
 * at the screen width, and startScroll selects the view, which a marquee needs before it moves.
 */
package com.health.patient.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自动滚动(跑马灯)的标题
 */
public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化: 单行,超出屏幕宽度时滚动
	 */
	public void init(WindowManager windowManager) {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
		setMaxWidth(windowManager.getDefaultDisplay().getWidth());
	}

	/**
	 * 开始滚动
	 */
	public void startScroll() {
		setSelected(true);
	}
}
