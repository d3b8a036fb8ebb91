package com.brirotro.sdk.common.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 可序列化的Gatt蓝牙服务封装类, 持有该服务的所有特征 {@link BleGattCharacter}.
 */
public class BleGattService implements Parcelable, Comparable<BleGattService> {

    public static final Creator<BleGattService> CREATOR = new Creator<BleGattService>() {
        @Override
        public BleGattService createFromParcel(Parcel source) {
            return new BleGattService(source);
        }

        @Override
        public BleGattService[] newArray(int size) {
            return new BleGattService[size];
        }
    };

    /** 服务的UUID.*/
    public ParcelUuid uuid;

    /** 包含的特征.*/
    public List<BleGattCharacter> characters;

    public BleGattService(UUID uuid, Map<UUID, BluetoothGattCharacteristic> characters) {
        this.uuid = new ParcelUuid(uuid);
        for (BluetoothGattCharacteristic c : characters.values()) {
            getCharacters().add(new BleGattCharacter(c));
        }
    }

    public BleGattService(Parcel source) {
        this.uuid = source.readParcelable(ParcelUuid.class.getClassLoader());
        source.readTypedList(getCharacters(), BleGattCharacter.CREATOR);
    }

    public UUID getUuid() {
        return uuid.getUuid();
    }

    public List<BleGattCharacter> getCharacters() {
        if (characters == null) characters = new ArrayList<>();
        return characters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uuid, flags);
        dest.writeTypedList(getCharacters());
    }

    @Override
    public int compareTo(BleGattService another) {
        return getUuid().compareTo(another.getUuid());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleGattService && getUuid().equals(((BleGattService) o).getUuid());
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Service: ").append(uuid);
        for (BleGattCharacter character : getCharacters()) {
            sb.append("\n  character: ").append(character.getUuid());
        }
        return sb.toString();
    }
}
