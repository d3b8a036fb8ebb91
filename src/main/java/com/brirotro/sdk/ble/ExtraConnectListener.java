package com.brirotro.sdk.ble;

/**
 * Redeclares onRetryConnect unchanged; it adds no new methods to BluetoothConnectListener.
 */
public interface ExtraConnectListener extends BluetoothConnectListener {

    /**
     * SDK is retrying to connect to device.
     */
    @Override
    public void onRetryConnect(String mac, int idx, int allConnectCount, long nextInterval);
}
