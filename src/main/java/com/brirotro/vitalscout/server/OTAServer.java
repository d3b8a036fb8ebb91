/*
 * Runs a firmware update for one device as a blocking job. onHandleIntent reads the device, the
 * firmware file URI and path, connects through the VitalClient singleton and, once the device is
 * ready, sends command 1007. When that command completes, it computes the update address, scans
 * for it and hands the file to DfuService. The worker thread sleeps on the static lock until
 * finished is set. The address error, scan timeout, connect or command errors and the DFU start
 * each end that wait through finishWait, and failures go to the static listener if one is set.
 */
package com.brirotro.vitalscout.server;

import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import app.threads.AppExecutors;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.widget.DfuService;

import java.util.Map;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

/**
 * As an IntentService it handles intents one at a time on a worker thread and stops itself after
 * onHandleIntent returns, so that method has to block until the update is handed off or abandoned.
 */
public class OTAServer extends IntentService {

    public static final String DEVICE_KEY = "device";
    public static final String FILE_STREAM_URI_KEY = "fileStreamUri";
    public static final String FILE_PATH_KEY = "filePath";

    public Device device;
    public Uri fileStreamUri;
    public String filePath;
    public Runnable timeoutRunnable;
    public ScanCallback scanCallback;
    public Handler handler;
    /**
     * Set true by onServiceReady and false by onConnected; onDisconnected reports an error only
     * while it is still false.
     */
    public Boolean connected = false;

    public OTAServer() {
        super("OTAServer");
    }

