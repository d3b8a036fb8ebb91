/*
 * Reads one descriptor of a characteristic as a queued request. doRequest finds the characteristic
 * by service and characteristic UUID, then the descriptor under it, checks for a BluetoothGatt and
 * starts the read. onDescriptorRead stops the timeout and rejects a non-success status; otherwise
 * it completes and passes the descriptor value to a DescriptorReadListener. No readability check
 * is made before reading.
 */
package ble.gatt.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.log.BleLogger;
import ble.request.BleRequest;
import ble.request.RequestListener;
import ble.request.RequestOptions;

import java.util.Locale;
import java.util.UUID;

public class DescriptorReadOperation extends BleRequest {

    public UUID serviceUuid;

    public UUID characteristicUuid;

    public UUID descriptorUuid;

    public DescriptorReadOperation(String mac, RequestOptions timeout, DescriptorReadListener readListener,
                                   UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        super(mac, readListener, timeout);

        serviceUuid = serviceUUID;
        characteristicUuid = characteristicUUID;
        descriptorUuid = descriptorUUID;
    }

    @Override
    public void doRequest() {

        // Started before validation, so every early onError return happens with the timeout
        // running.
        startTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "readDescriptor for %s: service = 0x%s, character = 0x%s, descriptor = 0x%s",
                getBluetoothDevice().getAddress(),
                this.serviceUuid,
                this.characteristicUuid,
                this.descriptorUuid));

        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "characteristic not exist!"));
            onError(3200, "characteristic not exist!");
            return;
        }

        // getDescriptor returns null when the characteristic has no descriptor with that UUID,
        // which is reported as an error instead of being passed to readDescriptor.
        BluetoothGattDescriptor bluetoothGattDescriptor = characteristic.getDescriptor(descriptorUuid);
        if (bluetoothGattDescriptor == null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "descriptor not exist"));
            onError(3200, "descriptor not exist");
            return;
        }

        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt==null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "ble gatt null"));
            onError(3200, "ble gatt null");
            return;
        }

        // A false return means the read was not queued and no callback will follow, so the failure
        // is reported here.
        boolean started = bluetoothGatt.readDescriptor(bluetoothGattDescriptor);
        if (!started) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "readDescriptor failed"));
            onError(3200, "readDescriptor failed");
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        stopTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "onDescriptorRead for %s: status = %d, service = 0x%s, character = 0x%s, descriptor = 0x%s",
                getBluetoothDevice().getAddress(),
                status,
                descriptor.getCharacteristic().getService().getUuid(),
                descriptor.getCharacteristic().getUuid(),
                descriptor.getUuid()));

        // A failed status goes to onError and the listener is not called, whereas a successful
        // read completes first and then notifies.
        if(status != BluetoothGatt.GATT_SUCCESS) {
            onError(3200, "read exception");
            return;
        }

        onComplete();

        // The listener receives the descriptor value as returned by getValue at callback time.
        if (callback != null && callback instanceof DescriptorReadListener) {
            ((DescriptorReadListener) callback).onRead(descriptor, status, descriptor.getValue());
        }
    }

    public interface DescriptorReadListener extends RequestListener {

        void onRead(BluetoothGattDescriptor descriptor, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "DescriptorRead";
    }
}
