/*
 * Loads a bitmap from a URL on a new thread for each call. It hands the result, together with the
 * URL string, to the listener on the main thread through one shared main-looper handler.
 */
package com.health.patient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载: 在后台线程下载, 在主线程回调
 */
public class ImageTool {

	public interface OnLoadImageListener {
		void OnLoadImage(Bitmap bitmap, String bitmapPath);
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void onLoadImage(final URL bitmapUrl, final OnLoadImageListener onLoadImageListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) bitmapUrl.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The listener is called even on failure, receiving null when the connection, the
				// read or the decoding fails.
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onLoadImageListener.OnLoadImage(result, bitmapUrl.toString());
					}
				});
			}
		}).start();
	}
}
