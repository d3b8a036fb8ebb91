/*
 * Runs a timed Bluetooth scan, lists nearby devices whose advertised name carries an accepted
 * model letter and build digit, and reports when a chosen device finishes connecting. After a
 * short delay, onViewCreated calls stopScan, which starts the scanner and arms a 60-second
 * timeout. The timeout, onDestroy and connectDevice call startScan, which cancels that timeout and
 * stops the scanner. The connecting flag ties connectDevice to onConnectionChanged, so only a
 * connection this screen asked for reaches the view.
 */
package com.brirotro.vitalscout.presenter;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.threads.AppExecutors;
import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionCallback;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.device.service.DeviceLiveData;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.contract.ActivityScanningContract;

import java.util.ArrayList;
import java.util.List;

public class ActivityScanningPersenter extends DevicePersenter<ActivityScanningContract.ActivityScanningView> implements ActivityScanningContract.Presenter {

    public DeviceLiveData scanner;
    public BluetoothScanListener scanListener;
    public Runnable scanTimeout;
    public Handler handler;
    /**
     * Every accepted scan result is appended here; the timeout checks whether the list is still
     * empty to decide on the empty state.
     */
    public List<Device> foundDevices = new ArrayList<>();
    public boolean connecting = false;

    public ActivityScanningPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    public ActivityScanningPersenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        DeviceLiveData.getInstance(context).setConnectionCallback((ConnectionCallback) null);
        // After 60 seconds this stops the scan and, if nothing passed the filters, shows the empty
        // state.
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                startScan();
                if (foundDevices.isEmpty()) {
                    view.showEmpty();
                }
            }
        };
        handler = new Handler();
        scanner = DeviceLiveData.getInstance(context);
        scanListener = new BluetoothScanListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDeviceFound(Device device) {
                if (device != null) {
                    //check device name
                    if (!checkDeviceName(device.getName())) {
                        return;
                    }
                    // Keeps only results at -100 or stronger, so a result at -101 is dropped.
                    if ((device.getRssi() >= -100)) {
                        foundDevices.add(device);
                        view.showDeviceConnected(device);
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        };
        if (DeviceConnectionManager.isLegacyAndroid()) {
            //低版本下,延迟更久再开始搜索
            AppExecutors.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, 1000);
        } else {
            AppExecutors.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, 250);
        }
    }

    /**
     * Accepts a name only if the part after the first slash starts with a model letter and a
     * digit. "X/A7" gives A and 7 and passes, because A needs 6 or more; "X/C3" fails, because C
     * needs 4 or more. "X/A12" reads only the 1, so it fails. Names without a slash, with a second
     * part shorter than two characters, or with another letter are rejected.
     */
    private boolean checkDeviceName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        String[] split = deviceName.split("/");
        if (split.length < 2) {
            return false;
        }
        String version = split[1];
        if (TextUtils.isEmpty(version) || version.length() < 2) {
            return false;
        }
        String name = version.substring(0, 1);
        String buildVersion = version.substring(1, 2);
        if (!TextUtils.isDigitsOnly(buildVersion)) {
            return false;
        }
        int buildNum = Integer.valueOf(buildVersion);
        if ("A".equals(name)) {
            return buildNum >= 6;
        } else if ("C".equals(name)) {
            return buildNum >= 4;
        } else {
            return false;
        }
    }

    @Override
    public void startScan() {
        // The pending timeout is cancelled first so an old timer cannot stop a later scan early.
        handler.removeCallbacks(scanTimeout);
        scanner.stopScan2();
        view.showScanning(false);
    }

    @Override
    public void stopScan() {
        // The timeout is armed before the scanner starts, so each scan started here ends after 60
        // seconds unless it is stopped sooner.
        handler.postDelayed(scanTimeout, 60000);
        scanner.startScan2(scanListener);
        view.showScanning(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startScan();
    }

    @Override
    public void connectDevice(@NonNull Device device) {
        // The flag is set before connecting so that a connected state arriving during
        // connectDevice is still recognised.
        connecting = true;
        startScan();
        DeviceLiveData.getInstance(context).connectDevice(device);
    }


    @Override
    public void selectTab(int index) {
        super.selectTab(index);
        // Any tab selection clears a pending connection, so a later connected state is no longer
        // reported from here.
        connecting = false;
        if (index == 1000) {
            showUnsupportedDialog();
        } else if (index == 1001) {
            showIllegalDeviceError();
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void onConnectionChanged(ConnectionState state) {
        super.onConnectionChanged(state);
        if (connecting && state == ConnectionState.connected) {
            connecting = false;
            view.showDeviceFound(DeviceConnectionManager.connectedDevice);
        }
    }
}
