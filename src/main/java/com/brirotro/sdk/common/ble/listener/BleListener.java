package com.brirotro.sdk.common.ble.listener;

/**
 * 蓝牙监听接口
 *
 * 各类监听器的基类
 */
public interface BleListener {
}
