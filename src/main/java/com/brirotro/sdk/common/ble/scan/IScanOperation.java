/*
 * Defines how a BLE scan is started with options and a listener, and how it is stopped.
 */
package com.brirotro.sdk.common.ble.scan;

public interface IScanOperation {

    void startScan(ScanOptions options, BleScanListener callback);

    void stopScanning();
}
