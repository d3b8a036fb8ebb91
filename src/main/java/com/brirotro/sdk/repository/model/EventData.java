/*
 * Holds one event record as a flat, serializable bean: classification strings, several timestamps
 * kept as text, profile, device, app and locale details, location, open-ended context and custom
 * maps, audit and tag lists, and a WellnessProcessed payload. Each field is public and also has a
 * getter and setter that only read or assign it, with no checking or conversion. The battery and
 * location numbers are boxed so they can be absent, yet their setters take primitives. The class
 * and both list-entry beans are Serializable, so for Java serialization to succeed the maps, lists
 * and payload must also hold serializable values.
 */
package com.brirotro.sdk.repository.model;

import com.brirotro.sdk.repository.model.event.WellnessProcessed;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EventData implements Serializable {

    public String category;
    /**
     * Free text; no code here ties it to the EventType constants.
     */
    public String type;
    /**
     * All three times are kept as strings, and no format is enforced here.
     */
    public String recordTime;
    public String collectTime;
    public String receiveTime;
    public String profileId;
    public String timezone;
    public String carrier;
    public String deviceToken;
    public String deviceType;
    public String deviceOsType;
    public String deviceOsVersion;
    public String sdkVersion;
    public String language;
    /**
     * Boxed so the value can be absent; the getter returns it boxed, unlike the primitive setter
     * below.
     */
    public Double deviceBattery;
    public String deviceIp;
    public String sensorId;
    /**
     * Both maps take Object values, so their concrete types depend on whoever fills them.
     */
    public Map<String, Object> context;
    public Map<String, Object> customData;
    public Double latitude;
    public Double longtitude;
    public String appKey;
    public String name;
    public List<AuditTrailBean> auditTrail;
    public List<TagsBean> tags;
    /**
     * Typed as WellnessProcessed, so this bean can carry only that payload shape.
     */
    public WellnessProcessed data;

    public List<AuditTrailBean> getAuditTrail() {
        return auditTrail;
    }

    public void setAuditTrail(List<AuditTrailBean> auditTrail) {
        this.auditTrail = auditTrail;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * The accessors end in X while the field is profileId, so bean tools that take property names
     * from getters see profileIdX.
     */
    public String getProfileIdX() {
        return profileId;
    }

    public void setProfileIdX(String profileId) {
        this.profileId = profileId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceOsType() {
        return deviceOsType;
    }

    public void setDeviceOsType(String deviceOsType) {
        this.deviceOsType = deviceOsType;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Null while the battery is absent; the same holds for getLatitude and getLongtitude.
     */
    public Double getDeviceBattery() {
        return deviceBattery;
    }

    /**
     * Takes a primitive, so this setter always stores a value; null comes only from the default or
     * from assigning the field directly.
     */
    public void setDeviceBattery(double deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public void setContext(Map<String, Object> context) {
        this.context = context;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * As with the battery, null is reachable only by writing the public field, never through this
     * setter.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WellnessProcessed getData() {
        return data;
    }

    public void setData(WellnessProcessed data) {
        this.data = data;
    }

    public static class DataBean {
    }

    /**
     * Entry type for auditTrail: two free-form strings, serializable so the list holding it can be
     * serialized.
     */
    public static class AuditTrailBean implements Serializable {

        public String foo;
        public String bar;

        public String getFoo() {
            return foo;
        }

        public void setFoo(String foo) {
            this.foo = foo;
        }

        public String getBar() {
            return bar;
        }

        public void setBar(String bar) {
            this.bar = bar;
        }
    }

    /**
     * The same two-string shape as AuditTrailBean but a separate type, so tag and audit lists
     * cannot be mixed.
     */
    public static class TagsBean implements Serializable {

        public String foo;
        public String bar;

        public String getFoo() {
            return foo;
        }

        public void setFoo(String foo) {
            this.foo = foo;
        }

        public String getBar() {
            return bar;
        }

        public void setBar(String bar) {
            this.bar = bar;
        }
    }
}
