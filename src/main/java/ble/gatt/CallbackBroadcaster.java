/*
 * Fans one connection event out to every registered connect listener: each method walks the
 * inherited listeners collection, skips null entries, and posts a separate Runnable per listener
 * to the inherited handler. Callers return at once, and the listeners run later on the handler's
 * thread, one post each, in iteration order.
 */
package ble.gatt;

import app.listener.AbstractCallbackList;

import com.brirotro.sdk.common.ble.connect.BleConnectMaster;

/**
 * Acts both as the listener list and as a single ConnectListener, so it can be handed to a
 * connection as its one callback while fanning out to many.
 */
public class CallbackBroadcaster extends AbstractCallbackList<BleConnectMaster.ConnectListener> implements BleConnectMaster.ConnectListener {

    @Override
    public void onServicesDiscovered(final String address) {
        // Parameters are final because the anonymous Runnable captures them; a listener sees the
        // values passed in, even though delivery is deferred.
        for (final BleConnectMaster.ConnectListener listener : listeners) {
            // A null entry is skipped rather than posted, so one empty slot does not stop delivery
            // to the rest.
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onServicesDiscovered(address);
                    }
                });
            }
        }
    }

    @Override
    public void onConnecting(final String address) {
        for (final BleConnectMaster.ConnectListener listener : listeners) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnecting(address);
                    }
                });
            }
        }
    }

    @Override
    public void onConnected(final String address) {
        for (final BleConnectMaster.ConnectListener listener : listeners) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnected(address);
                    }
                });
            }
        }
    }

    @Override
    public void onRetryConnect(final String address, final int counter, final int maxRetry, final long delay) {
        // The retry counter, limit and delay pass through unchanged; this broadcaster keeps no
        // retry bookkeeping of its own.
        for (final BleConnectMaster.ConnectListener listener : listeners) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRetryConnect(address, counter, maxRetry, delay);
                    }
                });
            }
        }
    }

    @Override
    public void onDisconnected(final String address, final boolean manual) {
        for (final BleConnectMaster.ConnectListener listener : listeners) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnected(address, manual);
                    }
                });
            }
        }
    }

    @Override
    public void onError2(final String address, final int error, final String message) {
        for (final BleConnectMaster.ConnectListener listener : listeners) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError2(address, error, message);
                    }
                });
            }
        }
    }
}
