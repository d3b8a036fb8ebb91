/*
 * Background work that restarts data transmission to the last used device when nothing is
 * connected. It stops early unless the connection state is unconnected, BLE is supported and both
 * Bluetooth and location are enabled. Then, if an account is stored, it reads the device saved as
 * JSON under LAST_DEVICE and asks TransmissionServiceClient to start transmission. Every path
 * returns success, so WorkManager never retries a skipped run as a failure.
 */
package com.brirotro.vitalscout.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.device.service.TransmissionServiceClient;
import app.account.AccountManager;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;

import com.google.gson.Gson;
import com.brirotro.sdk.model.Device;

public class WalkWorker extends Worker {

    public WalkWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Any state other than unconnected means a connection exists or is in progress, so the run
        // does nothing.
        if (DeviceConnectionManager.connectionState != ConnectionState.unconnected) {
            return Result.success();
        }
        Context appContext = getApplicationContext();
        boolean is = DeviceConnectionManager.isBleSupported(appContext);
        if (!is) {
            return Result.success();
        }
        is = DeviceConnectionManager.isBluetoothEnabled(appContext);
        if (!is) {
            return Result.success();
        }
        is = DeviceConnectionManager.isLocationEnabled(appContext);
        if (!is) {
            return Result.success();
        }
        // Without a stored account no reconnect is attempted, even if a last device is saved.
        if (AccountManager.loadAccount(appContext) != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            String lastDevicesJson = sharedPreferences.getString("LAST_DEVICE", null);
            // A missing or empty LAST_DEVICE entry skips the reconnect; a present entry is parsed
            // into a Device with Gson.
            if (!TextUtils.isEmpty(lastDevicesJson)) {
                Device device = new Gson().fromJson(lastDevicesJson, Device.class);
                TransmissionServiceClient.getInstance(appContext).startTransmission(device);
            }
        }
        return Result.success();
    }

}
