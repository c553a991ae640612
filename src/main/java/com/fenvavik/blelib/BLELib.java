/*
 * Wraps the BLEConnect object returned by BLEConnect.getInstance and forwards each scan, connect,
 * sync, watch-setting and delete call to it, passing the device ID through unchanged. The record
 * delegate given to the constructor is handed on to getInstance and is not kept here.
 */
package com.fenvavik.blelib;

import android.content.Context;

import com.fenvavik.blelib.inner.BLEConnect;
import com.fenvavik.blelib.inner.Device;
import com.mioglobal.android.ble.sdk.MioUserSetting;

public class BLELib {
	
	private BLEConnect conn;
	/**
	 * Each BLELib keeps whatever getInstance returns for this context and delegate, and every
	 * method below goes through that one object.
	 */
	public BLELib(Context context,MIODeviceGetRecordDelegate getRecordDelegate){
		conn = BLEConnect.getInstance(context,getRecordDelegate);
	}
	/**
	 * 开始同步数据
	 * @param deviceID
	 */
	public void startSync(String deviceID){
		conn.preSync(deviceID);
	}
	/**
	 * 开始扫描
	 */
	public void startScan(){
		conn.startScan();
	}
	/**
	 * 停止扫描
	 */
	public void stopScan(){
		conn.stopScan();
	}
	/**
	 * 设置手表时间
	 * @param deviceID
	 */
	public void setRTCTime(String deviceID){
		conn.setRTCTime(deviceID);
	}
	/**
	 * 设置用户信息
	 * @param deviceID
	 * @param userInfo
	 */
	public void setUserInfo(String deviceID, MioUserSetting.UserInfo userInfo){
		conn.setUserInfo(deviceID, userInfo);
	}
	
	public void startConnect(String deviceID){
		// Both connect overloads pass 0 as the second argument, so connecting by ID and by Device
		// object use the same value there.
		conn.startConnect(deviceID, 0);
	}


	public void startConnect(Device device){
		conn.startConnect(device,0);
	}

	/**
	 * 断开与设备的连接
	 */
	public void disConnect(){
		conn.endConnect();
	}
	/**
	 * 删除设备中的运动数据
	 */
	public void deleteData(){
		conn.deleteData();
	}
	/**
	 * 获取当前连接状态
	 * @return
	 */
	public boolean isConnected(){
		// A null connection field counts as disconnected, so this can be called before any connect
		// without failing.
		if(conn.mMIODeviceConnection==null)
			return false;
		else
			return conn.mMIODeviceConnection.isConnected();
		
	}
	
}
