/*
 * Mutable record of a device's address, name and connected flag, kept in
 * DeviceConnectionManager.deviceInfo and marked Serializable.
 */
package app.bluetooth;

import java.io.Serializable;

public class SavedDevice implements Serializable {
    public String address;
    public String name;
    public boolean connected;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Argument order is connected, name, address, the reverse of the field declarations.
     */
    public SavedDevice(boolean connected, String name, String address) {
        this.connected = connected;
        this.name = name;
        this.address = address;
    }

    /**
     * Leaves address and name null and connected false.
     */
    public SavedDevice() {

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
