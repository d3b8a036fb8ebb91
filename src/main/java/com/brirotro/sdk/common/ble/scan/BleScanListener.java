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
    void onStart();

    /**
     * 停止扫描.
     */
    void onStop();

    /**
     * 扫描到设备
     *
     * @param result       A Bluetooth LE scan result.
     */
    void onScanResult(ScanResult result);

    /**
     * Scan发生错误
     *
     * @param errorCode 错误代码
     * @param message   错误消息
     */
    void onError(int errorCode, String message);
}
