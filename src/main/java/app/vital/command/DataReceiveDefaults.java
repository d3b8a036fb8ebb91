/*
 * Static no-op handlers for DataReceiveListener events, covering received data, lead status,
 * battery changes and flash upload completion; each ignores its arguments and returns at once.
 */
package app.vital.command;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.model.Device;

import java.util.Map;

public final class DataReceiveDefaults {
    public static void defaultOnReceiveData(DataReceiveListener callback, Device device, Map<String, Object> data) {
    }

    public static void defaultOnLeadStatusChange(DataReceiveListener callback, Device device, boolean isLeadOn) {
    }

    public static void defaultOnBatteryChange(DataReceiveListener callback, Device device, Map<String, Object> data) {

    }

    public static void defaultOnFlashUploadFinish(DataReceiveListener callback, Device device) {
    }
}
