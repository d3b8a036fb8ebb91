/*
 * Receives Bluetooth broadcasts and turns them into events on the shared event bus. A bond-state
 * change posts a ConnectStateEvent that carries the whole Intent under the "intent" key. A pairing
 * request posts a DeviceBondEvent with no parameters. Any other action is ignored.
 */
package com.brirotro.sdk.common.ble.connect.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ble.ota.ConnectStateEvent;
import ble.ota.DeviceBondEvent;
import ble.ota.event.BaseEvent;

import com.brirotro.sdk.common.utils.EventBusHelper;

public class BondStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.isEmpty covers both a null and an empty action, so the equalsIgnoreCase calls
        // below never run on null.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
            return;
        // The outer test ignores case but the inner branches compare exactly, so an action that
        // differs only in case passes here and posts nothing.
        if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED) ||
                intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                BaseEvent event = new ConnectStateEvent();
                // Subscribers get the raw Intent so they can read the device and bond-state extras
                // themselves.
                event.putParam("intent", intent);
                EventBusHelper.getDefault().post(event);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                DeviceBondEvent event = new DeviceBondEvent();
                EventBusHelper.getDefault().post(event);
            }
        }
    }


}
