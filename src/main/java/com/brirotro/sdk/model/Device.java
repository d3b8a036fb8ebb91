/*
 * Models a scanned BLE device: the Patch fields printed in toString, plus id, name and signal
 * strength. Equality and hashCode use the id alone, so two instances with the same id but a
 * different name or rssi are equal and collapse into one entry in sets and maps.
 */
package com.brirotro.sdk.model;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * A patch as seen over BLE: {@link Patch} plus its identity (id = MAC address, name, rssi).
 */
public class Device extends Patch {

    private String id;

    private String name;

    private int rssi;

    public Device(String id, String name, int rssi) {
        this.id = id;
        this.name = name;
        this.rssi = rssi;
    }

    public Device(BluetoothDevice device) {
        // The rssi starts at 0 here.
        this(device.getAddress(), device.getName(), 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setDeviceInfo(Map<String, Object> deviceInfo) {
        // A HashMap or null is passed on unchanged, and any other Map is copied into a new
        // HashMap, so the overload receives only a HashMap or null.
        setDeviceInfo(deviceInfo == null || deviceInfo instanceof HashMap
                ? (HashMap<String, Object>) deviceInfo : new HashMap<>(deviceInfo));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Device)) return false;
        return id != null ? id.equals(((Device) o).id) : ((Device) o).id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Device{id='" + id + "', name='" + name + "', rssi=" + rssi + ", sn='" + sn + "', model=" + model
                + ", hwVersion='" + hwVersion + "', fwVersion='" + fwVersion + "'}";
    }
}
