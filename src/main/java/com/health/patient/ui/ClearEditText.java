/*
 * An EditText subclass that adds no behavior. Its constructor only forwards the context and
 * attributes so layouts can inflate it.
 */
package com.health.patient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框（食材选择页面）
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
