/*
 * Stores one device record as an ObjectBox entity: a numeric key, a unique indexed device ID,
 * serial number, model, hardware and firmware versions, and a free-form info map kept as JSON
 * text. The map setter serializes through GSON into deviceInfo, and getDeviceInfo parses that text
 * into a new map on each call, so edits to a returned map are not stored until it is passed back
 * to the setter. The nested converter stores the model enum as an integer column.
 */
package com.brirotro.sdk.repository.local.database;

import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.utils.GSON;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Unique;
import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Automatically generate id and set as primary key
 */
@Entity
public class VitalDevice {

    @Id
    public long id;


    /**
     * Unique index: ObjectBox rejects a put that gives an existing device ID to a record with a
     * different key, and VitalDeviceDAO finds records by this value.
     */
    @Index
    @Unique
    public String deviceID;

    public String deviceSN;

    /**
     * Stored as an Integer through DeviceModeConverter rather than as the enum itself.
     */
    @Convert(converter = DeviceModeConverter.class, dbType = Integer.class)
    public DeviceModel deviceMode;

    public String hwVersion;

    public String fwVersion;

    /**
     * JSON text of the info map; getDeviceInfo returns the parsed form.
     */
    public String deviceInfo;

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * The TypeToken keeps the generic HashMap type that a plain class literal would lose, so GSON
     * builds a map of String keys.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getDeviceInfo() {
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        return (Map<String, Object>) GSON.fromJson(deviceInfo, type);
    }

    public DeviceModel getDeviceMode() {
        return deviceMode;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceMode(DeviceModel deviceMode) {
        this.deviceMode = deviceMode;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    /**
     * Replaces the stored text with the JSON form of the given map.
     */
    public void setDeviceInfo(Map<String, Object> deviceInfo) {
        this.deviceInfo = GSON.toJson(deviceInfo);
        this.deviceInfo = GSON.toJson(deviceInfo);
    }

    /**
     * Converts the enum to its ordinal for storage and back; a null on either side stays null
     * instead of becoming a default value.
     */
    public static class DeviceModeConverter implements PropertyConverter<DeviceModel, Integer> {
        @Override
        public DeviceModel convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) return null;
            else return DeviceModel.valueOf(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(DeviceModel date) {
            // ordinal() follows declaration order in DeviceModel, so reordering its constants
            // changes what integers already in the store mean.
            return date == null ? null : date.ordinal();
        }
    }

}
