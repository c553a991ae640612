/*
 * A vertical LinearLayout that takes over a downward drag once no child can scroll further up,
 * shifts every child down by half the drag, and calls the listener when the drag is released far
 * enough. The intercept handler and the touch handler share downY and pulling. After onRefresh the
 * children stay shifted until finishRefreshing resets them.
 */
package com.health.patient.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器：内容在顶部时向下拉过一定距离再松手，回调 onRefresh
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private PullToRefreshListener listener;
	private int touchSlop;
	/** 松手即刷新的下拉距离 */
	private float refreshDistance;
	/**
	 * Also recorded in onInterceptTouchEvent, because a DOWN that a child consumes never reaches
	 * onTouchEvent.
	 */
	private float downY;
	private boolean pulling;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 60dp converted to pixels. At density 2 it means 120 px of finger travel, which
		// moves the children only 60 px because they follow dy / 2.
		refreshDistance = 60 * getResources().getDisplayMetrics().density;
	}

	/** id 用于区分页面，这里只有一个 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
	}

	public void finishRefreshing() {
		// post runs the reset on the view's UI thread, so a refresh that finishes on another
		// thread can still call finishRefreshing.
		post(new Runnable() {
			public void run() {
				pulling = false;
				setTranslation(0);
			}
		});
	}

	private boolean atTop() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}

	private void setTranslation(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setTranslationY(y);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && atTop()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dy > touchSlop && atTop()) {
				pulling = true;
			}
			if (pulling) {
				// Clamped at 0, so dragging back above the starting point never moves the children
				// upward.
				setTranslation(Math.max(0, dy / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pulling && dy >= refreshDistance && listener != null) {
				listener.onRefresh();
			} else {
				pulling = false;
				setTranslation(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			setTranslation(0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
