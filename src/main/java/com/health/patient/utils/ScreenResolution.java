/*
 * Reads the default display's metrics through the window service and returns its width and height
 * in pixels as a Pair, with the width first.
 */
package com.health.patient.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

/**
 * 屏幕分辨率
 */
public class ScreenResolution {

	/**
	 * @return first 宽(px), second 高(px)
	 */
	public static Pair<Integer, Integer> getResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
	}
}
