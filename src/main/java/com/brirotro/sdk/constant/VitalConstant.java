/*
 * Groups device model codes and a type as strings, plus two int mode values, inside the nested
 * DeviceType class.
 */
package com.brirotro.sdk.constant;

public class VitalConstant {
    public static class DeviceType {
        public static final String DEVICE_128 = "128";

        public static final String DEVICE_250 = "250";

        public static final String DEVICE_310 = "310";
        public static final String TYPE_BP = "bp";

        public static final int MODE_ZERO = 0;
        public static final int MODE_ONE = 1;
    }
}
