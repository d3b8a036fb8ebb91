/*
 * Callbacks a listener implements to learn when Bluetooth turns on or off.
 */
package com.brirotro.sdk.common.ble.listener;

public interface BluetoothStateListener  extends BleListener{
	/**
	 * 蓝牙开启
	 */
	void onBlutoothOpen();

	/**
	 * 蓝牙关闭
	 */
	void onBlutoothClose();
}
