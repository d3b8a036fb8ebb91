/*
 * Gives every GattRequestHandler method an empty body and inherits BluetoothGattCallback without
 * overriding any of its callbacks. BleRequest extends it, so each request is at once a GATT
 * callback that BleRequestManager can forward events to and a GattRequestHandler whose operation
 * methods do nothing unless a subclass overrides them. A subclass therefore overrides only the
 * system callbacks its operation waits for, such as onCharacteristicRead; any it leaves alone fall
 * to the empty BluetoothGattCallback defaults, so unexpected events are ignored.
 */
package ble.request;

import android.bluetooth.BluetoothGattCallback;

import ble.gatt.operation.CharacteristicReadOperation;
import ble.gatt.operation.CharacteristicWriteOperation;
import ble.gatt.operation.DescriptorReadOperation;
import ble.gatt.operation.DescriptorWriteOperation;
import ble.gatt.operation.IndicationRequest;
import ble.gatt.operation.NotificationRequest;
import ble.gatt.operation.ReadRssiRequest;
import ble.gatt.operation.ReliableWriteOperation;
import ble.gatt.operation.RequestMtuRequest;
import ble.gatt.operation.ServiceDiscoveryOperation;

import java.util.UUID;

/**
 * 系统ble监听回调默认实现类
 *
 */

public class NoOpGattCallback extends BluetoothGattCallback implements GattRequestHandler {

    /**
     * Ignored here, unlike BleRequestManager, which hands packets to RequestUtils.dispatchPacket.
     */
    @Override
    public void sendPacket(UUID serviceUUID, UUID deviceUUID, byte[] value, ReliableWriteOperation.ReliableWriteListener listener, boolean isDebug){}

    @Override
    public void discoverService(ServiceDiscoveryOperation.ServiceDiscoveryListener callback, boolean isDebug) {
    }

    @Override
    public void readCharacteristic(UUID serviceUUID, UUID deviceUUID, CharacteristicReadOperation.ReadListener callback, boolean isDebug) {
    }

    @Override
    public void readDescriptor(UUID serviceUUID, UUID characteristic, UUID descriptor, DescriptorReadOperation.DescriptorReadListener callback, boolean isDebug) {

    }

    @Override
    public void readRemoteRssi(ReadRssiRequest.RssiCallback callback, boolean isDebug) {

    }

    @Override
    public void requestMtu(int mtu, RequestMtuRequest.MtuCallback callback, boolean isDebug) {

    }

    @Override
    public void setCharacteristicIndication(UUID serviceUUID, UUID deviceUUID, boolean enable, IndicationRequest.IndicateCallback callback, boolean isDebug) {

    }

    @Override
    public void setCharacteristicNotification(UUID serviceUUID, UUID charUUID, boolean enable, NotificationRequest.NotifyCallback callback, boolean isDebug) {

    }

    @Override
    public void writeCharacteristic(UUID serviceUUID, UUID deviceUUID, byte[] value, CharacteristicWriteOperation.WriteListener callback, boolean isDebug) {

    }

    @Override
    public void writeDescriptor(UUID serviceUUID, UUID charUUID, UUID descUUID, byte[] value, DescriptorWriteOperation.DescriptorWriteListener callback, boolean isDebug) {

    }
}
