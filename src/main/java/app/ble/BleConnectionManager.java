/*
 * Keeps one shared facade over a BleDeviceManager. Scans, connections, GATT reads and writes, and
 * notification setup are forwarded to that manager, while this class keeps its own listener
 * registries. init must run first: it stores the context, builds the device manager, registers the
 * adapter-state and pairing receivers, and subscribes to the event bus. destroy undoes these steps
 * and drops the device manager. Adapter on and off broadcasts fan out to the registered state
 * listeners, and CharacteristicData events from the bus are routed by device address to the notify
 * listeners.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ble.gatt.operation.CharacteristicReadOperation;
import ble.gatt.operation.CharacteristicWriteOperation;
import ble.gatt.operation.DescriptorReadOperation;
import ble.gatt.operation.DescriptorWriteOperation;
import ble.gatt.operation.NotificationRequest;
import ble.gatt.operation.ReadRssiRequest;
import ble.gatt.operation.RefreshCacheRequest;
import ble.gatt.operation.ReliableWriteOperation;
import ble.ota.CharacteristicData;

import com.brirotro.sdk.ble.PairRequestReceiver;
import com.brirotro.sdk.common.ble.BleDeviceManager;
import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectMaster;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import org.greenrobot.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleConnectionManager {

    public static final String TAG = "BleManager";
    public BleDeviceManager deviceManager;
    /**
     * Adapter state listeners, kept free of duplicates by registerStateListener and called in
     * registration order on each on or off broadcast.
     */
    public List<BluetoothStateListener> bluetoothStateListeners = new ArrayList();
    public Context context;
    /**
     * Notify listeners keyed by the address string that onCharacteristicChanged looks up with
     * BluetoothDevice.getAddress(). A list may hold the same listener more than once.
     */
    public Map<String, List<NotifyDataListener>> listenersByAddress;


    public BroadcastReceiver pairRequestReceiver = new PairRequestReceiver();

    public BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches neither case below, so such an intent
            // notifies no one. Intermediate states such as turning on or turning off also fall to
            // the default branch.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    for (BluetoothStateListener stateListener : bluetoothStateListeners) {
                        stateListener.onBlutoothOpen();
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    for (BluetoothStateListener stateListener : bluetoothStateListeners) {
                        stateListener.onBlutoothClose();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The map is created here rather than in init, so notify listeners can be registered before
     * init; deviceManager and context stay null until init runs.
     */
    public BleConnectionManager() {
        this.listenersByAddress = new HashMap<>();
    }


    public static BleConnectionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The shared instance is built when this holder class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static class InstanceHolder {

        public static final BleConnectionManager instance = new BleConnectionManager();

        public static BleConnectionManager getInstance() {
            return instance;
        }
    }

    private void registerReceivers() {
        deviceManager.registBluetoothReceiver(bluetoothStateReceiver);
        IntentFilter pairingFilter = new IntentFilter();
        pairingFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Priority 999 places this receiver ahead of lower-priority receivers for the
        // pairing-request broadcast.
        pairingFilter.setPriority(999);
        context.registerReceiver(pairRequestReceiver, pairingFilter);
    }

    private void unregisterReceivers() {
        deviceManager.unregistBluetoothReceiver();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second destroy; the exception is swallowed so teardown
        // continues.
        try {
            context.unregisterReceiver(pairRequestReceiver);
        } catch (Exception e1) {
        }
    }


    public void init(Context context) {
        this.context = context;
        deviceManager = new BleDeviceManager();
        deviceManager.init(context);
        registerReceivers();
        // The guard keeps a repeated init from registering this object on the bus a second time.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    public int checkBle() {
        return BleRuntimeChecker.checkBleRuntime(context);
    }

    public void disableBle() {
        deviceManager.disableBle();
    }

    public void enableBle() {
        deviceManager.enableBle();
    }

    public void stopScan() {
        deviceManager.stopScan();
    }

    public void disconnectAll() {
        deviceManager.disconnectAll();
    }

    public void disconnect(String address) {
        deviceManager.disconnect(address);
    }

    public boolean isConnected(String address) {
        return deviceManager.isConnected(address);
    }

    public boolean isReady(String address) {
        return deviceManager.isConnecting(address);
    }

    public int getConnectionState(String address) {
        return deviceManager.getConnectStatus(address);
    }

    /**
     * Only drops the notify listeners for this address and leaves the link itself open; disconnect
     * closes the link. Clearing first empties the list for anyone still holding a reference to it.
     */
    public void closeConnection(String address) {
        List<NotifyDataListener> listeners = listenersByAddress.get(address);
        if (listeners != null) listeners.clear();
        listenersByAddress.remove(address);
    }

    public void disableNotification(String address, UUID serviceUUID, UUID characterUUID, NotificationRequest.NotifyCallback callback, boolean retry) {
        deviceManager.closeNotify(address, serviceUUID, characterUUID, callback, retry);
    }

    public void unregisterStateListener(BluetoothStateListener bluetoothStateListener) {
        bluetoothStateListeners.remove(bluetoothStateListener);
    }

    public void removeCharacteristicListener(String address, NotifyDataListener listener) {
        List<NotifyDataListener> listeners = listenersByAddress.get(address);
        if (listeners == null) return;

        // Compares by reference and keeps iterating, so every copy added by repeated
        // setNotifyDataListener calls is removed. An emptied list stays in the map until
        // closeConnection.
        Iterator<NotifyDataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (listener == iterator.next()) {
                iterator.remove();
            }
        }
    }

    public void registerStateListener(BluetoothStateListener bluetoothStateListener) {
        // contains uses equals, so registering an equal listener twice leaves a single entry.
        if (!bluetoothStateListeners.contains(bluetoothStateListener)) {
            bluetoothStateListeners.add(bluetoothStateListener);
        }
    }

    public void setNotifyDataListener(String address, NotifyDataListener listener) {
        List<NotifyDataListener> listeners = listenersByAddress.get(address);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenersByAddress.put(address, listeners);
        }
        // There is no duplicate check, so a listener added twice receives each notification twice.
        listeners.add(listener);
    }

    public void destroy() {
        // Receivers and the bus subscription are removed first, so no broadcast or
        // CharacteristicData event arrives while the listener map is being emptied.
        unregisterReceivers();
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
        // iterate over a copy, clearListeners removes entries from the map
        for (Map.Entry<String, List<NotifyDataListener>> entry : new ArrayList<>(listenersByAddress.entrySet())) {
            closeConnection(entry.getKey());
        }
        deviceManager.destroy();
        // After this, every method that delegates to deviceManager throws NullPointerException
        // until init is called again.
        deviceManager = null;
    }

    public void startScan(ScanOptions scanOptions, BleScanListener listener) {
        deviceManager.startScan(scanOptions, listener);
    }

    public void connect(String address, BleConnectOptions bleConnectOptions, BleConnectMaster.ConnectListener listener) {
        deviceManager.connect(address, bleConnectOptions, listener);
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return deviceManager.getBluetoothDevice(address);
    }

    public void enableNotification(String address, UUID serviceUUID, UUID characterUUID, NotificationRequest.NotifyCallback callback, boolean retry) {
        deviceManager.openNotify(address, serviceUUID, characterUUID, callback, retry);
    }

    public void readRemoteRssi(String address, ReadRssiRequest.RssiCallback callback, boolean retry) {
        deviceManager.readRemoteRssi(address, callback, retry);
    }

    public void refreshDeviceCache(String address, RefreshCacheRequest.CacheRefreshCallback callback, boolean retry) {
        deviceManager.refreshDeviceCache(address, callback, retry);
    }

    /**
     * Each GATT operation here forwards the address, UUIDs, callback and retry flag unchanged to
     * deviceManager, and its result arrives through the callback rather than a return value.
     */
    public void writeCharacteristic(String address, UUID serviceUUID, UUID characterUUID, byte[] value, CharacteristicWriteOperation.WriteListener writeListener, boolean retry) {
        deviceManager.writeCharacter(address, serviceUUID, characterUUID, value, writeListener, retry);
    }

    public void writeCharacterReliable(String address, UUID serviceUUID, UUID characterUUID, byte[] value, ReliableWriteOperation.ReliableWriteListener reliableWriteListener, boolean retry) {
        deviceManager.writeCharacterReliable(address, serviceUUID, characterUUID, value, reliableWriteListener, retry);
    }


    public void readCharacteristic(String address, UUID serviceUUID, UUID characterUUID, CharacteristicReadOperation.ReadListener readListener, boolean retry) {
        deviceManager.readCharacter(address, serviceUUID, characterUUID, readListener, retry);
    }

    public void readDescriptor(String address, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID, DescriptorReadOperation.DescriptorReadListener readListener, boolean retry) {
        deviceManager.readDescriptor(address, serviceUUID, characterUUID, descriptorUUID, readListener, retry);
    }

    public void writeDescriptor(String address, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID, byte[] value, DescriptorWriteOperation.DescriptorWriteListener writeListener, boolean retry) {
        deviceManager.writeDescriptor(address, serviceUUID, characterUUID, descriptorUUID, value, writeListener, retry);
    }

    /**
     * The event bus calls this for each CharacteristicData posted after init registered this
     * object. Events for an address with no listener list are dropped.
     */
    @Subscribe
    public void onCharacteristicChanged(CharacteristicData event) {
        BluetoothDevice device = event.device;
        BluetoothGattCharacteristic characteristic = event.characteristic;
        byte[] data = event.value;
        List<NotifyDataListener> listeners = listenersByAddress.get(device.getAddress());
        if (listeners == null) {
            return;
        }
        for (NotifyDataListener listener : listeners) {
            // Every listener receives the same data array, so a listener that modifies it changes
            // what the later listeners see.
            listener.onNotify(device, characteristic, data);
        }
    }


    /**
     * Receives each value that onCharacteristicChanged routes to the address this listener was
     * registered under through setNotifyDataListener.
     */
    public interface NotifyDataListener {
        void onNotify(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] data);
    }
}
