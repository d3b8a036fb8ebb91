/*
 * Collects the integer result codes that the BLE layer reports, grouped by the ranges in the
 * header. RESULT_OK is 0. Environment problems reuse the codes defined in the runtime-checker
 * classes. Scan, connect and GATT-request outcomes use fixed values in the 3000s. As interface
 * fields they are all implicitly public static final. In the 3200 block, 3205 means success and
 * 3208 is declared out of numeric order, so a range check alone cannot tell failure from success.
 */
package com.brirotro.sdk.common.ble.exception;

import android.annotation.SuppressLint;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.BleRuntimeChecker18;
import com.brirotro.sdk.common.ble.BleRuntimeChecker23;

/**
 * <p>蓝牙错误码</p>
 * <ul>错误码说明
 * <li>3000~3099：App环境问题造成，本地错误</li>
 * <li>3100~3199：固件问题或本地蓝牙问题，本地错误</li>
 * <li>3200~3299：Ble Gatt操作问题，蓝牙硬件问题</li>
 * </ul>
 */
public interface BleCode {
    /**
     * 结果正常
     */
    public int RESULT_OK = 0;

    /**
     * 以下错误码与BleRuntimeChecker中定义的含义相同
     */
    public int NOT_SUPPORT_BLE = BleRuntimeChecker.NOT_SUPPORT_BLE;
    /**
     * These values are defined in the checker classes and only mirrored here, so changing a code
     * there changes it here as well.
     */
    public int NO_BLUETOOTH_PERMISSION = BleRuntimeChecker.NO_BLUETOOTH_PERMISSION;
    public int NO_BLUETOOTH_ADMIN_PERMISSION = BleRuntimeChecker.NO_BLUETOOTH_ADMIN_PERMISSION;
    public int BLUETOOTH_NOT_AVAILABLE = BleRuntimeChecker.BLUETOOTH_NOT_AVAILABLE;
    public int BLUETOOTH_NOT_ENABLED = BleRuntimeChecker.BLUETOOTH_NOT_ENABLED;
    public int SDCARD_NOT_AVAILABLE = BleRuntimeChecker.SDCARD_NOT_AVAILABLE;
    /**
     * This one is taken from BleRuntimeChecker18, not from the base checker like the codes above
     * it.
     */
    public int NO_SDCARD_PERMISSION = BleRuntimeChecker18.NO_SDCARD_PERMISSION;
    /**
     * The suppression stops lint's API-level warning on reading constants from the API 23 checker
     * class.
     */
    @SuppressLint("NewApi")
    public int NO_LOCATION_PERMISSION = BleRuntimeChecker23.NO_LOCATION_PERMISSION;
    @SuppressLint("NewApi")
    public int LOCATION_NOT_ENABLED = BleRuntimeChecker23.LOCATION_NOT_ENABLED;


    /**
     * 蓝牙不可用造成的扫描失败
     */
    public int BLUETOOTH_CANNOT_START_SCAN = 3001;

    /**
     * 蓝牙打开gatt失败
     */
    public int BLUETOOTH_CANNOT_OPEN_GATT = 3101;

    /**
     * 蓝牙GattService获取失败
     */
    public int BLUETOOTH_CANNOT_GET_GATT_SERVICE = 3102;

    /**
     * 蓝牙InfoService获取失败
     */
    public int BLUETOOTH_CANNOT_GET_INFO_SERVICE = 3103;

    /**
     * 不能完成蓝牙gatt写操作
     */
    public int BLUETOOTH_CANNOT_CANNOT_WRITE = 3104;

    /**
     * 连接超时
     */
    public int BLUETOOTH_CONNECT_TIMEOUT = 3105;
    /**
     * 连接失败
     */
    public int BLUETOOTH_CONNECT_ERROR = 3106;

    /**
     * 蓝牙连接时 用户主动取消绑定.
     */
    public int BLUETOOTH_CONNECT_USER_CANCEL_BOND = 3107;

    /**
     * ble请求执行异常
     */
    public int REQUEST_EXCEPTION = 3200;

    /**
     * 执行遇见异常,一般是蓝牙Gatt操作返回异常
     */
    public int CHARACTERISTIC_WRITE_EXCEPTION = 3208;
    /**
     * 请求被取消
     */
    public int REQUEST_CANCELED = 3201;

    /**
     * 请求超时
     */
    public int REQUEST_TIMEDOUT = 3202;

    /**
     * 请求不能添加到队列
     */
    public int REQUEST_OVERFLOW = 3203;

    /**
     * 请求失败
     */
    public int REQUEST_FAILED = 3204;

    /**
     * 请求成功
     */
    public int REQUEST_SUCCESS = 3205;

    /**
     * 请求失败,连接失败
     */
    public int REQUEST_FAILED_DISCONNECTED = 3206;

    /**
     * 请求失败,蓝牙已经连接无需重新获取服务
     */
    public int REQUEST_FAILED_ALREADY_CONNECTED = 3207;

    /**
     * 请求设置MTU错误,安卓API小于21不支持
     */
    public int REQUEST_MTU_LOWAPI_EXCEPTION = 3209;
}
