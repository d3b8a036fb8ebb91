/*
 * Routes the SDK's BLE calls to the shared BleConnectionManager for adapter-wide work and to one
 * DeviceMaster per device for connection work. The connections map is the shared state:
 * getConnection lazily creates and stores a DeviceMaster keyed by Device, closeConnection releases
 * and removes it, and most per-device calls go through getConnection. startScan fills
 * scannedDevices through a ScanWrapper, and when a connection comes up findDeviceById looks the
 * device up there before falling back to the adapter. init should run first, because each new
 * DeviceMaster is built with the context it stores.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.ble.BleConnectionManager;
import ble.gatt.operation.NotificationRequest;
import ble.manager.util.BleGattUtil;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.utils.EventBusHelper;
import org.apache.commons.lang3.StringUtils;
import com.brirotro.sdk.model.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VitalBleManager implements BleManagerApi {

    public static final String TAG = "VitalBleManager";
    /**
     * Filled on the first getInstance call; the constructor is public, so other instances with
     * their own maps can also be built.
     */
    public static volatile VitalBleManager instance;

    public Context context;
    /**
     * Cleared at each startScan and filled by the ScanWrapper that shares this list object.
     */
    public ArrayList<Device> scannedDevices;
    public ScanWrapper scanner;
    /**
     * Keyed through Device equals and hashCode; an entry stays until closeConnection removes it.
     */
    public HashMap<Device, DeviceMaster> connections;

    public VitalBleManager() {
        this.scannedDevices = new ArrayList<>();
        this.connections = new HashMap<>();
    }

    public static VitalBleManager getInstance() {
        if (instance == null) {
            instance = new VitalBleManager();
        }
        return instance;
    }

    /**
     * Only the application context is held here, while BleConnectionManager is given the context
     * exactly as passed.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BleConnectionManager.getInstance().init(context);
    }

    @Override
    public int checkBle() {
        return BleConnectionManager.getInstance().checkBle();
    }

    @Override
    public void enableBle() {
        BleConnectionManager.getInstance().enableBle();
    }

    @Override
    public void disableBle() {
        BleConnectionManager.getInstance().disableBle();
    }

    @Override
    public void registStateListener(BluetoothStateListener listener) {
        BleConnectionManager.getInstance().registerStateListener(listener);
    }

    @Override
    public void unregistStateListener(BluetoothStateListener listener) {
        BleConnectionManager.getInstance().unregisterStateListener(listener);
    }

    @Override
    public void startScan(ScanOptions options, BluetoothScanListener listener) {
        // Clearing keeps the same list object, so the new wrapper and findDeviceById go on sharing
        // it.
        scannedDevices.clear();
        scanner = new ScanWrapper(scannedDevices, listener);
        BleConnectionManager.getInstance().startScan(options, scanner);
    }

    @Override
    public void stopScan() {
        BleConnectionManager.getInstance().stopScan();
    }

    @Override
    public void connect(Device device, BleConnectOptions options, final BluetoothConnectListener connectListener) {
        // A null device or a blank id is rejected with a RuntimeException before any connection
        // entry is made.
        if (device == null || StringUtils.isBlank(device.getId())) {
            throw new RuntimeException("Device can not be null, or it's id can not be blank");
        }
        // Any earlier link for this device is torn down first; if the device had no entry, this
        // call creates the DeviceMaster that the next line fetches.
        disconnect(device);
        DeviceMaster connection = getConnection(device);
        // The wrapper posts each connection stage to the event bus before forwarding it to the
        // caller's listener, which may be null.
        connection.connect(options, new BluetoothConnectListener() {
            @Override
            public void onStart(Device device) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.start(BleGattUtil.getBleDevice(device.getId())));

                if (connectListener != null) {
                    connectListener.onStart(device);
                }
            }

            @Override
            public void onConnected(Device device) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.connected(BleGattUtil.getBleDevice(device.getId())));

                // Give the connection the scanned device, or one wrapped from the adapter's BluetoothDevice
                DeviceMaster dm = getConnection(device);
                dm.updateFrom(findDeviceById(device.getId()));
                if (connectListener != null) {
                    connectListener.onConnected(device);
                }
            }

            @Override
            public void onServiceReady(Device device) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.serviceReady(BleGattUtil.getBleDevice(device.getId())));

                if (connectListener != null) {
                    connectListener.onServiceReady(device);
                }
            }

            @Override
            public void onEnableNotify(Device device) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.enableNotify(BleGattUtil.getBleDevice(device.getId())));

                if (connectListener != null) {
                    connectListener.onEnableNotify(device);
                }
            }

            @Override
            public void onDeviceReady(Device device) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.deviceReady(BleGattUtil.getBleDevice(device.getId())));

                if (connectListener != null) {
                    connectListener.onDeviceReady(device);
                }
            }

            @Override
            public void onError(Device device, int code, String message) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.error(BleGattUtil.getBleDevice(device.getId()), code, message));

                if (connectListener != null) {
                    connectListener.onError(device, code, message);
                }
            }

            @Override
            public void onDisconnected(Device device, boolean userDisconnect) {
                EventBusHelper.getDefault().post(BleEvents.ConnectEvent.disconnected(BleGattUtil.getBleDevice(device.getId()), userDisconnect));

                // Only a user-initiated disconnect drops the map entry; other disconnects leave
                // the DeviceMaster in place for later calls on the same device.
                if (userDisconnect) {
                    // The connection is closed, we can release its resources
                    closeConnection(device);
                }
                if (connectListener != null) {
                    connectListener.onDisconnected(device, userDisconnect);
                }
            }
        });
    }

    @Override
    public void readRemoteRssi(Device device, Callback callback, boolean remote) {
        getConnection(device).readRemoteRssi(callback, remote);
    }

    @Override
    public void enableNotification(Device device, final Callback callback) {
        // Adapts the connection's NotifyCallback to the SDK Callback; the caller's callback is
        // used without a null check, so one must be given.
        NotificationRequest.NotifyCallback notifyCallback = new NotificationRequest.NotifyCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(boolean success) {
                // The success flag is not passed on: the caller sees onComplete(null) whatever its
                // value.
                callback.onComplete(null);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        };
        getConnection(device).enableNotification(notifyCallback);
    }

    @Override
    public void disableNotification(Device device, Callback callback) {
        getConnection(device).disableNotification(callback);
    }

    @Override
    public void disconnect(Device device) {
        // Because this goes through getConnection, disconnecting a device never seen before first
        // creates and stores a DeviceMaster for it.
        DeviceMaster connection = getConnection(device);
        connection.disconnect();
    }

    @Override
    public void disconnectAll() {
        // Handled wholly by BleConnectionManager; the connections map keeps all its entries.
        BleConnectionManager.getInstance().disconnectAll();
    }

    @Override
    public int getConnectStatus(Device device) {
        return getConnection(device).getConnectionStatus();
    }

    @Override
    public List<Device> getConnectedDeviceList() {
        // A device is listed only if it has a map entry and its DeviceMaster reports connected; no
        // entries are removed here.
        ArrayList<Device> devices = new ArrayList<>();
        for (Device d : connections.keySet()) {
            if (isConnected(d)) {
                devices.add(d);
            }
        }
        return devices;
    }

    public Device getConnectionDevice(Device device) {
        // Unlike getConnection this creates nothing, so the device must already have an entry or
        // get(device) yields null.
        return connections.get(device).getDevice();
    }

    @Override
    public boolean isConnecting(Device device) {
        return getConnection(device).isReady();
    }

    @Override
    public boolean isConnected(Device device) {
        return getConnection(device).isConnected();
    }

    @Override
    public void startOTA(Device device, File file, OTAListener listener) {
        // The three-argument form defaults foreground to true.
        startOTA(device, file, listener, true);
    }

    @Override
    public void startOTA(Device device, File file, OTAListener listener, boolean foreground) {
        getConnection(device).startOta(file, listener, foreground);
    }

    @Override
    public void registDataReceiver(Device device, DataReceiveListener listener) {
        DeviceMaster connection = getConnection(device);
        // Stored on the device's DeviceMaster, which is created here if the device had none.
        connection.setExternalListener(listener);
    }

    @Override
    public void unregistDataReceiver(Device device) {
        DeviceMaster connection = getConnection(device);
        connection.clearExternalListener();
    }

    @Override
    public long getPatchClock(Device device) {
        DeviceMaster connection = getConnection(device);
        // The patch clock reported is the connection's last sync time.
        return connection.getLastSyncTime();
    }

    @Override
    public void destroy() {
        // Iterate over a copy, closeConnection removes entries from the map
        for (Map.Entry<Device, DeviceMaster> entry : new HashMap<>(connections).entrySet()) {
            DeviceMaster e = entry.getValue();
            e.release();
            closeConnection(entry.getKey());
        }

        // Adapter-wide resources are released last, after the per-device connections have been
        // closed.
        BleConnectionManager.getInstance().destroy();
    }

    /**
     * Close a device connection and release the allocated resources
     *
     * @param device the device for which to close the connection
     */
    private void closeConnection(Device device) {
        DeviceMaster connection = connections.get(device);
        if (connection != null) {
            connection.release();
            connections.remove(device);
        }
    }

    public DeviceMaster getConnection(Device device) {
        DeviceMaster connection = connections.get(device);
        if (connection == null) {
            connection = new DeviceMaster(context, device);
            connections.put(device, connection);
        }
        return connection;
    }

    /**
     * Scanned devices are checked before the adapter, so a device seen in the last scan keeps the
     * Device object built from its scan result, with name and RSSI.
     */
    private Device findDeviceById(String id) {
        for (Device d : scannedDevices) {
            if (d.getId().equals(id)) {
                return d;
            }
        }
        // Let's wrap a BluetoothDevice with a Device wrapper
        BluetoothDevice info = BleConnectionManager.getInstance().getRemoteDevice(id);
        return new Device(info);
    }

    /**
     * Hands a command to the connection of its device
     *
     * @param command the command to handle
     */
    public void dispatchData(BaseCommand command) {
        // Commands are queued on their device's connection, and one is created if the device has
        // none yet.
        DeviceMaster connection = getConnection(command.getDevice());
        connection.enqueueCommand(command);
    }

}
