/*
 * Abstract base that implements BleManagerApi by forwarding every call to a VitalBleManager,
 * logging the scan, connect, disconnect, notification and data-receiver calls. init must run
 * first. It stores the application context in the static mContext, then fetches the manager from
 * VitalBleManager.getInstance() and initialises it with that context. Until init runs, and again
 * after destroy nulls the field, each method that uses bleManager other than destroy dereferences
 * a null field.
 */
package app.ble.device;

import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;

import java.util.List;

public abstract class BaseVitalClient implements BleManagerApi {

    /**
     * Static, so there is one value per process: a later init on any instance replaces it.
     * getAppContext also returns it on an instance that never ran init.
     */
    public static Context mContext;
    /**
     * Set by init and cleared by destroy; every BleManagerApi call goes through it.
     */
    public VitalBleManager bleManager;

    public void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        // Keeps the application context rather than the caller's, so the static field does not
        // hold a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        bleManager = VitalBleManager.getInstance();
        // Runs after the context is stored, so the manager is initialised with the application
        // context, not the one passed in.
        bleManager.init(mContext);

    }

    /**
     * 获取App全局的 {@link Context}
     *
     * @return
     */
    public Context getAppContext() {
        return mContext;
    }

    /**
     * 检查蓝牙是不是可用
     */
    @Override
    public int checkBle() {
        int ret = bleManager.checkBle();
        LogUtils.i("VitalClient#checkBle(): ret = " + ret);
        return ret;
    }

    /**
     * 关闭蓝牙功能
     */
    @Override
    public void disableBle() {
        bleManager.disableBle();
    }

    /**
     * 打开蓝牙功能
     */
    @Override
    public void enableBle() {
        bleManager.enableBle();
    }

    /**
     * 停止扫描设备
     */
    @Override
    public void stopScan() {
        LogUtils.i("VitalClient#stopScan()");
        bleManager.stopScan();
    }

    /**
     * 读取指定设备的rssi值
     */
    @Override
    public void readRemoteRssi(Device device, Callback callback, boolean start) {
        bleManager.readRemoteRssi(device, callback, start);
    }

    /**
     * 注册设备连接状态回调监听
     */
    @Override
    public void registStateListener(BluetoothStateListener listener) {
        bleManager.registStateListener(listener);
    }

    /**
     * 设备连接状态回调监听不需要时请调用此函数
     */
    @Override
    public void unregistStateListener(BluetoothStateListener listener) {
        bleManager.unregistStateListener(listener);
    }

    /**
     * 指定设备打开通知
     */
    @Override
    public void enableNotification(Device device, Callback callback) {
        // device.toString() is called for the log before delegating, so a null device throws
        // NullPointerException here. The other methods that log device, scanOptions or
        // bleConnectOptions behave the same way.
        LogUtils.i("VitalClient#enableNotification(" + device.toString() + ")");
        bleManager.enableNotification(device, callback);
    }

    /**
     * 指定设备关闭通知
     */
    @Override
    public void disableNotification(Device device, Callback callback) {
        LogUtils.i("VitalClient#disableNotification(" + device.toString() + ")");
        bleManager.disableNotification(device, callback);
    }

    /**
     * 断开所有蓝牙连接
     */
    @Override
    public void disconnectAll() {
        bleManager.disconnectAll();
    }

    /**
     * 销毁蓝牙管理器
     */
    @Override
    public void destroy() {
        // Before init, or after an earlier destroy, this does nothing; after it, the client needs
        // init again before other calls.
        if (bleManager != null) {
            bleManager.destroy();
            bleManager = null;
        }
    }

    /**
     * 获取设备的连接状态
     */
    @Override
    public int getConnectStatus(Device device) {
        return bleManager.getConnectStatus(device);
    }

    /**
     * 查询该蓝牙设备是否已连接
     */
    @Override
    public boolean isConnected(Device device) {
        return bleManager.isConnected(device);
    }

    /**
     * 判断设备是否正在连接中
     */
    @Override
    public boolean isConnecting(Device device) {
        return bleManager.isConnecting(device);
    }

    /**
     * Routes data from this device to the listener; like unregistDataReceiver it logs at debug
     * level, while the other calls log at info.
     */
    @Override
    public void registDataReceiver(Device device, DataReceiveListener dataReceiveListener) {
        LogUtils.d("VitalClient#registDataReceiver(" + device.toString() + ")");
        bleManager.registDataReceiver(device, dataReceiveListener);
    }

    /**
     * 取消注册设备数据接收器
     */
    @Override
    public void unregistDataReceiver(Device device) {
        LogUtils.d("VitalClient#unregistDataReceiver(" + device.toString() + ")");
        bleManager.unregistDataReceiver(device);
    }

    /**
     * 开始扫描设备
     */
    @Override
    public void startScan(ScanOptions scanOptions, BluetoothScanListener listener) {
        LogUtils.i("VitalClient#startScan(" + scanOptions.toString() + ")");
        bleManager.startScan(scanOptions, listener);
    }

    /**
     * 连接设备
     */
    @Override
    public void connect(Device device, BleConnectOptions bleConnectOptions, BluetoothConnectListener connectListener) {
        LogUtils.i("VitalClient#connect(" + device.toString() + ", " + bleConnectOptions.toString() + ")");
        bleManager.connect(device, bleConnectOptions, connectListener);
    }

    /**
     * 断开与设备的连接
     */
    @Override
    public void disconnect(Device device) {
        LogUtils.i("VitalClient#disconnect()");
        bleManager.disconnect(device);
    }

    /**
     * @return 当前已连接的设备列表
     */
    @Override
    public List<Device> getConnectedDeviceList() {
        return bleManager.getConnectedDeviceList();
    }

    /**
     * 获取设备的时钟
     */
    @Override
    public long getPatchClock(Device device) {
        return bleManager.getPatchClock(device);
    }

}
