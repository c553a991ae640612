package com.fenvavik.blelib.inner;

/**
 * Plain holder for a Bluetooth device's address, name and unique id. It has no validation.
 */
public class Device {
	public String address; // MAC地址
	public String name; // 蓝牙名称
	public String deviceUID; //设备唯一id
}
