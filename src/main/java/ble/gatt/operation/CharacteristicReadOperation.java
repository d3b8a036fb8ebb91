/*
 * Reads one GATT characteristic from a connected device as a queued request. doRequest finds the
 * characteristic by service and characteristic UUID, checks that it is readable and that a
 * BluetoothGatt exists, then starts the read. The Android GATT callback later arrives in
 * onCharacteristicRead, which stops the timeout, finishes the request and hands the value to a
 * ReadListener. Each failure before the read starts ends the request through onError with code
 * 3200 and returns, so doRequest issues at most one read.
 */
package ble.gatt.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.manager.util.BleGattUtil;
import app.log.BleLogger;
import ble.request.BleRequest;
import ble.request.RequestListener;
import ble.request.RequestOptions;

import com.brirotro.sdk.common.utils.ByteUtils;

import java.util.Locale;
import java.util.UUID;

public class CharacteristicReadOperation extends BleRequest {

    /**
     * Both UUIDs are final and fixed at construction; doRequest looks them up each time it runs,
     * so a missing service or characteristic is only detected then.
     */
    public final UUID serviceUuid;

    public final UUID characteristicUuid;

    public CharacteristicReadOperation(String mac, RequestOptions callback, ReadListener readListener,
                                       UUID serviceUUID, UUID characteristicUUID) {
        super(mac, readListener, callback);

        this.serviceUuid = serviceUUID;
        this.characteristicUuid = characteristicUUID;
    }

    @Override
    public void doRequest() {

        // The timeout starts before any check, so even the early onError returns happen with it
        // running; onCharacteristicRead stops it.
        startTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "readCharacteristic for %s: service = 0x%s, character = 0x%s",
                getBluetoothDevice().getAddress(), serviceUuid, characteristicUuid));

        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null ) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "characteristic not exist!"));
            onError(3200, "characteristic not exist!");
            return;
        }

        if(!BleGattUtil.isReadable(characteristic)) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "characteristic not readable!"));
            onError(3200, "characteristic not readable!");
            return;
        }

        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt==null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "ble gatt null"));
            onError(3200, "ble gatt null");
            return;
        }

        // A false return from readCharacteristic means the read was never queued, so no callback
        // will come and the error has to be raised here.
        boolean started = bluetoothGatt.readCharacteristic(characteristic);
        if (!started) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "readCharacteristic failed"));
            onError(3200, "readCharacteristic failed");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        stopTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "onCharacteristicRead for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                getBluetoothDevice().getAddress(),
                status,
                characteristic.getService().getUuid(),
                characteristic.getUuid(),
                ByteUtils.byteToString(characteristic.getValue())));

        // onComplete runs on any status and before the listener, so a failed read still completes
        // the request and the listener must check status itself.
        onComplete();

        if (callback != null && callback instanceof ReadListener) {
            ((ReadListener) callback).onRead(characteristic, status, characteristic.getValue());
        }
    }

    public interface ReadListener extends RequestListener {

        void onRead(BluetoothGattCharacteristic characteristic, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "CharacterRead";
    }
}
