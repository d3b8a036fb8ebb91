/*
 * Recognises supported devices by advertised name: a device matches when its name starts with one
 * of the listed prefixes, compared case-sensitively, and a null device or empty name never
 * matches.
 */
package app.ble.device;

import android.text.TextUtils;

import com.brirotro.sdk.model.Device;

public class VitalDeviceFilter {
    public static final String[] VITAL_NAME_PREFIXES = {
            "Brirotro_ECG_",
            "VV310_Healthy",
            "Vitalscout_",
            "ECGRec_"
    };

    public static boolean isVitalDevice(Device device) {
        if (device == null || TextUtils.isEmpty(device.getName())) {
            return false;
        }
        String deviceName = device.getName();
        for (String prefix : VITAL_NAME_PREFIXES) {
            if (deviceName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
