/*
 * Makes RadioButtons nested anywhere inside this LinearLayout act as one exclusive group. After
 * inflation, each RadioButton in the subtree gets the same child listener. When one becomes
 * checked, that listener unchecks the previously checked button by id, records the new id and
 * calls the group's listener. Buttons added after inflation are not bound.
 */
package com.health.patient.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup,RadioButton 可以放在子布局中
 */
public class CusRadioGroup extends LinearLayout {

	/**
	 * 选中项改变的监听
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CusRadioGroup group, int checkedId);
	}

	/**
	 * Id of the checked button, or NO_ID when none is checked. Buttons need distinct ids for the
	 * lookup below to find the right one.
	 */
	private int mCheckedId = View.NO_ID;
	/**
	 * True while the listener unchecks the previous button, so callbacks caused by that change are
	 * ignored.
	 */
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a button becoming checked is handled; the uncheck of the old button returns
			// here.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			// Checking the button that is already checked skips the uncheck but still records its
			// id and calls the listener.
			if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
				// findViewById searches the whole subtree, the same scope that bindRadioButtons
				// covered.
				View old = findViewById(mCheckedId);
				if (old instanceof RadioButton) {
					((RadioButton) old).setChecked(false);
				}
			}
			mProtectFromCheckedChange = false;
			mCheckedId = buttonView.getId();
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(CusRadioGroup.this, mCheckedId);
			}
		}
	};

	public CusRadioGroup(Context context) {
		super(context);
	}

	public CusRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding waits until inflation has finished so that the whole child tree exists. If
		// several buttons start checked, the last one in depth-first order is recorded.
		bindRadioButtons(this);
	}

	private void bindRadioButtons(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				if (button.isChecked()) {
					mCheckedId = button.getId();
				}
				button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
			} else if (child instanceof ViewGroup) {
				// Recurses into nested layouts, which is what lets buttons sit in child layouts.
				bindRadioButtons((ViewGroup) child);
			}
		}
	}
}
