/*
 * Polls this app's received-byte counter once a second on a Timer thread and posts the download
 * rate in KB/s to a handler, as a FullScreenActivity.NET_SPEED message with the rate in arg1.
 * getInstant creates one shared instance; later calls return it and ignore their arguments until
 * cancleInstant clears it. startCalculateNetSpeed sets the baseline and starts the timer.
 * stopCalculateNetSpeed cancels the timer so that a later start sets a new baseline.
 */
package com.health.patient.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.health.patient.ui.FullScreenActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网速计算: 每秒向 handler 发送 what=FullScreenActivity.NET_SPEED, arg1=下载速度(KB/s)
 */
public class NetSpeed {

	private static NetSpeed instant;
	private Context context;
	private Handler handler;
	private Timer timer;
	private long lastBytes;
	private long lastTime;

	private NetSpeed(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public static synchronized NetSpeed getInstant(Context context, Handler handler) {
		if (instant == null) {
			instant = new NetSpeed(context, handler);
		}
		return instant;
	}

	public synchronized void startCalculateNetSpeed() {
		// A second start while the timer runs does nothing, so the baseline is not reset.
		if (timer != null) {
			return;
		}
		lastBytes = totalRxBytes();
		lastTime = System.currentTimeMillis();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				long bytes = totalRxBytes();
				long now = System.currentTimeMillis();
				// If 204800 bytes arrive over 1000 ms, the rate is 204800 * 1000 / 1000 / 1024 =
				// 200 KB/s. With no elapsed time the rate is 0.
				long speed = now > lastTime ? (bytes - lastBytes) * 1000 / (now - lastTime) / 1024 : 0;
				lastBytes = bytes;
				lastTime = now;
				// A negative rate, which happens if the counter goes down, is clamped to 0 before
				// the int cast.
				Message msg = handler.obtainMessage(FullScreenActivity.NET_SPEED, (int) Math.max(speed, 0), 0);
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	public synchronized void stopCalculateNetSpeed() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void cancleInstant() {
		synchronized (NetSpeed.class) {
			instant = null;
		}
	}

	private long totalRxBytes() {
		long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
		// Where per-uid counters are unsupported, the method returns 0, so every rate comes out as
		// 0.
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}
}
