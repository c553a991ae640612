/*
 * Makes the given activity's status bar and navigation bar transparent on Lollipop and later. On
 * older versions, or when called with false, each method does nothing and does not restore an
 * earlier color.
 */
package com.health.patient.tool;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/*
 * 描述 沉浸式状态栏/导航栏着色（窗口已设为半透明，这里只把系统栏设为透明以露出界面颜色）
 */
public class SystemBarTintManager {
	private Activity activity;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}
	}
}
