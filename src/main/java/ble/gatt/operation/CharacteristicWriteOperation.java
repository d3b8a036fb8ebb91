/*
 * Writes a byte value to one characteristic as a sequence of chunks, each sent only after the
 * device confirms the previous one. The constructor splits the value into chunks, and doRequest
 * validates the characteristic and gatt and then sends chunks.get(chunkIndex). Each
 * onCharacteristicWrite callback verifies the echoed chunk. It then either advances chunkIndex and
 * sends the next chunk or, on the last chunk, completes and notifies the WriteListener with the
 * whole value. chunkIndex is the shared state linking doRequest and the callbacks.
 */
package ble.gatt.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.manager.util.BleGattUtil;
import app.log.BleLogger;
import ble.request.BleRequest;
import ble.request.RequestListener;
import ble.request.RequestOptions;

import com.brirotro.sdk.common.utils.ArrayUtils;
import com.brirotro.sdk.common.utils.ByteUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CharacteristicWriteOperation extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    public byte[] data;

    /**
     * Built once in the constructor and never rebuilt, so changing data afterwards does not change
     * what is sent.
     */
    public List<byte[]> chunks;
    /**
     * Index of the chunk in flight; volatile because doRequest reads it and the GATT callback,
     * which may run on a different thread, updates it.
     */
    public volatile int chunkIndex = 0;

    public CharacteristicWriteOperation(String mac, RequestOptions timeout, WriteListener writeListener,
                                        UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        super(mac, writeListener, timeout);
        this.serviceUuid = serviceUUID;
        this.characteristicUuid = characteristicUUID;
        this.data = value;
        // the value is written in chunks of 20 bytes
        this.chunks = ArrayUtils.spliceArrays(value, 20);
    }

    /**
     * A null chunk is set as an empty array; a false return from writeCharacteristic means nothing
     * was queued, so the error is raised at once instead of waiting for a callback.
     */
    private void writeChunk(BluetoothGatt bluetoothGatt,
                            BluetoothGattCharacteristic characteristic,
                            byte[] data) {
        characteristic.setValue(data == null ? ByteUtils.EMPTY_BYTES : data);
        boolean started = bluetoothGatt.writeCharacteristic(characteristic);
        if (!started) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "writeCharacteristic failed"));
            onError(3200, "writeCharacteristic failed");
        }
    }

    @Override
    public void doRequest() {

        startTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "writeCharacteristic for %s: service = 0x%s, character = 0x%s, value = 0x%s",
                getBluetoothDevice().getAddress(),
                serviceUuid,
                characteristicUuid,
                ByteUtils.byteToString(data)));

        BluetoothGattCharacteristic characteristic = getCharacteristic( serviceUuid, characteristicUuid);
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

        writeChunk(bluetoothGatt, characteristic, chunks.get(chunkIndex));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        stopTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "onCharacteristicWrite for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                getBluetoothDevice().getAddress(),
                status,
                characteristic.getService().getUuid(),
                characteristic.getUuid(),
                ByteUtils.byteToString(characteristic.getValue())));

        // The device echo must match the chunk just sent byte for byte; a mismatch or a
        // non-success status ends the whole write with code 3208, leaving later chunks unsent.
        if (status != BluetoothGatt.GATT_SUCCESS
                || !Arrays.equals(chunks.get(chunkIndex), characteristic.getValue())) {
            onError(3208, "on characteristic write exception");
            return;
        }

        // Worked case: with three chunks, the callbacks at index 0 and 1 advance. The callback at
        // index 2 completes and passes the full original data, not the last chunk, to the
        // listener.
        if (chunkIndex == chunks.size() - 1) {
            onComplete();

            if (callback != null && callback instanceof WriteListener) {
                ((WriteListener) callback).onWritten(characteristic, status, data);
            }
            return;
        } else {
            chunkIndex += 1;
        }

        // The timeout is restarted for each chunk, since it was stopped at the top of this
        // callback.
        startTimeout();
        writeChunk(gatt, characteristic, chunks.get(chunkIndex));
    }

    public interface WriteListener extends RequestListener {

        void onWritten(BluetoothGattCharacteristic characteristic, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "CharacterWrite";
    }
}
