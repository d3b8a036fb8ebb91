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

/**
 * BLE 请求接口
 */
public interface BleApi {
    /**
     * 开始扫描
     *
     * @param options 扫描参数配置选项 {@link ScanOptions}
     */
    void startScan(ScanOptions options, BleScanListener listener);

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 连接设备
     *
     * @param deviceAddress 设备地址
     */
    void connect(final String deviceAddress, BleConnectOptions options, final BleConnectMaster.ConnectListener callback);

    /**
     * 断开连接
     *
     * @param deviceAddress 设备地址
     */
    void disconnect(final String deviceAddress);

    /**
     * 断开所有连接
     */
    void disconnectAll();

    /**
     * 通过设备地址判断设备是否连接
     */
    boolean isConnected(final String deviceAddress);

    /**
     * 判断是否正在连接中
     *
     * @param deviceAddress 设备地址
     */
    boolean isConnecting(String deviceAddress);

    /**
     * 重置 ble framework
     */
    void destroy();

    /**
     * 开启 notify (打开通知)
     *
     * @param mDeviceAddress      设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     */
    void openNotify(String mDeviceAddress, UUID serviceUuid, UUID characteristicsUuid, NotificationRequest.NotifyCallback callback, boolean report);

    /**
     * 关闭 notify (关闭通知)
     *
     * @param mDeviceAddress      设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     */
    void closeNotify(String mDeviceAddress, UUID serviceUuid, UUID characteristicsUuid, NotificationRequest.NotifyCallback callback, boolean report);

    /**
     * Read characteristic
     *
     * @param mDeviceAddress      设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     */
    void readCharacter(String mDeviceAddress, UUID serviceUuid, UUID characteristicsUuid, CharacteristicReadOperation.ReadListener callback, boolean report);

    /**
     * Writes a given characteristic and its values to the associated remote device.
     *
     * @param deviceAddress       设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     * @param data                要写入的数据
     */
    void writeCharacter(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, byte[] data, CharacteristicWriteOperation.WriteListener callback, boolean report);

    /**
     * Writes a given characteristic and its values to the associated remote device.
     *
     * @param deviceAddress       设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     * @param data                要写入的数据
     */
    void writeCharacterReliable(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, byte[] data, ReliableWriteOperation.ReliableWriteListener callback, boolean report);

    /**
     * Writes the characteristic without waiting for a response from the remote device; parameters
     * match writeCharacter.
     */
    void writeCharacterNoRsp(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, byte[] data, CharacteristicWriteOperation.WriteListener callback, boolean report);

    /**
     * 开启 indication (打开接收指令通知)
     *
     * @param deviceAddress       设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     */
    void openIndicate(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, IndicationRequest.IndicateCallback callback, boolean report);

    /**
     * 关闭 indication (关闭接收指令通知)
     *
     * @param deviceAddress       设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     */
    void closeIndicate(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, IndicationRequest.IndicateCallback callback, boolean report);

    /**
     * 读取Descriptor
     *
     * @param deviceAddress       设备地址
     * @param serviceUuid         参照 {@link BluetoothGattService} 及具体设备|芯片规格
     * @param characteristicsUuid 子项 {@link BluetoothGattCharacteristic} 的 uuid
     * @param descriptorUuid      descriptor的uuid
     */
    void readDescriptor(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, UUID descriptorUuid, DescriptorReadOperation.DescriptorReadListener callback, boolean report);

    /**
     * 向指定的Descriptor中写入数据
     */
    void writeDescriptor(String deviceAddress, UUID serviceUuid, UUID characteristicsUuid, UUID descriptorUuid, byte[] data, DescriptorWriteOperation.DescriptorWriteListener callback, boolean report);

    /**
     * 刷新缓存
     */
    void refreshDeviceCache(String deviceAddress, RefreshCacheRequest.CacheRefreshCallback callback, boolean report);

    /**
     * 读取远程RSSI
     */
    void readRemoteRssi(String deviceAddress, ReadRssiRequest.RssiCallback callback, boolean report);

    /**
     * 设置MTU
     */
    void requestMtu(String deviceAddress, int mtu, RequestMtuRequest.MtuCallback callback, boolean report);

    /**
     * 打开蓝牙
     */
    void enableBle();

    /**
     * 关闭蓝牙
     */
    void disableBle();
}
