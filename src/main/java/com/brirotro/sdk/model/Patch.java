/*
 * Describes one patch: its serial and version strings, the raw status and device-info maps, and
 * settings derived from device info. The field defaults match the fallbacks in DeviceInfoUtils.
 * setDeviceInfo stores the map and then sets each derived field, setting the model first because
 * the ACC setters check isVV310 and replace the given value for that model. isVV330 also accepts
 * VV310_1.
 */
package com.brirotro.sdk.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Patch implements Serializable {

    public String sn, hwVersion, fwVersion;

    public HashMap<String, Object> statusInfo;

    public HashMap<String, Object> deviceInfo;

    public static String MODEL_VV310 = "VV310";
    /**
     * DeviceInfoUtils.getModel falls back to this name, so a map with no model ends up as
     * DeviceModel.VV330.
     */
    public static String MODEL_VV330 = "VV330";
    public String manufacturer = "BRIROTRO";
    public DeviceModel model = DeviceModel.Unknown;
    public int ecgSamplingFrequency = 250;
    public int accSamplingFrequency = 5;
    public boolean encryption = false;
    public int magnification = 3776;
    public boolean hasHR = false;
    public int accSamplingAccuracy = 2048;

    public Patch() {
    }

    public int getAccSamplingAccuracy() {
        return accSamplingAccuracy;
    }

    public int getAccSamplingFrequency() {
        return accSamplingFrequency;
    }

    /**
     * Null until setDeviceInfo is called.
     */
    public Map<String, Object> getDeviceInfo() {
        return deviceInfo;
    }

    public int getEcgSamplingFrequency() {
        return ecgSamplingFrequency;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public int getMagnification() {
        return magnification;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public DeviceModel getModel() {
        return model;
    }

    public boolean hasHR() {
        return hasHR;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public boolean isVV200() {
        return this.model == DeviceModel.VV200;
    }

    public boolean isVV310() {
        return this.model == DeviceModel.VV310;
    }

    public boolean isVV330() {
        // VV310_1 counts as VV330 here, and isVV310 is false for it, so the forced VV310 ACC
        // values do not apply to it.
        return this.model == DeviceModel.VV330 || this.model == DeviceModel.VV310_1;
    }

    public boolean isVV340() {
        return this.model == DeviceModel.VV340;
    }

    public boolean isVVBP() {
        return this.model == DeviceModel.VVBP;
    }

    public void setAccSamplingAccuracy(int accSamplingAccuracy) {
        // For VV310 the argument is ignored and 32 is stored, so callers cannot set accuracy on
        // that model; other models store the value as given.
        if (isVV310()) {
            this.accSamplingAccuracy = 32;
        }else{
            this.accSamplingAccuracy = accSamplingAccuracy;
        }
    }

    public void setAccSamplingFrequency(int accSamplingFrequency) {
        // For VV310 this is always 10, whatever is passed in.
        if (isVV310()) {
            this.accSamplingFrequency = 10;
        } else {
            this.accSamplingFrequency = accSamplingFrequency;
        }
    }

    public void setDeviceInfo(HashMap<String, Object> deviceInfo) {
        // The map is kept as passed in, and a null map is accepted: every getter then catches the
        // failure, so the model becomes VV330 and the other fields take their defaults.
        this.deviceInfo = deviceInfo;
        // The name goes through setModel(String), so it must match a constant exactly: "VV340"
        // works, while "vv340" or "VV999" gives Unknown.
        setModel(DeviceInfoUtils.getModel(deviceInfo));

        setEcgSamplingFrequency(DeviceInfoUtils.getSamplingFrequency(deviceInfo));
        setMagnification(DeviceInfoUtils.getMagnification(deviceInfo));
        setEncryption(DeviceInfoUtils.isEncryption(deviceInfo));
        setManufacturer(DeviceInfoUtils.getManufacturer(deviceInfo));
        setHasHR(DeviceInfoUtils.hasHR(deviceInfo));

        // Without a parsable frequency in the map, the model default of 5 is kept.
        setAccSamplingFrequency(DeviceInfoUtils.getAccSamplingFrequency(deviceInfo));
        // For VV310 the map's value is replaced by 32, just as the frequency above is replaced by
        // 10.
        setAccSamplingAccuracy(DeviceInfoUtils.getAccSamplingAccuracy(deviceInfo));

    }

    @Deprecated
    public void setSamplingFrequency(int samplingFrequency) {
        setEcgSamplingFrequency(samplingFrequency);
    }

    public void setEcgSamplingFrequency(int ecgSamplingFrequency) {
        this.ecgSamplingFrequency = ecgSamplingFrequency;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setHasHR(boolean hasHR) {
        this.hasHR = hasHR;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setMagnification(int magnification) {
        this.magnification = magnification;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(DeviceModel model) {
        this.model = model;
    }

    public void setModel(String modelName) {
        try {
            // Enum's String valueOf matches names exactly; an unknown name throws
            // IllegalArgumentException and a null name throws NullPointerException, and both end
            // in Unknown.
            DeviceModel model = DeviceModel.valueOf(modelName);
            this.model = model;
        } catch (Exception e) {
            this.model = DeviceModel.Unknown;
        }
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Map<String, Object> getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(HashMap<String, Object> statusInfo) {
        this.statusInfo = statusInfo;
    }

    @Deprecated
    public int getSamplingFrequency() {
        return getEcgSamplingFrequency();
    }
}
