package com.brirotro.sdk.common.ble;

/**
 * API 18 及以下: SD卡权限的结果位.
 */
public class BleRuntimeChecker18 {
    public static final int NO_SDCARD_PERMISSION = 1 << 6;

    public static boolean hasSDCardPermission(int code) {
        return (code & NO_SDCARD_PERMISSION) == 0;
    }
}
