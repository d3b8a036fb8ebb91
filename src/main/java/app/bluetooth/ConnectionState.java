/*
 * Lifecycle values DeviceConnectionManager stores statically and publishes to its connection-state
 * observers.
 */
package app.bluetooth;

public enum ConnectionState {
    unconnected, connecting, connected;
}
