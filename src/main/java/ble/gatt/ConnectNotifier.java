/*
 * Static connect-event helpers keyed by a listener and a device address; every method body is
 * empty, so a call neither invokes the listener nor changes any state.
 */
package ble.gatt;

import com.brirotro.sdk.common.ble.connect.BleConnectMaster;

public final class ConnectNotifier {
    public static void notifyConnected(BleConnectMaster.ConnectListener callback, final String deviceAddress) {
    }

    /**
     * Takes a retry count, error code and delay but, like the other helpers, uses none of them.
     */
    public static void notifyRetryConnect(final BleConnectMaster.ConnectListener callback,
                                          final String mDeviceAddress,
                                          final int retryCount,
                                          final int errorCode,
                                          final long delay) {
    }

    public static void notifyConnecting(final BleConnectMaster.ConnectListener callback, final String deviceAddress) {
    }

    public static void notifyDisconnected(final BleConnectMaster.ConnectListener callback, final String deviceAddress) {
    }
}
