/*
 * Groups event type names as string constants: three for ECG, three for temperature and four for
 * wellness, each value equal to its own constant name.
 */
package com.brirotro.sdk.repository.model;

public interface EventType {

    String EcgRaw = "EcgRaw";
    String EcgProcessed = "EcgProcessed";
    String EcgDeviceStatus = "EcgDeviceStatus";

    String TemperatureRaw = "TemperatureRaw";
    String TemperatureProcessed = "TemperatureProcessed";
    String TemperatureDeviceStatus = "TemperatureDeviceStatus";

    String WellnessRaw = "WellnessRaw";
    String WellnessProcessed = "WellnessProcessed";
    String WellnessDailyStats = "WellnessDailyStats";
    String WellnessDeviceStatus = "WellnessDeviceStatus";
}
