package com.health.patient.ui.view;

import android.content.Context;

import com.health.patient.custom.LoadingProgressDialog;

/**
 * The screens' loading dialog: the project's LoadingProgressDialog under the name they use.
 */
public class CustomProgressDialog extends LoadingProgressDialog {

	public CustomProgressDialog(Context context, String msg, int animResid) {
		super(context, msg, animResid);
	}
}
