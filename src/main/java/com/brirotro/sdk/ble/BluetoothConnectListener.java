package com.brirotro.sdk.ble;

import com.brirotro.sdk.common.ble.listener.BleListener;
import com.brirotro.sdk.model.Device;

/**
 * SDK will post event to this interface
 *
 */
public interface BluetoothConnectListener extends BleListener {
    /**
     * When start to connect, the method will be called.
     */
    default void onStart(Device device) {
    }


    /**
     * SDK is retrying to connect to device.
     */
    default void onRetryConnect(String mac, int idx, int allConnectCount, long nextInterval) {
    }

    /**
     * device has connected, this moment maybe can not send cmd
     */
    default void onConnected(Device device) {
    }

    /**
     * device services are ready.
     */
    default void onServiceReady(Device device) {
    }

    /**
     * enable notification done.
     */
    default void onEnableNotify(Device device) {
    }

    /**
     * device has disconnected
     */
    void onDisconnected(Device info, boolean isManual);

    /**
     * Connect action has an error, such as bad status, bt not enabled, etc.
     */
    void onError(Device device, int errorCode, String errorMsg);

    /***
     * Device is ready for executing command.
     */
    void onDeviceReady(Device device);

}