    public static void startOtaUpdate(OTAServer otaServer) {
        otaServer.beginOtaUpdate();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // A null intent returns at once and leaves finished untouched.
        if (intent == null) {
            return;
        }
        device = (Device) intent.getSerializableExtra(DEVICE_KEY);
        fileStreamUri = intent.getParcelableExtra(FILE_STREAM_URI_KEY);
        filePath = intent.getStringExtra(FILE_PATH_KEY);
        // finished is static, so a true left by an earlier run would end the wait below
        // immediately; it is reset before connectDevice can trigger any callback.
        finished = false;
        VitalClient.getInstance().init(this);
        VitalClient.getInstance().closeLog();
        // Drops any existing connection to the device so the connect below starts fresh.
        VitalClient.getInstance().disconnect(device);
        connectDevice(device);
        try {
            // The 1000 ms wait timeout makes the loop recheck finished every second, so a
            // notifyAll that lands before wait() begins still ends the loop within about a second;
            // an interrupt ends it through the catch.
            while (!finished) {
                synchronized (lock) {
                    lock.wait(1000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void beginOtaUpdate() {
        String addressOTA = computeOtaAddress();
        // computeOtaAddress gives null for a missing id or a hex value shorter than 12 digits; the
        // listener is told and the wait ends without scanning.
        if (addressOTA == null) {
            if (listener != null) {
                listener.onAddressError();
            }
            finishWait();
            return;
        }
        String tag = "addressOTA:" + addressOTA;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // The timeout calls finishWait, so after a timeout onHandleIntent stops waiting.
                BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                if (listener != null) {
                    listener.onTimeout();
                }
                finishWait();
            }
        };
        // The timeout runs on the main thread 10000 ms after scanning starts unless the scan
        // callback removes it first.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(timeoutRunnable, 10000);
        scanForDevice(addressOTA);
    }

    private void connectDevice(final Device device) {
        String tag = "connectDevice:" + device;
        // No auto-connect, a 10000 ms connect timeout and 3 retries; errors from the connect
        // attempt arrive through onError below.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setAutoConnect(false)
                .setConnectTimeout(10000)
                .setConnectRetry(3)
                .build();
        VitalClient.getInstance().connect(device, options, new BluetoothConnectListener() {

            @Override
            public void onStart(Device device) {

            }

            @Override
            public void onError(Device device, int errorCode, String msg) {
                String.format("connectDevice onError:%s %s", errorCode, msg);
                reportError(errorCode);
            }

            @Override
            public void onDisconnected(Device device, boolean byServer) {
                // A disconnect before onServiceReady counts as a failed connection and is reported
                // with code -1.
                if (!connected) {
                    reportError(-1);
                }
            }

            @Override
            public void onDeviceReady(Device device) {
                // Only a ready device receives the update command; the rest of the flow starts
                // from that command's completion.
                sendOtaCommand(device);
            }

            @Override
            public void onConnected(Device device) {
                connected = false;
            }

            @Override
            public void onServiceReady(Device device) {
                connected = true;
            }
        });
    }

    private void sendOtaCommand(final Device device) {
        // Command type 1007 with an 8000 ms timeout; an error or timeout is reported through
        // reportError, which also ends the wait.
        CommandRequest cmd = new CommandRequest.Builder()
                .setTimeout(8000)
                .setType(1007)
                .build();
        VitalClient.getInstance().execute(device, cmd, new Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                String.format("sendOTACommand onError:%s %s", code, msg);
                reportError(code);
            }

            @Override
            public void onComplete(Map<String, Object> result) {
                // After a 1000 ms delay, scanning for the update address starts first and the
                // original connection is dropped afterwards.
                AppExecutors.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startOtaUpdate(OTAServer.this);
                        VitalClient.getInstance().disconnect(device);
                    }
                }, 1000);
            }
        });
    }

    private void scanForDevice(final String addressOTA) {
        final BluetoothLeScannerCompat scanManager = BluetoothLeScannerCompat.getScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                BluetoothDevice bluetoothDevice = result.getDevice();
                // The match ignores case because computeOtaAddress returns uppercase hex while the
                // scanned address may differ in case.
                if (bluetoothDevice.getAddress().equalsIgnoreCase(addressOTA)) {
                    // Stopping the scan and removing the same timeoutRunnable instance keeps the
                    // timeout from firing onTimeout and finishWait after DFU has started.
                    scanManager.stopScan(scanCallback);
                    handler.removeCallbacks(timeoutRunnable);
                    startDfu(addressOTA);
                }
            }
        };
        scanManager.startScan(scanCallback);
    }

    private void startDfu(String address) {
        // The DFU library settings: no bond kept, no forced DFU, no notification, and the
        // buttonless service allowed in secure DFU.
        DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName("VVL_OTA")
                .setKeepBond(false)
                .setForceDfu(false)
                .setDisableNotification(true)
                .setPacketsReceiptNotificationsEnabled(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(fileStreamUri, filePath);
        starter.start(this, DfuService.class);
        // The wait ends as soon as DfuService is started, so onHandleIntent returns while the
        // transfer itself is still handled by DfuService.
        finishWait();
    }

    private void reportError(final int errorCode) {
        // The listener is called on the main thread, but finishWait runs right away without
        // waiting for that runnable.
        AppExecutors.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError3(errorCode);
                }
            }
        });
        finishWait();
    }

    // The OTA address is the device address incremented by one.
    private String computeOtaAddress() {
        // Example: "AA:BB:CC:DD:EE:01" becomes AABBCCDDEE01, plus one is AABBCCDDEE02, which is
        // split back into "AA:BB:CC:DD:EE:02". A non-hex id makes Long.valueOf throw.
        String targetAddress = device.getId();
        if (targetAddress == null) return null;
        String numStr = targetAddress.replace(":", "");
        long address = Long.valueOf(numStr, 16);
        address = address + 1;
        String hexString = Long.toHexString(address);
        // Long.toHexString drops leading zeros, so an id such as "01:23:45:67:89:AA" yields 11
        // digits and returns null.
        if (hexString == null || hexString.length() < 12) return null;
        hexString = hexString.toUpperCase();
        StringBuilder sb = new StringBuilder();
        return sb.append(hexString, 0, 2).append(":")
                .append(hexString, 2, 4).append(":")
                .append(hexString, 4, 6).append(":")
                .append(hexString, 6, 8).append(":")
                .append(hexString, 8, 10).append(":")
                .append(hexString, 10, 12).toString();
    }

    private void finishWait() {
        // The flag is set before the notify, so a woken thread sees true when it rechecks the loop
        // condition.
        finished = true;
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Packs the three extras under the same keys that onHandleIntent reads; the device is read
     * back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, Device device, Uri fileStreamUri, String filePath) {
        Intent intent = new Intent(context, OTAServer.class);
        intent.putExtra(DEVICE_KEY, device);
        intent.putExtra(FILE_STREAM_URI_KEY, fileStreamUri);
        intent.putExtra(FILE_PATH_KEY, filePath);
        return intent;
    }

    /**
     * Static, so lock, finished and listener are shared by every OTAServer instance and by any
     * caller that sets the listener.
     */
    public static volatile Object lock = new Object();
    public static volatile boolean finished = false;

    public static OtaListener listener = null;

    public interface OtaListener {
        void onAddressError();

        void onTimeout();

        void onError3(int errorCode);
    }

}
