/*
 * Holds a remote device's discovered GATT services as a sorted, Parcelable list of BleGattService
 * and answers lookups by UUID. The map constructor builds one BleGattService per service UUID from
 * its characteristic map, skips entries equal to one already built, sorts them and appends them.
 * The Parcel constructor reads the same list back. getServices creates the list lazily, so lookups
 * on an empty profile return null or false instead of failing.
 */
package com.brirotro.sdk.common.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Parcel;
import android.os.Parcelable;

import com.brirotro.sdk.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 可序列化的Gatt蓝牙信息封装类,<br>
 * 本类持有从远程发现外设返回的所有服务，特征信息.<br>
 * 可以通过本类查询获取相对应的数据.<br>
 */
public class BleGattProfile implements Parcelable {

    /** 蓝牙服务列表. */
    public List<BleGattService> services;

    /**
     * Rebuilds a profile through the Parcel constructor, which reads the typed service list.
     */
    public static final Parcelable.Creator<BleGattProfile> CREATOR = new Parcelable.Creator<BleGattProfile>() {
        @Override
        public BleGattProfile createFromParcel(Parcel source) {
            return new BleGattProfile(source);
        }

        @Override
        public BleGattProfile[] newArray(int size) {
            return new BleGattProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Going through getServices() writes a never-set list as an empty list, not as a null
        // marker.
        dest.writeTypedList(this.getServices());
    }

    /**
     * 构造profile
     * @param mBluetoothGattMap 保存的所有的服务
     */
    public BleGattProfile(Map<UUID, Map<UUID, BluetoothGattCharacteristic>> mBluetoothGattMap) {
        // Map iteration order depends on the map passed in; the sort in addServices makes the
        // stored order independent of it.
        Iterator<Map.Entry<UUID, Map<UUID, BluetoothGattCharacteristic>>> iterator = mBluetoothGattMap.entrySet().iterator();

        List<BleGattService> services = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Map<UUID, BluetoothGattCharacteristic>> entry = iterator.next();
            UUID key = entry.getKey();
            Map<UUID, BluetoothGattCharacteristic> value = entry.getValue();
            BleGattService service = new BleGattService(key, value);
            // contains relies on BleGattService.equals and scans the list, so n services take up
            // to n²/2 comparisons.
            if (!services.contains(service)) services.add(service);
        }
        addServices(services);
    }

    /**
     * 排序后添加服务
     *
     * @param services 服务
     */
    public void addServices(List<BleGattService> services) {
        // Sorting works in place on the caller's list, so the argument is reordered. addAll
        // appends after any existing services, so with repeated calls each batch is sorted only
        // within itself.
        Collections.sort(services);
        this.getServices().addAll(services);
    }

    public BleGattProfile(Parcel source) {
        // Fills the lazily created list, so services is non-null after unparceling even if nothing
        // was written.
        source.readTypedList(this.getServices(), BleGattService.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取远程发现本地的所有服务
     *
     * @return 服务列表
     */
    public List<BleGattService> getServices() {
        if (services == null) services = new ArrayList<>();
        return services;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each service goes on its own line, using BleGattService's toString.
        for (BleGattService service : services) {
            sb.append(service).append("\n");
        }
        return sb.toString();
    }

    /**
     * 从已经发现的服务集合中查找具体的服务.
     *
     * @param serviceId The UUID of the service to be found.
     * @return 服务对象如果找到则返回，找不到则返回Null
     */
    public BleGattService findService(UUID serviceId) {
        // A null UUID returns null without scanning.
        if(serviceId == null){
            return null;
        }
        for (BleGattService service : this.getServices()) {
            // The scan is linear and returns the first service whose UUID matches.
            if (service.getUuid().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Returns true only when the service exists and one of its characters has charUuid. Null
     * UUIDs, an unknown service or an empty character list all give false.
     */
    public boolean hasCharacteristic(UUID serviceUuid,UUID charUuid){
        if(serviceUuid == null || charUuid == null){
            return false;
        }
        BleGattService gattService = findService(serviceUuid);
        if(gattService != null){
            List<BleGattCharacter> characterList =  gattService.getCharacters();
            if(ListUtils.isEmpty(characterList)){
                return false;
            }else{
                for (BleGattCharacter character : characterList){
                    // Comparing by UUID value means any equal UUID instance matches, not only the
                    // one stored.
                    if(charUuid.equals(character.getUuid())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
