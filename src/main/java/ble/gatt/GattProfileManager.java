/*
 * Keeps a two-level cache for one device's GATT connection, mapping service UUID to characteristic
 * UUID to characteristic. It sits between a service discovery operation and an outer listener:
 * onStart and onError are only forwarded, while onDiscovered first rebuilds the cache and profile
 * from the current gatt and then forwards. setGatt must be called before discovery completes, or
 * the rebuild is skipped. getCharacteristic reads the cache first and falls back to the live gatt.
 */
package ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import ble.gatt.operation.ServiceDiscoveryOperation;
import app.log.BleLogger;

import com.brirotro.sdk.common.ble.model.BleGattProfile;
import com.brirotro.sdk.common.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * manage the ble profile of gatt.
 */
public class GattProfileManager implements ServiceDiscoveryOperation.ServiceDiscoveryListener {
    public String deviceAddress;
    /**
     * Outer listener that receives each discovery event after this manager handles it; when null,
     * events stop here.
     */
    public ServiceDiscoveryOperation.ServiceDiscoveryListener callback;
    // ble Gatt
    public BluetoothGatt gatt;
    public BleGattProfile profile;
    /**
     * The same map instance is reused across refreshes, so a reference obtained from
     * getCharacteristicMap sees later rebuilds until release sets the field to null.
     */
    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> characteristicMap = new HashMap<>();

    public static final String TAG = "BleGattProfileManager";

    public GattProfileManager(String deviceAddress, ServiceDiscoveryOperation.ServiceDiscoveryListener callback) {
        this.deviceAddress = deviceAddress;
        this.callback = callback;
    }

    /**
     * 刷新profile
     * 结果缓存在 characteristicMap 与 profile 中
     */
    private void refreshProfile(){
        // Without a gatt, the previous cache and profile are left untouched.
        if (gatt == null) {
            LogUtils.v(TAG, "error, mBluetoothGatt = null");
            return;
        }
        // Loops through available GATT Services.
        BleLogger.debug(String.format(Locale.US,"refreshServiceProfile for %s",deviceAddress));
        List<BluetoothGattService> gattServices = gatt.getServices();
       // The new map is filled completely before the shared map is cleared at the end, so the
       // shared map is emptied only once the full result exists.
       Map<UUID, Map<UUID, BluetoothGattCharacteristic>> characteristicMapResult = new HashMap<>();
        for (BluetoothGattService gattService : gattServices) {
            UUID uuid = gattService.getUuid();
            // Services that repeat a UUID share one inner map; their characteristics merge, and a
            // repeated characteristic UUID keeps the last one seen.
            Map<UUID, BluetoothGattCharacteristic> uuidBluetoothGattCharacteristicHashMap = characteristicMapResult.get(uuid);
            if(uuidBluetoothGattCharacteristicHashMap==null){
                BleLogger.debug("Service: " + uuid);
                uuidBluetoothGattCharacteristicHashMap = new HashMap<>();
                characteristicMapResult.put(gattService.getUuid(),uuidBluetoothGattCharacteristicHashMap);
            }
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            // Loops through available Characteristics.
            for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                BleLogger.debug( "character: uuid = "+gattCharacteristic.getUuid());
                uuidBluetoothGattCharacteristicHashMap.put(gattCharacteristic.getUuid(),gattCharacteristic);
            }
        }
        characteristicMap.clear();
        characteristicMap.putAll(characteristicMapResult);
        profile = new BleGattProfile(characteristicMap);
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * Leaves characteristicMap null, so this instance must not refresh or look up a characteristic
     * with both UUIDs set afterwards.
     */
    public void release() {
        characteristicMap.clear();
        characteristicMap = null;
        profile = null;
    }

    public BleGattProfile getProfile() {
        return profile;
    }

    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getCharacteristicMap() {
        return characteristicMap;
    }

    @Override
    public void onError(int code, String msg) {
        if(callback!=null){
            callback.onError(code,msg);
        }
    }

    @Override
    public void onStart() {
        if(callback!=null){
            callback.onStart();
        }
    }

    public void setCallback(ServiceDiscoveryOperation.ServiceDiscoveryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDiscovered() {
        // The refresh runs before the callback, so the listener can read the new profile from
        // inside onDiscovered.
        refreshProfile();
        if(callback!=null){
            callback.onDiscovered();
        }
    }

    /**
     * Cache hits win. On a miss with a gatt set, the live gatt is asked, and what it finds is
     * returned but not stored, so repeated misses query the gatt each time.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characterUuid) {
        BluetoothGattCharacteristic characteristic = null;
        if (serviceUuid != null && characterUuid != null) {
            final Map<UUID, BluetoothGattCharacteristic> characteristicMap = this.characteristicMap.get(serviceUuid);
            if (characteristicMap != null) {
                characteristic = characteristicMap.get(characterUuid);
            }
        }
        if (characteristic == null && gatt != null) {
            final BluetoothGattService gattService = gatt.getService(serviceUuid);
            if (gattService != null) {
                characteristic = gattService.getCharacteristic(characterUuid);
            }
        }
        return characteristic;
    }
}
