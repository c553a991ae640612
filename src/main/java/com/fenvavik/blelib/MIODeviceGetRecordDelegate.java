package com.fenvavik.blelib;

/**
 * Passed to BLELib's constructor and handed on to BLEConnect.getInstance.
 */
public interface MIODeviceGetRecordDelegate {
	/**
	 * 当蓝牙需要更新运动数据时，会回调该方法；
	 * @param record，运动记录；
	 * @param index，返回数组索引
	 */
	public void didGetRecords(String record,int index);

}
