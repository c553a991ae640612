package com.health.patient.ui;

import android.app.Activity;
import android.view.View;

/**
 * The screens' common base.
 */
public class BaseActivity extends Activity {

	/**
	 * The plain-View form that the generated screens' HasViews (AndroidAnnotations 3.0.1) asks for.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
