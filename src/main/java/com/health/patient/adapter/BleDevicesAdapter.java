/*
 * Backs a list of scanned Bluetooth devices with two parallel lists, devices and rssis, whose
 * indexes always match: addDevice either updates the signal of a device whose address is already
 * listed or appends both values together, and clear empties both. getView reads the same index
 * from each list to fill one row.
 */
package com.health.patient.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的蓝牙设备列表：每行显示名称、信号强度和地址，同一地址只列一次
 */
public class BleDevicesAdapter extends BaseAdapter {
	private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private List<Integer> rssis = new ArrayList<Integer>();
	private LayoutInflater layoutInflater;

	public BleDevicesAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Linear scan by address. A repeat report from the same device only replaces its stored rssi,
	 * so the row keeps its place and the count does not grow. Nothing here calls
	 * notifyDataSetChanged, so the caller must do that before the change appears.
	 */
	public void addDevice(BluetoothDevice device, int rssi) {
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getAddress().equals(device.getAddress())) {
				rssis.set(i, rssi);
				return;
			}
		}
		devices.add(device);
		rssis.add(rssi);
	}

	public BluetoothDevice getDevice(int position) {
		// Out-of-range positions give null instead of throwing, unlike getItem.
		return position >= 0 && position < devices.size() ? devices.get(position) : null;
	}

	public void clear() {
		devices.clear();
		rssis.clear();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.listitem_device, parent, false);
		}
		BluetoothDevice device = devices.get(position);
		// A device with no name or an empty name shows as 未知设备.
		String name = device.getName();
		((TextView) convertView.findViewById(R.id.device_name)).setText(name == null || name.length() == 0 ? "未知设备" : name);
		((TextView) convertView.findViewById(R.id.device_space)).setText(rssis.get(position) + " dBm");
		((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
		return convertView;
	}
}
