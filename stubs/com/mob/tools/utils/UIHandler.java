package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Stand-in for MobTools' UIHandler: delivers a message to the callback on the main thread. */
public class UIHandler {
	public static boolean sendEmptyMessageDelayed(final int what, long delayMillis, final Handler.Callback callback) {
		return new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = what;
				callback.handleMessage(msg);
			}
		}, delayMillis);
	}
}
