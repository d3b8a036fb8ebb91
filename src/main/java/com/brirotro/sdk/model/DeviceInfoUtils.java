/*
 * Reads typed patch settings from a device-info map whose keys are DeviceInfoField names. Each
 * getter catches any exception, whether from a null map, a non-String value or bad number text,
 * and returns a fixed default instead. Patch.setDeviceInfo calls these getters together to fill
 * its fields.
 */
package com.brirotro.sdk.model;

import android.text.TextUtils;

import app.command.DeviceInfoCommand.DeviceInfoField;

import java.util.Map;

public class DeviceInfoUtils {

    public static int getSamplingFrequency(Map<String, Object> deviceInfo) {
        try {
            String frequency = (String) deviceInfo.get(DeviceInfoField.ecgSamplingFrequency.toString());
            // Cuts at the last "hz" in any case, so "250Hz" gives "250" and then 250; text without
            // "hz" makes lastIndexOf return -1, substring throws, and 250 is returned.
            return Integer.valueOf(frequency.substring(0, frequency.toLowerCase().lastIndexOf("hz")));
        } catch (Exception e) {
        }
        return 250;
    }

    public static int getAccSamplingAccuracy(Map<String, Object> deviceInfo) {
        try {
            String frequency = (String) deviceInfo.get(DeviceInfoField.accSamplingAccuracy.toString());
            // Takes a bare integer string such as "2048"; a missing value, a suffix or any other
            // text falls back to 2048.
            return Integer.valueOf(frequency);
        } catch (Exception e) {
        }
        return 2048;
    }

    public static int getAccSamplingFrequency(Map<String, Object> deviceInfo) {
        try {
            String frequency = (String) deviceInfo.get(DeviceInfoField.accSamplingFrequency.toString());
            // Uses the same "hz" cut as the ECG frequency, so "25HZ" gives 25; anything unparsable
            // gives 5.
            return Integer.valueOf(frequency.substring(0, frequency.toLowerCase().lastIndexOf("hz")));
        } catch (Exception e) {
        }
        return 5;
    }

    public static int getMagnification(Map<String, Object> deviceInfo) {
        try {
            String magnification = (String) deviceInfo.get(DeviceInfoField.magnification.toString());
            // Expects "a*b" and returns the product, so "16*236" gives 3776; with fewer than two
            // parts, split[1] throws and the default is used, and any parts after the second are
            // ignored.
            String[] split = magnification.split("\\*");
            int i = Integer.valueOf(split[0]);
            int j = Integer.valueOf(split[1]);
            return i * j;
        } catch (Exception e) {

        }
        return 3776;
    }

    public static String getManufacturer(Map<String, Object> deviceInfo) {
        try {
            // A missing key returns null here rather than "BRIROTRO"; the default applies only
            // when something throws, such as a null map or a non-String value.
            return (String) deviceInfo.get(DeviceInfoField.manufacturer.toString());
        } catch (Exception e) {
        }
        return "BRIROTRO";
    }

    public static String getModel(Map<String, Object> deviceInfo) {
        try {
            String model = (String) deviceInfo.get(DeviceInfoField.model.toString());
            // A missing or empty model resolves to the VV330 name, as does a failed lookup.
            if (TextUtils.isEmpty(model)) {
                return Patch.MODEL_VV330;
            }
            return model;
        } catch (Exception e) {
        }
        return Patch.MODEL_VV330;
    }

    public static boolean isEncryption(Map<String, Object> deviceInfo) {
        try {
            String enc = (String) deviceInfo.get(DeviceInfoField.encryption.toString());
            // Only "ENC" or "UNENC", in any case, are checked for; any other value, null included,
            // gives false.
            if ("ENC".equalsIgnoreCase(enc)) {
                return true;
            } else if ("UNENC".equalsIgnoreCase(enc)) {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean hasHR(Map<String, Object> deviceInfo) {
        try {
            String hR = (String) deviceInfo.get(DeviceInfoField.hasHR.toString());
            // True only when the value is "HR" in any case.
            if (!TextUtils.isEmpty(hR) && "HR".equalsIgnoreCase(hR)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
