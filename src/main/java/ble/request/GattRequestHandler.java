/*
 * Lists the GATT operations a caller can ask for on one device: service discovery, reads and
 * writes of characteristics and descriptors, RSSI, MTU, notification and indication switches, and
 * packet sending. Each method takes a listener for the outcome and an isDebug flag.
 * BleRequestManager implements them by queueing operation objects on its dispatcher, while
 * NoOpGattCallback gives every method an empty body.
 */
package ble.request;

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

public interface GattRequestHandler {

    void discoverService(ServiceDiscoveryOperation.ServiceDiscoveryListener callback, boolean isDebug);

    void readCharacteristic(UUID serviceUUID, UUID characteristicUUID, CharacteristicReadOperation.ReadListener callback, boolean isDebug);

    void readDescriptor(UUID serviceUUID, UUID characteristic, UUID descriptor, DescriptorReadOperation.DescriptorReadListener callback,
                        boolean isDebug);

    void readRemoteRssi(ReadRssiRequest.RssiCallback callback, boolean isDebug);

    /**
     * BleRequestManager reports error 3209 to the callback instead of queueing anything on API
     * levels below 21.
     */
    void requestMtu(int mtu, RequestMtuRequest.MtuCallback callback, boolean isDebug);

    void setCharacteristicIndication(UUID serviceUUID, UUID charUUID, boolean enable, IndicationRequest.IndicateCallback callback,
                                     boolean isDebug);

    void setCharacteristicNotification(UUID serviceUUID, UUID charUUID, boolean enable, NotificationRequest.NotifyCallback callback,
                                       boolean isDebug);

    void writeCharacteristic(UUID serviceUUID, UUID deviceUUID, byte[] value, CharacteristicWriteOperation.WriteListener callback, boolean isDebug);

    void writeDescriptor(UUID serviceUUID, UUID charUUID, UUID descUUID, byte[] value,  DescriptorWriteOperation.DescriptorWriteListener callback, boolean isDebug);

    /**
     * Implemented in BleRequestManager through RequestUtils.dispatchPacket rather than through one
     * queued operation.
     */
    void sendPacket(UUID serviceUUID, UUID deviceUUID, byte[] value, ReliableWriteOperation.ReliableWriteListener callback, boolean isDebug);

}
