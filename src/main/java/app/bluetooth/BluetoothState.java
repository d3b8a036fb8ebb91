/*
 * Adapter on and off values posted on the event bus for DeviceConnectionManager.
 */
package app.bluetooth;

public enum BluetoothState {
    ON, OFF;
}
