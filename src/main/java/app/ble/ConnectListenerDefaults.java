/*
 * Each static method takes the listener first, followed by that callback's own arguments, and
 * returns without doing anything. Calling one for a listener that skips the callback therefore has
 * no effect.
 */
package app.ble;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.model.Device;

/**
 * No-op default implementations of the optional {@link BluetoothConnectListener} callbacks.
 */
public final class ConnectListenerDefaults {

    public static void onStart(BluetoothConnectListener listener, Device device) {
    }

    public static void onServiceReady(BluetoothConnectListener listener, Device device) {
    }

    public static void onEnableNotify(BluetoothConnectListener listener, Device device) {
    }

    public static void onConnected(BluetoothConnectListener listener, Device device) {
    }

    /**
     * The retry count, limit and delay are accepted but ignored; nothing here counts attempts or
     * waits.
     */
    public static void onRetryConnect(BluetoothConnectListener listener, String action, int retry, int maxRetry, long delay) {
    }
}
