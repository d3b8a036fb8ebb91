/*
 * Writes a descriptor value as a single GATT write and confirms it through the echo in
 * onDescriptorWrite. doRequest finds the characteristic and descriptor, checks for a
 * BluetoothGatt, moves chunkIndex to the last chunk and writes the full data. onDescriptorWrite
 * stops the timeout and checks the status and echoed bytes. On the last-chunk path it completes
 * and notifies a DescriptorWriteListener with the original data. The chunks list is built in the
 * constructor, and doRequest uses only its size.
 */
package ble.gatt.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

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

/**
 * Writes a descriptor value; the value is also split into 20-byte chunks, and the callback checks
 * the echoed value against the whole value.
 */
public class DescriptorWriteOperation extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    public UUID descriptorUuid;
    public byte[] data;

    /**
     * Built from value by spliceArrays at construction; its size decides the value that chunkIndex
     * is set to.
     */
    public List<byte[]> chunks;
    /**
     * volatile because doRequest writes it and the GATT callback reads it, possibly on different
     * threads.
     */
    public volatile int chunkIndex = 0;

    public DescriptorWriteOperation(String mac, RequestOptions timeout, DescriptorWriteListener writeListener,
                                    UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID,
                                    byte[] value) {
        super(mac, writeListener, timeout);

        this.serviceUuid = serviceUUID;
        this.characteristicUuid = characteristicUUID;
        this.descriptorUuid = descriptorUUID;
        this.data = value;
        this.chunks = ArrayUtils.spliceArrays(value, 20);
    }

    private void writeChunk(BluetoothGatt bluetoothGatt,
                            BluetoothGattDescriptor descriptor,
                            byte[] data) {
        // A null value is set as an empty array, which is also what the echo check compares with
        // when data is null.
        descriptor.setValue(data == null ? ByteUtils.EMPTY_BYTES : data);

        // A false return from writeDescriptor means the write was never queued, so no
        // onDescriptorWrite will arrive and the error is raised at once.
        boolean started = bluetoothGatt.writeDescriptor(descriptor);
        if (!started) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "writeDescriptor failed"));
            onError(3200, "writeDescriptor failed");
        }
    }

    @Override
    public void doRequest() {

        startTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US, "writeDescriptor for %s: service = 0x%s, character = 0x%s, descriptor = 0x%s, value = 0x%s",
                getBluetoothDevice().getAddress(),
                this.serviceUuid,
                this.characteristicUuid,
                this.descriptorUuid,
                ByteUtils.byteToString(this.data)));

        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            if(options.isDebug()) BleLogger.e(String.format(Locale.US, "characteristic not exist!"));
            onError(3200, "characteristic not exist!");
            return;
        }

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

        // the whole value is written at once, so this single write covers every chunk
        chunkIndex = chunks.size() - 1;
        // Worked case: with two chunks chunkIndex is now 1, which equals chunks.size() - 1 in
        // onDescriptorWrite, so the first successful callback completes the request. If chunks is
        // empty, both sides are -1 and the same branch is taken.
        writeChunk(bluetoothGatt, bluetoothGattDescriptor, this.data);
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        stopTimeout();

        if (options.isDebug()) BleLogger.d(String.format(Locale.US,"onDescriptorWrite for %s: status = %d, service = 0x%s, character = 0x%s, descriptor = 0x%s",
                getBluetoothDevice().getAddress(),
                status,
                descriptor.getCharacteristic().getService().getUuid(),
                descriptor.getCharacteristic().getUuid(),
                descriptor.getUuid()));

        // The echoed value is compared with the whole value that doRequest wrote.
        if (status != BluetoothGatt.GATT_SUCCESS
                || !Arrays.equals(this.data == null ? ByteUtils.EMPTY_BYTES : this.data, descriptor.getValue())) {
            // Failure here uses code 3200, and the listener is not told.
            onError(3200, "write descriptor exception");
            return;
        }

        // The completion path passes this.data, the value as given to the constructor and possibly
        // null, rather than the echoed descriptor value.
        if (chunkIndex == chunks.size() - 1) {
            onComplete();

            if (callback != null && callback instanceof DescriptorWriteListener) {
                ((DescriptorWriteListener) callback).onWritten(descriptor, status, this.data);
            }

            return;
        } else {
            chunkIndex += 1;
        }

        writeChunk(gatt, descriptor, chunks.get(chunkIndex));

        onComplete();

        if (callback != null && callback instanceof DescriptorWriteListener) {
            ((DescriptorWriteListener) callback).onWritten(descriptor, status, descriptor.getValue());
        }
    }

    @Override
    public String getRequestName() {
        return "DescriptorWrite";
    }

    public interface DescriptorWriteListener extends RequestListener {
        void onWritten(BluetoothGattDescriptor descriptor, int status, byte[] value);
    }
}
