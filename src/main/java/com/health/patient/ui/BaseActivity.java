package com.health.patient.ui;

import android.app.Activity;

/**
 * The screens' common base.
 */
public class BaseActivity extends Activity {
}
