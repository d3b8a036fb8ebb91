package com.brirotro.sdk.ble;

import android.support.annotation.Keep;

import com.brirotro.sdk.common.ble.listener.BleListener;
import com.brirotro.sdk.model.Device;

/**
 * Keep stops code shrinking from removing or renaming this interface, so implementations still
 * resolve at runtime.
 */
@Keep
public interface BluetoothScanListener extends BleListener {
    /**
     * when scan start, the method will be called.
     */
    void onStart();

    /**
     * when scan stop, the method will be called.
     */
    void onStop();

    /**
     * a new device found, the method will be called.
     * @param device The information of the device
     */
    void onDeviceFound(Device device);

    /**
     * when scan error occurred, the method will be called.
     *
     * @param errorCode error code
     * @param errorMsg error description
     */
    void onError(int errorCode, String errorMsg);

}
