/*
 * A ListView that swallows every ACTION_MOVE in dispatchTouchEvent and returns true, so the list
 * itself never scrolls. DOWN and UP still reach it, which keeps the rows tappable.
 */
package com.health.patient.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 不能滚动的ListView：高度由页面按全部行设好，放在ScrollView里，由外层滚动
 */
public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 滑动交给外层ScrollView
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
