package app.ble.device;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.model.Device;

import java.io.File;
import java.util.List;

/**
 * The definition of an interface for a BLE manager, i.e. a class that
 * encapsulates and coordinates all the operations for BLE communication
 * with Vital devices.
 *
 */
public interface BleManagerApi {

    /**
     * Check the status of the Bluetooth adapter.
     *
     * @return the status
     */
    int checkBle();

    /**
     * Enable the Bluetooth adapter.
     */
    void enableBle();

    /**
     * Disable the Bluetooth adapter.
     */
    void disableBle();

    /**
     * Register an observer for Bluetooth state events
     *
     * @param listener the observer
     */
    void registStateListener(BluetoothStateListener listener);

    /**
     * Unregister an observer for Bluetooth state events
     *
     * @param listener the observer
     */
    void unregistStateListener(BluetoothStateListener listener);

    /**
     * Start scanning for BLE devices.
     *
     * @param options particular options for configuring the scan
     * @param listener scan events observer
     */
    void startScan(ScanOptions options, BluetoothScanListener listener);

    /**
     * Stop the BLE scan.
     */
    void stopScan();

    /**
     * Initiate a connection with a BLE-Device.
     *
     * @param device device to connect
     * @param options particular options for configuring the connection with the BLE-Device
     * @param listener connection events observer
     */
    void connect(Device device, BleConnectOptions options, BluetoothConnectListener listener);

    /**
     * Read the RSSI of the connected BLE-Device.
     *
     * @param device the device to read the RSSI of
     * @param callback result callback
     * @param remote passed on to the device connection
     */
    void readRemoteRssi(Device device, Callback callback, boolean remote);

    /**
     * Enable notifications from a BLE-Device
     *
     * @param device device to enable notifications for
     * @param callback result callback
     */
    void enableNotification(Device device, Callback callback);

    /**
     * Disable notifications from a BLE-Device
     *
     * @param device device to disable notifications for
     * @param callback result callback
     */
    void disableNotification(Device device, Callback callback);

    /**
     * Disconnects a BLE-Device.
     *
     * @param device the device to disconnect
     */
    void disconnect(Device device);

    /**
     * Disconnects all BLE-Devices.
     */
    void disconnectAll();

    /**
     * Return the connection status of a BLE-Device.
     *
     * @param device the device for which to query status
     */
    int getConnectStatus(Device device);

    /**
     * Return a list of connected BLE-Devices.
     *
     * @return collection of device
     */
    List<Device> getConnectedDeviceList();

    /**
     * Check if a BLE-Device is in connecting state.
     *
     * @param device the device to check
     * @return true if the connection is in progress, false otherwise
     */
    boolean isConnecting(Device device);

    /**
     * Check if a BLE-Device is in connected state.
     *
     * @param device the device to check
     * @return true if the connection is available, false otherwise
     */
    boolean isConnected(Device device);

    /**
     * Start the Over-The-Air update process on a device
     *
     * @param device the device to update
     * @param file the firmware file
     * @param listener OTA update process observer
     */
    public void startOTA(Device device, File file, OTAListener listener);

    /**
     * Start the Over-The-Air update process on a device
     *
     * @param device the device to update
     * @param file the firmware file
     * @param listener OTA update process observer
     */
    public void startOTA(Device device, File file, OTAListener listener, boolean foreground);

    /**
     * Register an observer for reception events.
     *
     * @param device the device to observe
     * @param listener data receive observer
     */
    void registDataReceiver(Device device, DataReceiveListener listener);

    /**
     * Unregister an observer for reception events.
     *
     * @param device the device to observe
     */
    void unregistDataReceiver(Device device);

    /**
     * Get the internal device clock
     *
     * @param device the source
     * @return patch clock value
     */
    long getPatchClock(Device device);

    /**
     * Release the resources allocated for managing connections.
     */
    void destroy();
}
