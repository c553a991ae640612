/*
 * Drives one wearable over Bluetooth LE through the device SDK: it scans for devices, connects,
 * syncs exercise records, sets user info and sets the device clock. A caller picks a job (save
 * device, sync, set user info or set time) and connects, and OnDeviceConnected_MIO runs that job
 * once the link is up. The SDK reports results through callback methods on this object and three
 * listener objects. Every outcome goes to a single delegate as text plus a numeric flag. Shared
 * flags (isConnecting, isScanning, isEnding, isGetRecordEnd) gate which callbacks act, and
 * endProcess is the common exit that resets them and tells the delegate the operation ended.
 */
package com.fenvavik.blelib.inner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvavik.blelib.MIODeviceGetRecordDelegate;
import com.mioglobal.android.ble.sdk.MioDeviceCallBack;
import com.mioglobal.android.ble.sdk.MioDeviceConnection;
import com.mioglobal.android.ble.sdk.MioDeviceConnection.MIODevicesType;
import com.mioglobal.android.ble.sdk.MioDeviceInterface;
import com.mioglobal.android.ble.sdk.MioDeviceInterface.RUN_CMD;
import com.mioglobal.android.ble.sdk.MioDeviceManager;
import com.mioglobal.android.ble.sdk.MioUserSetting;
import com.mioglobal.android.ble.sdk.MioUserSetting.DATEFORMAT;
import com.mioglobal.android.ble.sdk.MioUserSetting.DelOPType;
import com.mioglobal.android.ble.sdk.MioUserSetting.RTCSetting;
import com.mioglobal.android.ble.sdk.MioUserSetting.RType;
import com.mioglobal.android.ble.sdk.MioUserSetting.TIMEFORMAT;
import com.mioglobal.android.ble.sdk.MioUserSetting.TimeData;
import com.mioglobal.android.ble.sdk.MioUserSetting.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class BLEConnect implements MioDeviceCallBack {

	/**
	 * The current connection, replaced on every connDevice; every device command and the connected
	 * checks in the public entry points go through it.
	 */
	public MioDeviceConnection mMIODeviceConnection;
	public MioDeviceManager mMIODeviceManager;
	/**
	 * Set from the device name in connDevice; it picks the Fuse or Alpha2 path in sync, delete,
	 * end-sync and the record callbacks, and stays null until the first connect.
	 */
	private MioDeviceConnection.MIODevicesType deviceType;
	private Context context;
	private static BLEConnect instance = null;
	private String deviceAddress = "";
	/**
	 * Receives every status message through sendMessage; getInstance replaces it on each call, so
	 * only the latest caller is told anything.
	 */
	MIODeviceGetRecordDelegate delegate;
	/**
	 * Connect timeout timer, restarted by each connDevice and cancelled once the device connects.
	 */
	private Timer connTimer;
	/**
	 * Retry timer for resetUserInfo; setUserInfo cancels any earlier one before starting again.
	 */
	private Timer setTimer;
	/**
	 * Once-a-second link poll started after each successful connect.
	 */
	private Timer linkTimer;
	/**
	 * Looper of the worker thread that ran the latest connDevice, kept so the next connect can
	 * quit it.
	 */
	private Looper connLooper;
	private Device device;
	private SharedPreferences sp;
	private Gson gson;
	private DeviceMessage deviceMessage;

	/**
	 * One slot per record of the current sync, filled by record index and joined when the last
	 * record arrives.
	 */
	private List<String> recordList = new ArrayList<String>();

	public boolean isScanning = false;

	/**
	 * True from just before Connect_MIO until the device connects or endProcess runs; while set, a
	 * second connDevice is refused.
	 */
	private boolean isConnecting = false;
	private boolean isConnected = false;
	/**
	 * Set once the last record (or an empty result) is handled, so onGetRecord ignores further
	 * record callbacks until startSync or endProcess clears it.
	 */
	private boolean isGetRecordEnd = false;
	/**
	 * True only while endConnect disconnects, so record callbacks and the disconnect callback do
	 * nothing during that time.
	 */
	private boolean isEnding = false;

	/**
	 * Job to run after connecting: 0 saves the device, 1 syncs, 2 sets user info, 3 sets the
	 * clock; other values do nothing.
	 */
	private int type = 0;

	private BLEConnect() {

	}

	/**
	 * Double-checked creation of the single instance; context and delegate are overwritten on
	 * every call, including the first, before the instance is returned.
	 */
	public static BLEConnect getInstance(Context context,
			MIODeviceGetRecordDelegate mDelegate) {
		if (instance == null) {
			synchronized (BLEConnect.class) {
				if (instance == null) {
					instance = new BLEConnect();
				}
			}
		}
		instance.context = context;
		instance.delegate = mDelegate;
		return instance;
	}

	/**
	 * Fetches the SDK manager lazily and keeps it for every later scan and connect.
	 */
	private MioDeviceManager getDeviceManager() {
		if (mMIODeviceManager == null) {
			mMIODeviceManager = MioDeviceManager.GetMioDeviceManager_MIO();
		}

		return mMIODeviceManager;

	}

	/**
	 * Preferences and the saved device map are loaded once, on the first connect or scan. The
	 * scan callback writes to them.
	 */
	private void loadDeviceMessage() {
		if (sp == null) {
			sp = context.getSharedPreferences("device", context.MODE_PRIVATE);
			gson = new Gson();
			deviceMessage = gson.fromJson(sp.getString("deviceMessage", null),
					DeviceMessage.class);
			// A missing preference or a saved object without a map falls back to an empty
			// DeviceMessage, so later get and put calls find a non-null map.
			if (deviceMessage == null || deviceMessage.deviceMessage == null) {
				deviceMessage = new DeviceMessage();
			}
		}
	}

	/**
	 * Stops any scan, then asks the device for its records on a new thread; the records arrive
	 * later through onGetWorkoutRecord or onGetAlpha2Record, both of which pass them to
	 * onGetRecord.
	 */
	public void startSync() {
		sendMessage("---同步开始---", 2);
		try {

			if (isScanning) {
				stopScan();
			}

			sendMessage("SYNC开启...", 2);

			if (deviceType == MIODevicesType.MIO_DEVICE_FUSE) {
				new Thread(new Runnable() {
					@Override
					public void run() {

						// Cleared before the request so onGetRecord accepts the records of this
						// run.
						isGetRecordEnd = false;

						if (mMIODeviceConnection != null) {
							Boolean success = mMIODeviceConnection
									.GetWorkoutRecord_MIO(false);

							// One retry only: Fuse waits 2000 ms and Alpha2 waits 3000 ms before
							// the second request, and a second false ends the operation.
							if (!success) {
								try {
									Thread.sleep(2000);
								} catch (Exception e) {
									e.printStackTrace();
								}

								success = mMIODeviceConnection
										.GetWorkoutRecord_MIO(false);

								if (!success) {
									sendMessage("SYNC开启异常: Fuse返回false.", 0);

									endProcess();
								}
							}
						}
					}
				}).start();

			} else if (deviceType == MIODevicesType.MIO_DEVICE_ALPHA2) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						isGetRecordEnd = false;
						if (mMIODeviceConnection != null) {
							Boolean success = mMIODeviceConnection
									.GetAlpha2Record_MIO(false);

							if (!success) {
								try {
									Thread.sleep(3000);
								} catch (Exception e) {
									e.printStackTrace();
								}

								success = mMIODeviceConnection
										.GetAlpha2Record_MIO(false);

								if (!success) {

									sendMessage("SYNC开启异常: Alpha2返回false.", 0);
									endProcess();
								}
							}
						}
					}
				}).start();
			} else {
				// Any other type, including null when no connect has set it, ends at once.
				sendMessage("SYNC开启异常: 设备不支持SYNC.", 0);
				endProcess();
			}
		} catch (Exception exc) {
			sendMessage("SYNC开启异常: " + exc.getMessage(), 0);
			endProcess();
		}
	}

	/**
	 * Connects by address only if the address is in the saved map (written by a scan or a type-0
	 * connect); otherwise it reports and ends without connecting.
	 */
	public void startConnect(String address, int type) {
		deviceAddress = address;
		this.type = type;

		loadDeviceMessage();

		// The entry must exist and its stored address must equal the key, so a stale or malformed
		// entry is treated as unknown.
		if (deviceMessage.deviceMessage.get(address) != null
				&& deviceMessage.deviceMessage.get(address).address != null
				&& deviceMessage.deviceMessage.get(address).address
						.equals(address)) {
			stopScan();

			new Thread(new Runnable() {
				public void run() {
					// The worker thread gets its own Looper before connecting. loop() then keeps
					// this thread alive until the next connect quits the looper.
					Looper.prepare();
					Device device = deviceMessage.deviceMessage
							.get(instance.deviceAddress);
					connDevice(device.name, device.address, device.deviceUID);
					Looper.loop();
				}
			}).start();
		} else {
			sendMessage("请先连接", 0);
			endProcess();
		}
	}

	/**
	 * Connects without a map lookup and keeps the Device, which the type-0 job writes into the
	 * saved map after it connects.
	 */
	public void startConnect(final Device device, int type) {
		deviceAddress = device.address;
		this.device = device;
		this.type = type;

		loadDeviceMessage();

		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				connDevice(device.name, device.address, device.deviceUID);
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Reuses the live connection when it is to the same address; otherwise it connects first with
	 * job 3, which then calls refreshRTCTime.
	 */
	public void setRTCTime(String address) {
		if (address.equals(deviceAddress) && mMIODeviceConnection != null
				&& mMIODeviceConnection.isConnected()) {
			refreshRTCTime();
		} else {
			startConnect(address, 3);
		}
	}

	private UserInfo newInfo, oldInfo;
	private int failedTries;

	public void setUserInfo(String address, UserInfo info) {
		newInfo = info;
		// Each call starts with a fresh count of five tries, and an earlier retry timer is
		// cancelled so two timers never write user info at the same time.
		failedTries=0;
		if (setTimer != null) {
			setTimer.cancel();
		}
		if (address.equals(deviceAddress) && mMIODeviceConnection != null
				&& mMIODeviceConnection.isConnected()) {
			resetUserInfo();
		} else {
			startConnect(address, 2);
		}

	}

	/**
	 * Same reuse rule as setRTCTime, with job 1 (sync) when a new connect is needed.
	 */
	public void preSync(String address) {
		if (address.equals(deviceAddress) && mMIODeviceConnection != null
				&& mMIODeviceConnection.isConnected()) {
			startSync();
		} else {
			startConnect(address, 1);
		}

	}

	/**
	 * Ends the operation first, then disconnects and waits one second with isEnding set, so a
	 * disconnect callback that arrives in that second does not run endProcess again.
	 */
	public void endConnect() {

		endProcess();

		try {

			isEnding = true;
			if (mMIODeviceConnection != null) {
				mMIODeviceConnection.Disconnect_MIO();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isEnding = false;

			// Detaching the callbacks stops the old connection from reporting into this object
			// after it is dropped.
			mMIODeviceConnection.setMioDeviceCallBack(null);
			mMIODeviceConnection.SetMioDeviceConnectionCallback_MIO(null);
			mMIODeviceConnection.SetMioDeviceHRMCallback_MIO(null);

			mMIODeviceConnection.SetMioDeviceBatteryCallback_MIO(null);

		} catch (Exception exc) {

			sendMessage("结束异常: " + exc.getMessage() + ".", 2);
		}

	}

	/**
	 * Bluetooth must be on; the saved map is loaded because OnDeviceFound_MIO writes into it, and
	 * stopScan runs first so a scan already running is stopped and reported before the new one
	 * starts.
	 */
	public void startScan() {

		if (getDeviceManager().isBluetoothEnabled(context)) {
			loadDeviceMessage();
			stopScan();
			if (!isScanning) {
				isScanning = true;
				// An open connection is dropped; because isScanning is already true, its
				// disconnect callback does not run endProcess.
				if (mMIODeviceConnection != null) {
					mMIODeviceConnection.Disconnect_MIO();
				}

				getDeviceManager().SetMioDeviceScanCallback_MIO(
						deviceScanCallback);
				getDeviceManager().StartDeviceScan_MIO(context,
						1, 30);
				sendMessage("设备扫描开始...", 2);

			}
		} else {

			sendMessage("设备扫描异常：蓝牙不可用.", 0);
			endProcess();
		}
	}

	/**
	 * Only acts while a scan runs, so calling it repeatedly (endProcess and startSync both do)
	 * reports the stop once.
	 */
	public void stopScan() {

		try {
			if (isScanning) {
				getDeviceManager().SetMioDeviceScanCallback_MIO(null);
				getDeviceManager().StopDeviceScan_MIO();
				sendMessage("设备扫描结束.", 2);
				isScanning = false;
			}
		} catch (Exception exc) {

			sendMessage("扫描停止异常: " + exc.getMessage(), 0);
		}
	}

	/**
	 * Runs on a worker thread that has a Looper, so the SDK callbacks set up here can attach to
	 * that thread.
	 */
	public void connDevice(String devName, String devAddr, String devUID) {

		try {

			if (mMIODeviceConnection != null) {
				mMIODeviceConnection.Disconnect_MIO();
			}
			// The previous connect's thread served the connection dropped above, so its looper
			// is quit and only this connect's thread keeps looping.
			if (connLooper != null) {
				connLooper.quit();
			}
			connLooper = Looper.myLooper();

			if (connTimer != null) {
				connTimer.cancel();
			}
			connTimer = new Timer();
			// Fires once after 20000 ms: if the device is still not connected it reports and calls
			// endConnect; if it is connected it just cancels itself.
			connTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (mMIODeviceConnection != null
							&& mMIODeviceConnection.isConnected()) {
						connTimer.cancel();
					} else {
						sendMessage("连接失败: 未发现指定设备.", 0);

						endConnect();

					}
				}
			}, 20000);

			if (!getDeviceManager().isBluetoothEnabled(context)) {
				// The context is cast to Activity here; a non-Activity context throws
				// ClassCastException, which the catch below reports before ending.
				getDeviceManager().enableBluetooth((Activity) context);

				sendMessage("连接异常: 蓝牙不可用.", 0);

				endProcess();
			} else if (isConnecting) {

				sendMessage("连接异常: 正在连接中, 请等待或稍后重试.", 0);

				endProcess();
			} else {

				sendMessage("连接中...", 2);
				try {
					// This 3000 ms pause happens after the 20000 ms timeout has started, so only
					// about 17 seconds remain for the device to connect.
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				isConnecting = true;

				mMIODeviceConnection = getDeviceManager()
						.GetMioDeviceConnection_MIO(devName, devAddr);
				deviceType = mMIODeviceConnection.getDeviceNameType(devName);

				// An empty UID is passed as null rather than as the empty string.
				if (!RecordDataUtils.isEmpty(devUID) && mMIODeviceConnection != null) {
					mMIODeviceConnection.setDeviceUID(devUID);
				} else {
					mMIODeviceConnection.setDeviceUID(null);
				}
				// All four callbacks are attached before Connect_MIO so no connect, heart-rate or
				// battery event is missed.
				mMIODeviceConnection.setMioDeviceCallBack(this);

				mMIODeviceConnection
						.SetMioDeviceConnectionCallback_MIO(connectionStateCallback);

				mMIODeviceConnection
						.SetMioDeviceHRMCallback_MIO(hrmStateCallback);

				mMIODeviceConnection
						.SetMioDeviceBatteryCallback_MIO(batteryStateCallback);

				mMIODeviceConnection.Connect_MIO(context.getApplicationContext());
			}
		} catch (Exception exc) {

			sendMessage("连接异常: " + exc.getMessage() + ".", 2);

			endProcess();
		}
	}

	/*********************** Call Back Start *****************************/

	private MioDeviceManager.MioDeviceScanCallback deviceScanCallback = new MioDeviceManager.MioDeviceScanCallback() {

		@Override
		public void OnDeviceFound_MIO(String deviceName, String deviceMAC,
				String deviceId, String mioAnt, String dfuType,
				int rssi) {

			// Each found device is stored under its MAC address, so finding the same MAC again
			// overwrites the entry; the whole map is saved again with commit after every find.
			sendMessage("发现: " + deviceMAC, 2);
			Device device = new Device();
			device.name = deviceName;
			device.address = deviceMAC;
			device.deviceUID = deviceId;
			deviceMessage.deviceMessage.put(deviceMAC, device);

			Editor editor = sp.edit();
			editor.putString("deviceMessage", gson.toJson(deviceMessage));
			editor.commit();

		}

		@Override
		public void OnBluetoothClosed_MIO() {

			sendMessage("设备扫描异常: 蓝牙未开启.", 0);

			endProcess();
		}

		@Override
		public void OnScanCompleted_MIO() {

			// Scan completion ends the operation; the scan callback is detached by stopScan inside
			// endProcess.
			sendMessage("设备扫描完成", 0);

			endProcess();
		}
	};

	private MioDeviceConnection.MioDeviceConnectionCallback connectionStateCallback = new MioDeviceConnection.MioDeviceConnectionCallback() {

		@Override
		public void OnDeviceConnected_MIO(String deviceAddress, String serialNum) {

			// Cancels the connect timeout so it does not fire endConnect after a successful
			// connect.
			connTimer.cancel();
			isConnecting = false;
			isConnected = true;

			sendMessage("设备已连接(MAC:" + deviceAddress + ").", 2);
			if (linkTimer != null) {
				linkTimer.cancel();
			}
			linkTimer = new Timer();
			// Checks the link every 1000 ms, first after 1000 ms; on the first failed check it
			// reports the drop once and stops polling.
			linkTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (mMIODeviceConnection == null
							|| !mMIODeviceConnection.isConnected()) {
						sendMessage("连接已断开.", 2);
						linkTimer.cancel();
					}
				}
			}, 1000, 1000);

			switch (type) {
			// instance.device is set only by the Device overload of startConnect; this job stores
			// that device and its commit writes the map to preferences.
			case 0:
				deviceMessage.deviceMessage
						.put(instance.device.address, instance.device);
				Editor editor = sp.edit();
				editor.putString("deviceMessage", gson.toJson(deviceMessage));
				editor.commit();
				endProcess();
				break;
			case 1:
				startSync();
				break;
			// Connected is checked again because the link may already have dropped when this
			// callback runs.
			case 2:
				if (mMIODeviceConnection != null
						&& mMIODeviceConnection.isConnected()) {
					resetUserInfo();
				}
				break;
			case 3:
				refreshRTCTime();
				break;
			default:
				break;
			}

		}

		@Override
		public void OnBluetoothClosed_MIO(String arg0, String arg1) {

			isConnecting = false;

			sendMessage("连接异常:蓝牙未开启.", 0);

			endProcess();
		}

		public void OnDeviceDisconnected_MIO(String deviceAddress,
				String serialNum) {
			// Runs endProcess only for an unexpected drop of a link that had connected: not while
			// endConnect is disconnecting and not when a scan dropped it.
			if (isConnected && !isEnding && !isScanning) {

				endProcess();
				isConnected = false;
			}
		}

	};

	private MioDeviceConnection.MioDeviceHRMCallback hrmStateCallback = new MioDeviceConnection.MioDeviceHRMCallback() {

		@Override
		public void OnDeviceHRMChanged_MIO(int hrmValue) {

			// Heart-rate values go to the delegate with flag 4.
			sendMessage(String.valueOf(hrmValue), 4);
		}
	};

	private MioDeviceConnection.MioDeviceBatteryCallback batteryStateCallback = new MioDeviceConnection.MioDeviceBatteryCallback() {
		// 重写系统事件回调: 
		@Override
		public void OnDeviceBatteryChanged_MIO(int iBatteryLevel) {
			// 显示电池电量信息: 
			sendMessage("level" + iBatteryLevel, 5);
		}
	};

	/**
	 * Flags used in this class: 1 carries the joined record text, 3 marks the end of an operation,
	 * 4 heart rate, 5 battery, and 0 and 2 carry other status text.
	 */
	private void sendMessage(String message, int flag) {
		delegate.didGetRecords(message, flag);
	}

	/**
	 * Waits 5000 ms and then asks to delete all records; success arrives through
	 * onDeleteAlpha2Record or onDeleteRecord, which call endSync, while a false return or an
	 * exception calls endSync directly.
	 */
	public void deleteData() {
		try {

			Thread.sleep(5000);
			if (deviceType == MIODevicesType.MIO_DEVICE_ALPHA2) {

				if (!mMIODeviceConnection
						.DeleteAlpha2Record_MIO(DelOPType.DELETE_ALL_RECORD)) {
					sendMessage("Delete data(Alpha 2) start: error.", 2);
					endSync();
				}

			} else if (deviceType == MIODevicesType.MIO_DEVICE_FUSE) {

				if (!mMIODeviceConnection
						.DeleteRecord_MIO(RType.TYPE_WORKOUT_EXERCISE,
								DelOPType.DELETE_ALL_RECORD)) {
					sendMessage("Delete data(Fuse) start: error.", 2);
					endSync();
				}

			} else {
				endSync();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			sendMessage("Delete data start error" + exc.getMessage() + ".", 2);

			endSync();
		}
	}

	/**
	 * Alpha2 ends the sync directly; Fuse sends the stream-disable command on a new thread after
	 * 2000 ms. Their replies (DidEndSYNC, onSendRunCmd_MIO) run endProcess, and a false return
	 * disconnects instead.
	 */
	private void endSync() {
		try {

			if (deviceType == MIODevicesType.MIO_DEVICE_ALPHA2) {

				if (!mMIODeviceConnection.EndSYNC_MIO()) {
					sendMessage("SYNC停止异常: false.", 0);
					endConnect();
				}
			} else if (deviceType == MIODevicesType.MIO_DEVICE_FUSE) {
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!mMIODeviceConnection
								.SendRunCmd_MIO(RUN_CMD.CMD_StreamModeDisable)) {
							sendMessage("SYNC停止异常: 返回false.", 0);
							endConnect();
						}

					}
				}).start();

			}
		} catch (Exception exc) {

			sendMessage("SYNC停止异常: " + exc.getMessage(), 0);
			endProcess();

		} finally {
			// The sync-end message is sent every time, for Fuse even before its thread has sent
			// the command.
			sendMessage("---同步结束---", 2);
		}
	}

	/**
	 * Common exit path: clears the connecting and record-end flags, stops any scan and sends flag
	 * 3 so the delegate knows the operation is over.
	 */
	private void endProcess() {
		isConnecting = false;
		stopScan();
		isGetRecordEnd = false;
		sendMessage("---操作结束---", 3);
	}

	/**
	 * Handles one record callback: index counts from 1 to total and code 0x00 means success; each
	 * record's text is stored in its slot, and after the last one all slots are joined and sent
	 * with flag 1.
	 */
	private void onGetRecord(Object obj, short total, short index, byte code) {

		if (isEnding || isGetRecordEnd) {
			return;
		}

		try {
			String message = "";
			
			// The first record resets the list to total empty slots, so a record that never
			// arrives leaves an empty string in its place.
			if(index==1){
				recordList.clear();
				for (int i = 0; i < total; i++) {
					recordList.add("");
				}
			}

			if (code == 0x00) {

				if (total > 0) {

					sendMessage("Sync record:" + index + "/" + total + "...", 2);

					if (obj != null && index > 0) {
						if (deviceType == MIODevicesType.MIO_DEVICE_ALPHA2) {
							MioUserSetting.ExerciseRecord newExrRecord = (MioUserSetting.ExerciseRecord) obj;
							message += RecordDataUtils
									.getOneRecord(newExrRecord);
						} else {
							MioUserSetting.WorkoutRecord newWorkoutRecord = (MioUserSetting.WorkoutRecord) obj;
							message += RecordDataUtils
									.getOneRecord(newWorkoutRecord);
						}

						// Slot index-1: with total 3, record 2 goes into slot 1; index 0 or a null
						// object stores nothing.
						recordList.set(index - 1, message);
					}
				} else {
					sendMessage("设备无数据.", 2);
				}
			} else {
				// Any non-zero code is reported with its number; 0x40 with no object and 0x30 each
				// add one more status message.
				sendMessage("Sync Code(" + code + ").", 2);

				if (code == 0x40) {
					if (obj == null) {
						sendMessage("设备无数据.", 2);
					}
				} else if (code == 0x30) {
					sendMessage("Sync异常: 同步前需关闭心率测量.", 2);
				}

			}
		} catch (Exception exc) {
			sendMessage("Sync异常: " + exc.getMessage() + ".", 0);
		} finally {

			// 收到最后一条记录后汇总上报, 无记录时结束同步
			if (total == index || total == 0) {

				isGetRecordEnd = true;

				// With three records a, b and c the result is "Record:1;a|Record:2;b|Record:3;c|";
				// with no record object (for example total 0) endSync runs instead.
				if (obj != null && index > 0) {
					String res = "";

					for (int i = 0; i < recordList.size(); i++) {
						res = res
								+ String.format("Record:%d;%s|", i + 1,
										recordList.get(i));
					}
					sendMessage(res, 1);
				} else {
					endSync();
				}

			}
		}
	}

	private void refreshRTCTime() {
		// One-shot timer after 100 ms; it does nothing if the connection is gone by then.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mMIODeviceConnection != null
						&& mMIODeviceConnection.isConnected()) {

					// 读取电池电量: 
					mMIODeviceConnection.readBatteryLevel();
					// Follows the phone's 12/24-hour setting; the date format is always day-month.
					boolean is24=DateFormat.is24HourFormat(context);
					// 获取当前系统日期和时间: 
					Calendar c = Calendar.getInstance(); 
					// 构造要设置的RTC时间结构体: 
					RTCSetting rtcSetting = new RTCSetting();
					// 设置时间格式; 
					rtcSetting.dateFormat = DATEFORMAT.DATEFORMAT_DDMM;
					if(is24)
					rtcSetting.timeFormat = TIMEFORMAT.TIMEFORMAT_24H;
					else
					rtcSetting.timeFormat = TIMEFORMAT.TIMEFORMAT_12H;
					// 设置时间值: 
					rtcSetting.timeData = new TimeData();
					// The year is sent as years since 1900.
					rtcSetting.timeData.year = (short) (c.get(Calendar.YEAR)-1900);
					// Calendar.MONTH counts from 0, so January becomes 1.
					rtcSetting.timeData.month = (byte) (c.get(Calendar.MONTH) + 1);
					rtcSetting.timeData.day = (byte) (c.get(Calendar.DAY_OF_MONTH));
					rtcSetting.timeData.hour = (byte) (c.get(Calendar.HOUR_OF_DAY));
					rtcSetting.timeData.minute = (byte) (c.get(Calendar.MINUTE));
					rtcSetting.timeData.second = (byte) (c.get(Calendar.SECOND));
					Log.e("RTCSetting", rtcSetting.toString());
					// 设置RTC时间到设备: 
					boolean result = mMIODeviceConnection
							.SetRTCTime_MIO(rtcSetting);
					
					// 输出结果信息: 
					if (result) {
						sendMessage("校时成功", 2);
					} else {
						sendMessage("校时失败", 2);
					}
				}

			}

		}, 100);
	}

	/**
	 * Asks for the stored user info (onGetUserInfo keeps it in oldInfo), then from 3000 ms on
	 * tries every 1000 ms to write the new fields over it until it succeeds or five tries fail.
	 */
	private void resetUserInfo() {
		// 获取原用户信息(使用用户信息设置前必须调用): 
		mMIODeviceConnection.GetUserInfo_MIO();

		setTimer = new Timer();

		setTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				if (oldInfo != null && newInfo != null && mMIODeviceConnection != null
						&& mMIODeviceConnection.isConnected()) {

					// Only these eight fields are taken from newInfo; all other fields keep the
					// device's values from oldInfo.
					oldInfo.bodyWeight = newInfo.bodyWeight;
					oldInfo.bodyHeight = newInfo.bodyHeight;
					oldInfo.birthDay = newInfo.birthDay;
					oldInfo.birthMonth = newInfo.birthMonth;
					oldInfo.birthYear = newInfo.birthYear;
					oldInfo.resetHR = newInfo.resetHR;
					oldInfo.maxHR = newInfo.maxHR;
					oldInfo.genderType = newInfo.genderType;

					// 用户信息设置(需要先调用获取用户信息接口): 
					if (mMIODeviceConnection != null
							&& mMIODeviceConnection.isConnected()) {

						// 获取设备版本号: 
						String deviceVer = mMIODeviceConnection
								.GetMioDeviceInformation_MIO()
								.GetDeviceUIFirmwareRevision_MIO();
						// 设置用户信息: 
						boolean success = mMIODeviceConnection.SetUserInfo_MIO(
								oldInfo, deviceVer);

						if (success) {
							sendMessage("用户信息设置成功", 2);
							setTimer.cancel();
						} else {
							failedTries+=1;
							// Each tick that fails counts, whether the write returned false or the
							// info was not ready; the fifth failure, at about 7000 ms, reports and
							// stops the timer.
							if(failedTries>=5){
								sendMessage("用户信息设置失败", 2);
								setTimer.cancel();
							}
						}

					}

				} else {
					failedTries+=1;
					if(failedTries>=5){
						sendMessage("用户信息设置失败", 2);
						setTimer.cancel();
					}

				}

			}
		}, 3000, 1000);
	}

	@Override
	public void onGetUserInfo(UserInfo arg0, byte arg1) {
		// Stored for resetUserInfo, which copies the new fields into this object before writing it
		// back.
		oldInfo = arg0;
	}

	@Override
	public void onDeleteAlpha2Record(DelOPType arg0, byte arg1) {
		sendMessage("Alpha2离线数据删除成功.", 2);
		endSync();
	}

	@Override
	public void onDeleteRecord(RType arg0, DelOPType arg1, byte arg2) {
		// Only deletion of workout-exercise records ends the sync.
		if (arg0 == RType.TYPE_WORKOUT_EXERCISE) {
			sendMessage("Fuse离线数据删除成功.", 2);
			endSync();
		}
	}

	/**
	 * Reply to EndSYNC_MIO; it ends the operation.
	 */
	@Override
	public void DidEndSYNC(byte arg0) {
		sendMessage("SYNC结束.", 2);
		endProcess();
	}

	@Override
	public void onSendRunCmd_MIO(byte arg0) {
		sendMessage("SYNC结束.", 2);
		endProcess();
	}

	@Override
	public void onSyncRecordTimeOut(int arg0) {
		// A record sync timeout ends the operation without the record summary.
		sendMessage("SYNC超时.", 2);
		endProcess();
	}

	/**
	 * This and the other empty callbacks below are needed by the callback interface; their events
	 * are ignored.
	 */
	@Override
	public void DidDeleteAllActivityRecord_MIO(
			MioUserSetting.RType arg0,
			MioUserSetting.DelOPType arg1, byte arg2) {
	}

	@Override
	public void DidGetDeviceOption_MIO(byte arg0, byte arg1) {
	}

	@Override
	public void DidGetMisc1_MIO(MioUserSetting.MIOMisc1Data arg0,
			byte arg1) {
	}

	@Override
	public void DidGetSleepTrackList_MIO(
			List<MioUserSetting.OneHourSleepTracking> arg0, byte arg1) {
	}

	@Override
	public void DidSendCMDTimeOut_MIO() {
	}

	@Override
	public void DidSetDeviceOption_MIO(byte arg0) {
	}

	@Override
	public void DidSetMisc1_MIO(byte arg0) {
	}

	@Override
	public void OnSyscDeviceSensorData_MIO(int arg0,
			MioUserSetting.ExerciseTimerSyncData arg1) {
	}

	@Override
	public void onSyscTimerSenserData_MIO(int arg0,
			MioUserSetting.ExerciseTimerSyncData arg1) {
	}

	@Override
	public void onAirplaneModeEnable(byte arg0) {
	}

	@Override
	public void onDeleteVeloRecord(MioUserSetting.RType arg0,
			MioUserSetting.DelOPType arg1, byte arg2) {
	}

	@Override
	public void onGetAlpha2Record(MioUserSetting.ExerciseRecord arg0,
			short arg1, short arg2, byte arg3) {
		// Records are handled only when the connected device is an Alpha2, so callbacks of the
		// other record type cannot fill recordList.
		if (deviceType == MIODevicesType.MIO_DEVICE_ALPHA2) {

			onGetRecord(arg0, arg1, arg2, arg3);

		}
	}

	@Override
	public void onGetDailyGoal(MioUserSetting.GoalSetting arg0, byte arg1) {
	}

	@Override
	public void onGetDeviceName(String arg0, byte arg1) {
	}

	@Override
	public void onGetDeviceStatus(byte arg0, MioUserSetting.FuseDeviceStatus arg1) {
	}

	@Override
	public void onGetDisplay(MioUserSetting.FuseDisplay arg0, byte arg1) {
	}

	@Override
	public void onGetExerciseSetting(MioUserSetting.ExerciseSetting arg0,
			byte arg1) {
	}

	@Override
	public void onGetRTCTime(MioUserSetting.RTCSetting arg0, byte arg1) {
	}

	@Override
	public void onGetRecordOfDailyADL(MioUserSetting.ADLDailyData arg0,
			short arg1, short arg2, byte arg3) {
	}

	@Override
	public void onGetStrideCali(byte arg0, MioUserSetting.StridCaliData arg1) {
	}

	@Override
	public void onGetTodayADLRecord(MioUserSetting.ADLTodayData arg0, byte arg1) {
	}

	@Override
	public void onGetTotalNumbersOfWorkoutRecord(short arg0, byte arg1) {
	}

	@Override
	public void onGetUserScreen(MioUserSetting.UserScreenData arg0, byte arg1) {
	}

	@Override
	public void onGetVeloDeviceStatus(byte arg0, MioUserSetting.VeloDeviceStatus arg1) {
	}

	@Override
	public void onGetVeloRecord(MioUserSetting.VeloRecordData arg0,
			short arg1, short arg2, byte arg3) {
	}

	@Override
	public void onGetWorkoutRecord(MioUserSetting.WorkoutRecord arg0,
			short arg1, short arg2, byte arg3) {
		// The Fuse counterpart of onGetAlpha2Record.
		if (deviceType == MIODevicesType.MIO_DEVICE_FUSE) {

			onGetRecord(arg0, arg1, arg2, arg3);

		}
	}

	@Override
	public void onResetTodayADLRecord(byte arg0) {
	}

	@Override
	public void onResumeDownLoadTask() {
	}

	@Override
	public void onSendCMD(MioDeviceInterface.CMD_TYPE arg0, byte arg1) {
	}

	@Override
	public void onSendGpsData(byte arg0) {
	}

	@Override
	public void onSetDailyGoal(byte arg0) {
	}

	@Override
	public void onSetDeviceName(byte arg0) {
	}

	@Override
	public void onSetDisplay(byte arg0) {
	}

	@Override
	public void onSetExerciseSetting(byte arg0) {
	}

	@Override
	public void onSetRTCTime(byte arg0) {
	}

	@Override
	public void onSetStrideCali(byte arg0) {
	}

	@Override
	public void onSetUserInfo(byte arg0) {
	}

	@Override
	public void onSetUserScreen(byte arg0) {
	}

	/**
	 * Gson turns this wrapper to and from JSON under the preference key "deviceMessage"; the map
	 * is keyed by MAC address.
	 */
	public class DeviceMessage {
		public Map<String, Device> deviceMessage = new HashMap<String, Device>();
	}
}
