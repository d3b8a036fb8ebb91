package com.brirotro.appsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for android.location.PROVIDERS_CHANGED; the location check is made again where it is
 * needed (DeviceConnectionManager.isLocationEnabled), so nothing is kept here.
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
