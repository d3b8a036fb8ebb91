package com.brirotro.sdk.common.ble.scan;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.sdk.common.ble.listener.BleListener;

/**
 * Receives the events of one BLE scan: start, stop, each device found, and errors with a code and
 * message.
 */
public interface BleScanListener extends BleListener{

    /**
     * 开始扫描.
     */
    default void onStart() {
    }

    /**
     * 停止扫描.
     */
    default void onStop() {
    }

    /**
     * 扫描到设备
     *
     * @param result       A Bluetooth LE scan result.
     */
    default void onScanResult(ScanResult result) {
    }

    /**
     * Scan发生错误
     *
     * @param errorCode 错误代码
     * @param message   错误消息
     */
    default void onError(int errorCode, String message) {
    }
}
