/*
 * Initialises the global Universal Image Loader with its default configuration on the application
 * context, but only when it is not already initialised, so repeated calls change nothing.
 */
package com.health.patient.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/*
 * 描述 Universal-Image-Loader 全局配置
 */
public class UniversalImageloaderTool {

	public static void config(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
