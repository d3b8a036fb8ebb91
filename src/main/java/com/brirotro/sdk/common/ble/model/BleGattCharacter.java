/*
 * Parcelable snapshot of a GATT characteristic, so it can be passed through Intents or Binder
 * calls. It keeps the UUID, the property and permission bit masks, the value bytes, and the
 * descriptors wrapped as BleGattDescriptor. One constructor copies from a live
 * BluetoothGattCharacteristic and the other rebuilds from a Parcel. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.brirotro.sdk.common.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 可序列化的Gatt蓝牙特性数据封装类类,<br>
 * 可以将{@link BluetoothGattCharacteristic}进行包装，使其达到序列化可传输的目的，<br>
 * 可以根据属性{@link #getProperties()}获取该特征的可操作类型（读、写等）
 */
public class BleGattCharacter implements Parcelable {

    /**
     * Android looks up this static CREATOR to unparcel the class; it hands off to the Parcel
     * constructor.
     */
    public static final Creator<BleGattCharacter> CREATOR = new Creator<BleGattCharacter>() {
        @Override
        public BleGattCharacter createFromParcel(Parcel source) {
            return new BleGattCharacter(source);
        }

        @Override
        public BleGattCharacter[] newArray(int size) {
            return new BleGattCharacter[size];
        }
    };

    /** 该特性的UUID.*/
    public ParcelUuid uuid;

    /** The properties of the characteristic. */
    public int properties;

    /** The permissions of the characteristic */
    public int permissions;

    /** The value of the characteristic. */
    public byte[] value;

    /**包含的描述信息.*/
    public List<BleGattDescriptor> descriptors;

    public BleGattCharacter(Parcel source) {
        // Reads follow the exact write order: uuid, properties, permissions, value, descriptors.
        // Any mismatch shifts every later field.
        this.uuid = source.readParcelable(ParcelUuid.class.getClassLoader());
        this.properties = source.readInt();
        this.permissions = source.readInt();
        // createByteArray gives null when a null array was written, so value can be null after
        // unparceling.
        this.value = source.createByteArray();
        this.descriptors = source.createTypedArrayList(BleGattDescriptor.CREATOR);
    }

    public BleGattCharacter(BluetoothGattCharacteristic c) {
        this.uuid = new ParcelUuid(c.getUuid());
        this.properties = c.getProperties();
        this.permissions = c.getPermissions();
        this.value = c.getValue();

        // Descriptors are added through getDescriptors(), which creates the list on first use,
        // because the field is still null at this point.
        for (BluetoothGattDescriptor descriptor : c.getDescriptors()) {
            getDescriptors().add(new BleGattDescriptor(descriptor));
        }
    }

    public void setUuid(ParcelUuid uuid) {
        this.uuid = uuid;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    /**
     * 获取该字段的可操作权限，取值可以参考{@link BluetoothGattCharacteristic}
     * @return  {@link BluetoothGattCharacteristic#getProperties()}
     */
    public int getProperties() {
        return properties;
    }

    /**
     * 蓝牙特性的UUID
     * @return  蓝牙特性的UUID
     */
    public UUID getUuid() {
        // Both constructors set uuid, but after setUuid(null) this call throws
        // NullPointerException.
        return uuid.getUuid();
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uuid, flags);
        dest.writeInt(this.properties);
        dest.writeInt(this.permissions);
        dest.writeByteArray(this.value);
        // A null descriptors list is written as a null marker and read back as null;
        // getDescriptors() then replaces it with an empty list.
        dest.writeTypedList(this.descriptors);
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Lazy creation means callers always get a list they can add to, even after a null came back
     * from a Parcel.
     */
    public List<BleGattDescriptor> getDescriptors() {
        if (descriptors == null) {
            descriptors = new ArrayList<BleGattDescriptor>();
        }
        return descriptors;
    }

    public void setDescriptors(List<BleGattDescriptor> descriptors) {
        this.descriptors = descriptors;
    }
}
