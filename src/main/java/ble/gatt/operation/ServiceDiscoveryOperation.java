/*
 * Runs GATT service discovery on the connected device as a queued request, with its own timeout
 * taken from connection options. doRequest starts discovery; if discovery could not be started, it
 * reports the error through a post to timeoutHandler. onServicesDiscovered stops the timeout and
 * rejects a non-success status; otherwise it completes and calls the ServiceDiscoveryListener,
 * which gets no arguments.
 */
package ble.gatt.operation;

import android.bluetooth.BluetoothGatt;

import app.log.BleLogger;
import ble.request.BleRequest;
import ble.request.RequestListener;
import ble.request.RequestOptions;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;

import java.util.Locale;

public class ServiceDiscoveryOperation extends BleRequest {

    /**
     * Separate from the inherited options; setOptions must assign it before getTimeout is called,
     * since getTimeout dereferences it.
     */
    public BleConnectOptions options2;

    public ServiceDiscoveryOperation(String mac, RequestOptions timeout, ServiceDiscoveryListener discoveryListener) {
        super(mac, discoveryListener, timeout);
    }

    @Override
    public long getTimeout() {
        return options2.getServiceDiscoverTimeout();
    }

    @Override
    public void doRequest() {

        startTimeout();

        if(options.isDebug()) BleLogger.d(String.format(Locale.US, "discoverService for %s", mac));

        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt==null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "discoverService but gatt is null!"));
            onError(3200, "discoverService but gatt is null!");
            return;
        }

        // started is final so the posted Runnable can read it; the check then runs later on the
        // handler's thread, after doRequest has returned.
        final boolean started = bluetoothGatt.discoverServices();

        // the failure is reported asynchronously on the handler
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    if(options.isDebug()) BleLogger.e(String.format(Locale.US, "discoverServices failed"));
                    onError(3200, "discoverServices failed");
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        stopTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "onServicesDiscovered for %s: status = %d",
                getBluetoothDevice().getAddress(), status));

        // A failed status ends the request with code 3200 and skips the listener.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onError(3200, "REQUEST_EXCEPTION");
            return;
        }

        onComplete();

        if (callback != null && callback instanceof ServiceDiscoveryListener) {
            ((ServiceDiscoveryListener) callback).onDiscovered();
        }
    }

    public interface ServiceDiscoveryListener extends RequestListener {
        void onDiscovered();
    }

    /**
     * 设置参数
     *
     * @param options
     */
    public void setOptions(BleConnectOptions options) {
        this.options2 = options;
    }

    @Override
    public String getRequestName() {
        return "DiscoverService";
    }
}
