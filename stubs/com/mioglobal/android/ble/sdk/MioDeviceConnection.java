// Stand-in for the Mio watch SDK's MioDeviceConnection (no SDK jar or watch here): a link to a simulated MioDeviceManager.Watch.
package com.mioglobal.android.ble.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MioDeviceConnection {

	public enum MIODevicesType {
		MIO_DEVICE_FUSE, MIO_DEVICE_ALPHA2, MIO_DEVICE_OTHER
	}

	public interface MioDeviceConnectionCallback {
		void OnDeviceConnected_MIO(String deviceAddress, String serialNum);

		void OnBluetoothClosed_MIO(String deviceAddress, String serialNum);

		void OnDeviceDisconnected_MIO(String deviceAddress, String serialNum);
	}

	public interface MioDeviceHRMCallback {
		void OnDeviceHRMChanged_MIO(int hrmValue);
	}

	public interface MioDeviceBatteryCallback {
		void OnDeviceBatteryChanged_MIO(int batteryLevel);
	}

	public static class DeviceInformation {
		private final String firmware;

		DeviceInformation(String firmware) {
			this.firmware = firmware;
		}

		public String GetDeviceUIFirmwareRevision_MIO() {
			return firmware;
		}
	}

	private final String name, address;
	private volatile boolean connected;
	private volatile MioDeviceCallBack callBack;
	private volatile MioDeviceConnectionCallback connectionCallback;
	private volatile MioDeviceHRMCallback hrmCallback;
	private volatile MioDeviceBatteryCallback batteryCallback;

	MioDeviceConnection(String name, String address) {
		this.name = name;
		this.address = address;
	}

	/** Runs the watch's answer a moment later on its own thread, as the radio would. */
	static void later(final Runnable r) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
				r.run();
			}
		}).start();
	}

	/** Hands the watch's answer a moment later to the device callback set by then, if any. */
	private void answer(final Consumer<MioDeviceCallBack> answer) {
		later(new Runnable() {
			public void run() {
				MioDeviceCallBack cb = callBack;
				if (cb != null) {
					answer.accept(cb);
				}
			}
		});
	}

	private MioDeviceManager.Watch watch() {
		return MioDeviceManager.WATCHES.get(address);
	}

	public MIODevicesType getDeviceNameType(String deviceName) {
		String n = deviceName == null ? "" : deviceName.toUpperCase();
		if (n.contains("FUSE")) {
			return MIODevicesType.MIO_DEVICE_FUSE;
		}
		if (n.contains("ALPHA")) {
			return MIODevicesType.MIO_DEVICE_ALPHA2;
		}
		return MIODevicesType.MIO_DEVICE_OTHER;
	}

	public void setDeviceUID(String uid) {
	}

	public void setMioDeviceCallBack(MioDeviceCallBack callBack) {
		this.callBack = callBack;
	}

	public void SetMioDeviceConnectionCallback_MIO(MioDeviceConnectionCallback callback) {
		connectionCallback = callback;
	}

	public void SetMioDeviceHRMCallback_MIO(MioDeviceHRMCallback callback) {
		hrmCallback = callback;
	}

	public void SetMioDeviceBatteryCallback_MIO(MioDeviceBatteryCallback callback) {
		batteryCallback = callback;
	}

	/** Links to the watch if it is in range; otherwise no answer comes. */
	public boolean Connect_MIO(Context context) {
		final MioDeviceManager.Watch w = watch();
		if (w == null) {
			return true;
		}
		later(new Runnable() {
			public void run() {
				if (!MioDeviceManager.GetMioDeviceManager_MIO().isBluetoothEnabled(null)) {
					MioDeviceConnectionCallback cb = connectionCallback;
					if (cb != null) {
						cb.OnBluetoothClosed_MIO(address, "");
					}
					return;
				}
				connected = true;
				w.link = MioDeviceConnection.this;
				MioDeviceConnectionCallback cb = connectionCallback;
				if (cb != null) {
					cb.OnDeviceConnected_MIO(address, "SN-" + address);
				}
			}
		});
		return true;
	}

	public boolean Disconnect_MIO() {
		if (!connected) {
			return false;
		}
		connected = false;
		MioDeviceManager.Watch w = watch();
		if (w != null && w.link == this) {
			w.link = null;
		}
		final MioDeviceConnectionCallback cb = connectionCallback;
		later(new Runnable() {
			public void run() {
				if (cb != null) {
					cb.OnDeviceDisconnected_MIO(address, "");
				}
			}
		});
		return true;
	}

	public boolean isConnected() {
		return connected;
	}

	void heartRate(int bpm) {
		MioDeviceHRMCallback cb = hrmCallback;
		if (connected && cb != null) {
			cb.OnDeviceHRMChanged_MIO(bpm);
		}
	}

	/** Sends the watch's records one by one (index 1..N), or "no data", or code 0x30 in heart-rate mode. */
	private boolean sendRecords(final MIODevicesType kind) {
		final MioDeviceManager.Watch w = watch();
		if (!connected || w == null || getDeviceNameType(name) != kind) {
			return false;
		}
		answer(cb -> {
			List<Object> records;
			synchronized (w.records) {
				records = new ArrayList<Object>(w.records);
			}
			if (w.hrMode) {
				record(cb, kind, null, 0, 0, (byte) 0x30);
			} else if (records.isEmpty()) {
				record(cb, kind, null, 0, 0, (byte) 0x00);
			} else {
				for (int i = 0; i < records.size(); i++) {
					record(cb, kind, records.get(i), records.size(), i + 1, (byte) 0x00);
				}
			}
		});
		return true;
	}

	private static void record(MioDeviceCallBack cb, MIODevicesType kind, Object record, int total, int index, byte code) {
		if (kind == MIODevicesType.MIO_DEVICE_FUSE) {
			cb.onGetWorkoutRecord((MioUserSetting.WorkoutRecord) record, (short) total, (short) index, code);
		} else {
			cb.onGetAlpha2Record((MioUserSetting.ExerciseRecord) record, (short) total, (short) index, code);
		}
	}

	public boolean GetWorkoutRecord_MIO(boolean all) {
		return sendRecords(MIODevicesType.MIO_DEVICE_FUSE);
	}

	public boolean GetAlpha2Record_MIO(boolean all) {
		return sendRecords(MIODevicesType.MIO_DEVICE_ALPHA2);
	}

	private boolean deleteRecords() {
		MioDeviceManager.Watch w = watch();
		if (!connected || w == null) {
			return false;
		}
		synchronized (w.records) {
			w.records.clear();
		}
		return true;
	}

	public boolean DeleteRecord_MIO(final MioUserSetting.RType type, final MioUserSetting.DelOPType op) {
		if (!deleteRecords()) {
			return false;
		}
		answer(cb -> cb.onDeleteRecord(type, op, (byte) 0));
		return true;
	}

	public boolean DeleteAlpha2Record_MIO(final MioUserSetting.DelOPType op) {
		if (!deleteRecords()) {
			return false;
		}
		answer(cb -> cb.onDeleteAlpha2Record(op, (byte) 0));
		return true;
	}

	public boolean EndSYNC_MIO() {
		if (!connected) {
			return false;
		}
		answer(cb -> cb.DidEndSYNC((byte) 0));
		return true;
	}

	public boolean SendRunCmd_MIO(MioDeviceInterface.RUN_CMD cmd) {
		if (!connected) {
			return false;
		}
		answer(cb -> cb.onSendRunCmd_MIO((byte) 0));
		return true;
	}

	public boolean readBatteryLevel() {
		final MioDeviceManager.Watch w = watch();
		if (!connected || w == null) {
			return false;
		}
		later(new Runnable() {
			public void run() {
				MioDeviceBatteryCallback cb = batteryCallback;
				if (cb != null) {
					cb.OnDeviceBatteryChanged_MIO(w.battery);
				}
			}
		});
		return true;
	}

	public boolean SetRTCTime_MIO(MioUserSetting.RTCSetting rtc) {
		MioDeviceManager.Watch w = watch();
		if (!connected || w == null) {
			return false;
		}
		w.rtc = rtc;
		return true;
	}

	/** The watch answers with its current profile through onGetUserInfo. */
	public boolean GetUserInfo_MIO() {
		final MioDeviceManager.Watch w = watch();
		if (!connected || w == null) {
			return false;
		}
		answer(cb -> {
			MioUserSetting.UserInfo now = new MioUserSetting.UserInfo();
			MioUserSetting.UserInfo old = w.userInfo;
			now.bodyHeight = old.bodyHeight;
			now.bodyWeight = old.bodyWeight;
			now.birthYear = old.birthYear;
			now.birthMonth = old.birthMonth;
			now.birthDay = old.birthDay;
			now.resetHR = old.resetHR;
			now.maxHR = old.maxHR;
			now.genderType = old.genderType;
			cb.onGetUserInfo(now, (byte) 0);
		});
		return true;
	}

	public boolean SetUserInfo_MIO(MioUserSetting.UserInfo info, String firmwareVersion) {
		MioDeviceManager.Watch w = watch();
		if (!connected || w == null) {
			return false;
		}
		w.userInfo = info;
		return true;
	}

	public DeviceInformation GetMioDeviceInformation_MIO() {
		MioDeviceManager.Watch w = watch();
		return new DeviceInformation(w == null ? "" : w.firmware);
	}
}
