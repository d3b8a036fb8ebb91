/*
 * Parcelable copy of a GATT descriptor's UUID, permission mask and value bytes. BleGattCharacter
 * nests these in its descriptor list and writes them as a typed list. An instance is built either
 * from a live BluetoothGattDescriptor or from a Parcel, and writeToParcel sets the field order the
 * Parcel constructor reads back.
 */
package com.brirotro.sdk.common.ble.model;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.Arrays;

public class BleGattDescriptor implements Parcelable {

    /**
     * BleGattCharacter's createTypedArrayList calls this CREATOR once per descriptor when
     * rebuilding its list.
     */
    public static final Creator<BleGattDescriptor> CREATOR = new Creator<BleGattDescriptor>() {
        @Override
        public BleGattDescriptor createFromParcel(Parcel source) {
            return new BleGattDescriptor(source);
        }

        @Override
        public BleGattDescriptor[] newArray(int size) {
            return new BleGattDescriptor[size];
        }
    };

    /** The UUID of this descriptor. */
    public ParcelUuid uuid;

    /** The permissions of the descriptor. */
    public int permissions;

    /** The value of the descriptor. */
    public byte[] value;

    public BleGattDescriptor(Parcel source) {
        // Read order must match writeToParcel: uuid, then permissions, then value.
        this.uuid = source.readParcelable(ParcelUuid.class.getClassLoader());
        this.permissions = source.readInt();
        this.value = source.createByteArray();
    }

    public BleGattDescriptor(BluetoothGattDescriptor descriptor) {
        this.uuid = new ParcelUuid(descriptor.getUuid());
        this.permissions = descriptor.getPermissions();
        this.value = descriptor.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelUuid getUuid() {
        return uuid;
    }

    public void setUuid(ParcelUuid uuid) {
        this.uuid = uuid;
    }

    public int getPermissions() {
        return permissions;
    }

    public byte[] getValue() {
        return value;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name with the uuid, which is why the reading side
        // passes ParcelUuid's class loader.
        dest.writeParcelable(this.uuid, flags);
        dest.writeInt(this.permissions);
        dest.writeByteArray(this.value);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BleGattDescriptor{");
        sb.append("mUuid=").append(uuid);
        sb.append(", mPermissions=").append(permissions);
        // Arrays.toString prints "null" for a missing value and decimal bytes otherwise, e.g. a
        // two-byte value 0x01 0x00 shows as [1, 0].
        sb.append(", mValue=").append(Arrays.toString(value));
        sb.append('}');
        return sb.toString();
    }
}
