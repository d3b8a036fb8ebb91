package com.brirotro.sdk.common.ble.utils;

import android.os.Build;
import android.support.annotation.Keep;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.BleRuntimeChecker18;
import com.brirotro.sdk.common.ble.BleRuntimeChecker23;

@Keep
public class CheckCodeUtils {

    /**
     * Check whether the hardware supports BLE
     * @param code check code
     * @return If true, is supports BLE,false if not
     */
    public static boolean isSupportBLE(int code) {
        return BleRuntimeChecker.isSupportBLE(code);
    }

    /**
     * Check whether the current bluetooth state is open
     * @param code check code
     * @return if true ,bluetooth open,false close
     */
    public static boolean isBluetoothEnable(int code) {
        return BleRuntimeChecker.isBluetoothEnable(code);
    }

    /**
     * Check whether location is enabled
     * @param code check code
     * @return if true ,location enabled
     */
    public static boolean isLocationEnable(int code) {
        // Below API 23 location is reported as enabled without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Reached only on API 23 and up, so BleRuntimeChecker23 is never called on older versions.
        return BleRuntimeChecker23.isLocationEnable(code);
    }

    /**
     * Whether the current hardware supports bluetooth
     * @param code check code
     * @return If true,is available,false if not
     */
    public static boolean isBluetoothAvailable(int code) {
        return BleRuntimeChecker.isBluetoothAvailable(code);
    }

    /**
     * Whether the current SDK has Bluetooth permission
     * @param code check code
     * @return if true yes,false no
     */
    public static boolean hasBluetoothPermission(int code) {
        return BleRuntimeChecker.hasBluetoothPermission(code);
    }

    /**
     * Whether the current SDK has Bluetooth permission Admin
     * @param code check code
     * @return if true yes,false no
     */
    public static boolean hasBluetoothAdminPermission(int code) {
        return BleRuntimeChecker.hasBluetoothAdminPermission(code);
    }


    /**
     * 是否有SDCard的权限
     * @param code check code
     * @return if true yes,false no
     */
    public static boolean hasSDCardPermission(int code) {
        boolean hasSDCardPermission = true;
        // The SD card permission is checked only on API 18 and lower; newer versions always return
        // true here.
        if(Build.VERSION.SDK_INT <= 18) {
             hasSDCardPermission = BleRuntimeChecker18.hasSDCardPermission(code);
        }
        return hasSDCardPermission;
    }

    /**
     * 是否有Location的权限
     * @param code check code
     * @return if true yes,false no
     */
    public static boolean hasLocationPermission(int code) {
        boolean hasLocationPermission = true;
        // Location permission is checked only on API 23 and up; older versions always return true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasLocationPermission = BleRuntimeChecker23.hasLocationPermission(code);
        }
        return hasLocationPermission;
    }

    /**
     * 校验SDCARD卡是否可用
     * @param code check code
     * @return if true yes,false no
     */
    public static boolean isSDCardAvailable(int code){
        return BleRuntimeChecker.isSDCardAvailable(code);
    }
}
