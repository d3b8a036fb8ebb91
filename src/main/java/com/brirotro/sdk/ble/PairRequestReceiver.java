/*
 * Answers Bluetooth PIN pairing requests for devices that VitalDeviceFilter accepts, using a PIN
 * derived from the device name. Other actions, a missing device and non-PIN pairing variants are
 * ignored, which leaves those broadcasts to other receivers.
 */
package com.brirotro.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ble.PacketDecryptor;
import app.ble.device.VitalDeviceFilter;

import com.brirotro.sdk.common.utils.ClsUtils;
import com.brirotro.sdk.model.Device;

/**
 * Android BLE PIN配对 setPin Util - 1
 *
 */
public class PairRequestReceiver extends BroadcastReceiver {

    /**
     * Overwritten on each PIN request, so it holds the last PIN supplied.
     */
    public String pairingPin = "123456";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null
                || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (!intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (device == null) {
            return;
        }
        Device device1 = new Device(device);
        if (!VitalDeviceFilter.isVitalDevice(device1)) {
            return;
        }
        try {
            //1.确认配对
            int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
            if (variant == BluetoothDevice.PAIRING_VARIANT_PIN) {
                // abortBroadcast only affects ordered broadcasts, and it keeps lower-priority
                // receivers from also handling this request.
                abortBroadcast();
                pairingPin = PacketDecryptor.deriveKey(device.getName());
                //3.调用setPin方法进行配对...
                ClsUtils.setPin(device.getClass(), device, pairingPin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
