/*
 * Writes a whole value to one characteristic inside an Android reliable-write transaction, so the
 * device's echo can be checked before the write is committed. doRequest opens the transaction and
 * queues the write. onCharacteristicWrite compares the echo with the intended bytes and either
 * aborts or calls executeReliableWrite. onReliableWriteCompleted then stops the timeout, checks
 * the commit status and notifies a ReliableWriteListener. lastCharacteristic carries the
 * characteristic from the write callback to the completion callback.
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

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class ReliableWriteOperation extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    public byte[] data;

    /**
     * Set in onCharacteristicWrite and read in onReliableWriteCompleted, so it holds the
     * characteristic of the confirmed write when the listener is called.
     */
    public BluetoothGattCharacteristic lastCharacteristic;

    /**
     * Delegates to the full constructor with options set to null.
     */
    public ReliableWriteOperation(String mac, ReliableWriteListener listener,
                                  UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        this(mac, null, listener, serviceUUID, characteristicUUID, value);
    }

    public ReliableWriteOperation(String mac, RequestOptions options, ReliableWriteListener listener,
                                  UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        super(mac, listener, options);

        this.serviceUuid = serviceUUID;
        this.characteristicUuid = characteristicUUID;
        this.data = value;
    }

    @Override
    public void doRequest() {
        startTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "writeCharacteristicReliable for %s: service = 0x%s, character = 0x%s, value = 0x%s",
                getBluetoothDevice().getAddress(),
                this.serviceUuid,
                this.characteristicUuid,
                ByteUtils.byteToString(this.data)));

        BluetoothGattCharacteristic characteristic = getCharacteristic(this.serviceUuid, this.characteristicUuid);
        if (characteristic == null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "characteristic not exist!"));
            onError(3200, "characteristic not exist!");
            return;
        }

        if(!BleGattUtil.isWritable(characteristic)) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "characteristic not writable!"));
            onError(3200, "characteristic not writable!");
            return;
        }

        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt==null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "ble gatt null"));
            onError(3200, "ble gatt null");
            return;
        }

        // A null value is written as an empty array; the echo check compares against the
        // same array.
        characteristic.setValue(this.data == null ? ByteUtils.EMPTY_BYTES : this.data);
        // beginReliableWrite must come before the write so the device holds the value until
        // executeReliableWrite or abortReliableWrite. If the write cannot be queued, the open
        // transaction is aborted before the error is reported.
        bluetoothGatt.beginReliableWrite();
        boolean started = bluetoothGatt.writeCharacteristic(characteristic);
        if (!started) {
            bluetoothGatt.abortReliableWrite();
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "writeCharacteristic failed"));
            onError(3200, "writeCharacteristic failed");
        }
    }

    /**
     * The timeout is not stopped here; it keeps running across the echo check and the commit until
     * onReliableWriteCompleted.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.lastCharacteristic = characteristic;

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "onCharacteristicWriteReliable for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                getBluetoothDevice().getAddress(),
                status,
                characteristic.getService().getUuid(),
                characteristic.getUuid(),
                ByteUtils.byteToString(characteristic.getValue())));

        // A bad status, or an echo that differs from the intended bytes, aborts the transaction so
        // the device discards the queued value, and ends the request with 3208.
        if (status != BluetoothGatt.GATT_SUCCESS
                || !Arrays.equals(this.data == null ? ByteUtils.EMPTY_BYTES : this.data, characteristic.getValue())) {
            gatt.abortReliableWrite();
            onError(3208, "on characteristic write exception");
            return;
        }

        // Commits the queued write; the outcome arrives in onReliableWriteCompleted, not here.
        gatt.executeReliableWrite();
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        stopTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "onCharacteristicWriteReliable for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                getBluetoothDevice().getAddress(),
                status,
                this.serviceUuid.toString(),
                this.characteristicUuid.toString(),
                ByteUtils.byteToString(this.data)));

        // A commit failure puts its status in the message; the listener is only called after a
        // successful commit.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onError(3208, "on characteristic write exception, status = " + status);
            return;
        }

        onComplete();

        // The listener gets the original data, which may be null, and the characteristic from the
        // write callback.
        if (callback != null && callback instanceof ReliableWriteListener) {
            ((ReliableWriteListener) callback).onWritten(this.lastCharacteristic, status, this.data);
        }
    }

    public interface ReliableWriteListener extends RequestListener {

        void onWritten(BluetoothGattCharacteristic characteristic, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "CharacterWrite";
    }
}
