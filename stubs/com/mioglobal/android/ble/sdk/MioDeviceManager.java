// Stand-in for the Mio watch SDK's MioDeviceManager (no SDK jar or watch here): reaches simulated watches kept in WATCHES.
package com.mioglobal.android.ble.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MioDeviceManager {

	public interface MioDeviceScanCallback {
		void OnDeviceFound_MIO(String deviceName, String deviceMAC, String deviceId, String mioAnt, String dfuType, int rssi);

		void OnBluetoothClosed_MIO();

		void OnScanCompleted_MIO();
	}

	/**
	 * A simulated watch in range, found by its MAC: it connects, streams heart rates ({@link #heartRate}),
	 * holds workout records (WorkoutRecord for a Fuse, ExerciseRecord for an Alpha2; the name tells
	 * the kind) that a sync reads and a delete empties, and keeps the clock and user profile it is sent.
	 */
	public static class Watch {
		public final String name, address;
		public final List<Object> records = new ArrayList<Object>();
		/** Heart-rate measuring mode on: the watch refuses a sync (code 0x30). */
		public volatile boolean hrMode;
		public int battery = 80;
		public String firmware = "1.0.0";
		public volatile MioUserSetting.RTCSetting rtc;
		public volatile MioUserSetting.UserInfo userInfo = new MioUserSetting.UserInfo();
		volatile MioDeviceConnection link;

		public Watch(String name, String address) {
			this.name = name;
			this.address = address;
		}

		/** The watch measures a heart rate: sent to the connection that holds it, if any. */
		public void heartRate(int bpm) {
			MioDeviceConnection c = link;
			if (c != null) {
				c.heartRate(bpm);
			}
		}

		public boolean isConnected() {
			MioDeviceConnection c = link;
			return c != null && c.isConnected();
		}
	}

	/** Watches in range, by MAC. */
	public static final Map<String, Watch> WATCHES = new ConcurrentHashMap<String, Watch>();

	private static MioDeviceManager manager;
	private MioDeviceScanCallback scanCallback;

	public static synchronized MioDeviceManager GetMioDeviceManager_MIO() {
		if (manager == null) {
			manager = new MioDeviceManager();
		}
		return manager;
	}

	public boolean isBluetoothEnabled(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public void enableBluetooth(Activity activity) {
		activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
	}

	public MioDeviceConnection GetMioDeviceConnection_MIO(String deviceName, String deviceAddress) {
		return new MioDeviceConnection(deviceName, deviceAddress);
	}

	public void SetMioDeviceScanCallback_MIO(MioDeviceScanCallback callback) {
		scanCallback = callback;
	}

	/** Reports every watch in range, then the end of the scan. */
	public boolean StartDeviceScan_MIO(Context context, int mode, int seconds) {
		final MioDeviceScanCallback cb = scanCallback;
		MioDeviceConnection.later(new Runnable() {
			public void run() {
				if (cb == null) {
					return;
				}
				if (!isBluetoothEnabled(null)) {
					cb.OnBluetoothClosed_MIO();
					return;
				}
				for (Watch w : WATCHES.values()) {
					cb.OnDeviceFound_MIO(w.name, w.address, w.address, "", "", -60);
				}
				cb.OnScanCompleted_MIO();
			}
		});
		return true;
	}

	public boolean StopDeviceScan_MIO() {
		return true;
	}
}
