/*
 * Declares native conversion of a battery voltage plus a charge status into a percentage.
 */
package com.brirotro.sdk.core.battery;

import app.nativelib.NativeLibrary;

import com.brirotro.sdk.model.BatteryInfo;

public class BatteryUtils extends NativeLibrary {
    public native static int calculatePercentage(int batVoltage, BatteryInfo.ChargeStatus chargeStatus);
}
