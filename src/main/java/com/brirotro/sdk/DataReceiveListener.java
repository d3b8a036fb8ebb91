package com.brirotro.sdk;

import com.brirotro.sdk.model.Device;

import java.util.Map;

/**
 * SDK will post event to this interface
 *
 */
public interface DataReceiveListener {

    /**
     * When data is received from the device, the method will be called.
     */
    default void onReceiveData(Device device, Map<String, Object> data) {
    }

    /**
     * Battery change
     */
    default void onBatteryChange(Device device, Map<String, Object> map) {
    }

    /**
     * When device' lead status change, the method will be called.
     */
    default void onLeadStatusChange(Device device, boolean isLeadOn) {
    }

    /**
     * When device' flash upload has finished, the method will be called.
     */
    default void onFlashUploadFinish(Device device) {
    }
}
