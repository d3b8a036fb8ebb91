/*
 * Static entry points that each take a BleApi plus the arguments of a matching BleApi method, in
 * the same order. Every void method here ignores its arguments and returns without calling the
 * api, and both boolean queries return false for any input. No scan, connection or GATT request
 * starts from this class.
 */
package ble.manager;

import ble.gatt.operation.CharacteristicReadOperation;
import ble.gatt.operation.CharacteristicWriteOperation;
import ble.gatt.operation.DescriptorReadOperation;
import ble.gatt.operation.DescriptorWriteOperation;
import ble.gatt.operation.IndicationRequest;
import ble.gatt.operation.NotificationRequest;
import ble.gatt.operation.ReadRssiRequest;
import ble.gatt.operation.RefreshCacheRequest;
import ble.gatt.operation.ReliableWriteOperation;
import ble.gatt.operation.RequestMtuRequest;

import com.brirotro.sdk.common.ble.connect.BleConnectMaster;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;

import java.util.UUID;

public final class BleOperations {

    /**
     * Has no BleApi counterpart; it accepts the api and performs no setup with it.
     */
    public static void initBle(BleApi api) {

    }

    public static void startScan(BleApi api, ScanOptions options, BleScanListener listener) {
    }

    public static void disconnect(BleApi api, String deviceAddress) {

    }

    public static void requestMtu(BleApi api, String deviceAddress, int mtu, RequestMtuRequest.MtuCallback callback, boolean report) {

    }

    public static void readRemoteRssi(BleApi api, String deviceAddress, ReadRssiRequest.RssiCallback callback, boolean report) {

    }

    public static void refreshDeviceCache(BleApi api, String deviceAddress, RefreshCacheRequest.CacheRefreshCallback callback, boolean report) {

    }

    public static void connect(BleApi api, String deviceAddress, BleConnectOptions options, BleConnectMaster.ConnectListener callback) {

    }

    /**
     * Counterpart of readCharacter; the name differs, but the parameter order matches.
     */
    public static void readCharacteristic(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, CharacteristicReadOperation.ReadListener callback, boolean report) {

    }

    public static void openIndicate(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, IndicationRequest.IndicateCallback callback, boolean report) {

    }

    public static void openNotify(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, NotificationRequest.NotifyCallback callback, boolean report) {

    }

    /**
     * Same argument order as readDescriptor: service UUID, then characteristic UUID, then
     * descriptor UUID.
     */
    public static void readDescriptor(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, UUID descUuid, DescriptorReadOperation.DescriptorReadListener listener, boolean report) {

    }

    public static void writeDescriptor(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, UUID descUuid, byte[] value, DescriptorWriteOperation.DescriptorWriteListener listener, boolean report) {

    }

    public static void writeCharacteristic(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, byte[] value, CharacteristicWriteOperation.WriteListener listener, boolean report) {

    }

    /**
     * Counterpart of writeCharacterReliable, taking a reliable-write listener instead of a plain
     * write listener.
     */
    public static void writeCharacteristicReliable(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, byte[] value, ReliableWriteOperation.ReliableWriteListener listener, boolean report) {

    }

    /**
     * Counterpart of disableBle; this class has no matching enable helper.
     */
    public static void disableBle(BleApi api) {

    }

    public static void closeIndicate(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, IndicationRequest.IndicateCallback callback, boolean report) {

    }

    public static void closeNotify(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, NotificationRequest.NotifyCallback callback, boolean report) {

    }

    /**
     * Counterpart of writeCharacterNoRsp, with the same parameters after the api.
     */
    public static void writeCharacteristicNoResponse(BleApi api, String deviceAddress, UUID serviceUuid, UUID charaUuid, byte[] value, CharacteristicWriteOperation.WriteListener callback, boolean report) {

    }

    /**
     * Returns false for every api and address, connected or not, so a caller that gates work on it
     * always takes the not-connected path.
     */
    public static boolean isConnected(BleApi api, String deviceAddress) {
        return false;
    }

    /**
     * Counterpart of destroy on BleApi.
     */
    public static void destroyBle(BleApi api) {

    }

    /**
     * Also returns false for every address, so it never reports a pending connection.
     */
    public static boolean isConnecting(BleApi api, String mDeviceAddress) {
        return false;
    }

    /**
     * Counterpart of stopScan.
     */
    public static void stopScanning(BleApi api) {

    }

    public static void disconnectAll(BleApi api) {

    }
}
