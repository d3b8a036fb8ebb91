package com.brirotro.sdk.common.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 蓝牙运行环境检查. 结果码按位组合: 0 表示通过, 每个不满足的条件置一位;
 * 各 is/has 方法从结果码中解出对应条件 (码值须避开 3001~3209).
 */
public class BleRuntimeChecker {
    public static final int CHECK_RESULT_OK = 0;
    public static final int NOT_SUPPORT_BLE = 1;
    public static final int NO_BLUETOOTH_PERMISSION = 1 << 1;
    public static final int NO_BLUETOOTH_ADMIN_PERMISSION = 1 << 2;
    public static final int BLUETOOTH_NOT_AVAILABLE = 1 << 3;
    public static final int BLUETOOTH_NOT_ENABLED = 1 << 4;
    public static final int SDCARD_NOT_AVAILABLE = 1 << 5;

    public static int checkBleRuntime(Context context) {
        int code = CHECK_RESULT_OK;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            code |= NOT_SUPPORT_BLE;
        }
        if (!isGranted(context, Manifest.permission.BLUETOOTH)) {
            code |= NO_BLUETOOTH_PERMISSION;
        }
        if (!isGranted(context, Manifest.permission.BLUETOOTH_ADMIN)) {
            code |= NO_BLUETOOTH_ADMIN_PERMISSION;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            code |= BLUETOOTH_NOT_AVAILABLE;
        } else if (!adapter.isEnabled()) {
            code |= BLUETOOTH_NOT_ENABLED;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            code |= BleRuntimeChecker23.checkLocationPermission(context);
        }
        return code;
    }

    static boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSupportBLE(int code) {
        return (code & NOT_SUPPORT_BLE) == 0;
    }

    public static boolean isBluetoothEnable(int code) {
        return (code & BLUETOOTH_NOT_ENABLED) == 0;
    }

    public static boolean isBluetoothAvailable(int code) {
        return (code & BLUETOOTH_NOT_AVAILABLE) == 0;
    }

    public static boolean hasBluetoothPermission(int code) {
        return (code & NO_BLUETOOTH_PERMISSION) == 0;
    }

    public static boolean hasBluetoothAdminPermission(int code) {
        return (code & NO_BLUETOOTH_ADMIN_PERMISSION) == 0;
    }

    public static boolean isSDCardAvailable(int code) {
        return (code & SDCARD_NOT_AVAILABLE) == 0;
    }
}
