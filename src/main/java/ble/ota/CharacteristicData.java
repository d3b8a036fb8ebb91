/*
 * Plain holder pairing a device and characteristic with a byte value in public fields.
 */
package ble.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicData {
    public BluetoothDevice device;
    public BluetoothGattCharacteristic characteristic;
    public byte[] value;
}
