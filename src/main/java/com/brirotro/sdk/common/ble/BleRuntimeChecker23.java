package com.brirotro.sdk.common.ble;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;

/**
 * API 23 及以上: 扫描需要定位权限, 其结果位.
 */
@TargetApi(23)
public class BleRuntimeChecker23 {
    public static final int NO_LOCATION_PERMISSION = 1 << 7;
    public static final int LOCATION_NOT_ENABLED = 1 << 8;

    static int checkLocationPermission(Context context) {
        boolean granted = BleRuntimeChecker.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || BleRuntimeChecker.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return granted ? BleRuntimeChecker.CHECK_RESULT_OK : NO_LOCATION_PERMISSION;
    }

    public static boolean hasLocationPermission(int code) {
        return (code & NO_LOCATION_PERMISSION) == 0;
    }

    public static boolean isLocationEnable(int code) {
        return (code & LOCATION_NOT_ENABLED) == 0;
    }
}
