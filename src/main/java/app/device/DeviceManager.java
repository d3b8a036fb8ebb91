/*
 * Keeps one patch connected at a time and feeds its samples into the rest of the app.
 * reconnectLastDevice scans for the device saved under LAST_DEVICE and hands a match to connect2.
 * connectListener then keeps only VV310 and VV310_1 models: it saves the device, checks its
 * versions and starts a chain of sync tasks. While connected, a 30-second timer requests sampling
 * or a flash upload when data has gone quiet. onSampleData updates the shared timestamps, flash
 * state and lead-off counter that this timer and the upload watcher read. After an ordinary
 * disconnect, a polling thread retries the reconnect every five seconds, but only when
 * reconnectEnabled was left on.
 */
package app.device;

import android.arch.lifecycle.Observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.account.AccountManager;
import app.threads.AppExecutors;
import app.bluetooth.ConnectionCallback;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.bluetooth.SavedDevice;
import app.common.TimeUtils2;
import app.logging.DeviceHub;
import app.sleep.analysis.DataDispatcher;
import app.sleep.analysis.RawDataRouter;
import app.sync.task.DeviceStatusTask;
import app.sync.task.FlashQueryTask;
import app.sync.task.FlashUploadTask;
import app.sync.task.SyncTask;
import app.sync.task.TimeSyncTask;
import app.util.CommonUtils;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.FlashState;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.RawData;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * DeviceManager handles the connection management of patches.
 * <p>
 * It is a singleton as we expect there can be only one patch connected.
 * <p>
 * When the connection is lost, a polling thread tries to reconnect to the
 * last remembered patch.
 */
public class DeviceManager extends DeviceConnectionManager {

    /**
     * Error codes passed to onDeviceLost: 1000 when the ready device is not a VV310 or VV310_1,
     * and 1001 when the hardware version check in checkFirmwarePatch fails.
     */
    public static final int ERROR_PATCH_VERSION = 1000;
    public static final int ERROR_PATCH_HARDWARE = 1001;
    /**
     * Main-looper handler used for the connect timeout and the delayed connect. It is null until
     * initialize() runs, so stopConnecting and reconnectLastDevice need initialize first.
     */
    public Handler mainHandler;
    // stops the scan when the last device was not found in time
    public Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // reconnectLastDevice posts this 30 seconds ahead, and onDeviceFound or stopConnecting
            // removes it, so it only fires when the target never showed up.
            stopScan2();
        }
    };

    /**
     * Static accessor that lets the static nested ScanListener reach the handler.
     */
    public static Handler getHandler(DeviceManager manager) {
        return manager.mainHandler;
    }

    public static volatile DeviceManager instance;
    public DeviceManager(Context context) {
        super(context);
    }

    /**
     * Get the singleton instance of DeviceManager
     * @return DeviceManager
     */
    public static DeviceManager getInstance(Context context) {
        // Double-checked locking: the volatile field lets a second thread see the fully built
        // instance, and the lock keeps two first calls from building two managers. The application
        // context is stored, so the singleton does not hold an Activity.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run after super(context), so the receiver gets whatever context the
     * superclass constructor stored.
     */
    public DataReceiver dataReceiver = new DataReceiver(context);
    /**
     * Guards startPatchCheck, so a second call while connected does not start a second timer.
     */
    public boolean patchCheckStarted = false;
    public Timer patchTimer;
    public TimerTask patchCheckTask;
    /**
     * Initialize
     */
    @Override
    public void initialize() {
        mainHandler = new Handler(Looper.getMainLooper());
        super.initialize();
    }

    @Override
    public void resetConnection(boolean manual) {
        // Starts the lead-off run counted in onSampleData over again for the next connection.
        failureCount = 0;
        StatusNotifier.getInstance(context).clearAllNotifications();
        if(manual) {
            // A manual reset forgets the saved device, so later reconnectLastDevice calls find no
            // JSON and return without scanning.
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove("LAST_DEVICE").apply();
        }
        if (connectedDevice != null) {
            // The data receiver is unregistered here, ahead of super.resetConnection, while
            // connectedDevice still names the device it was registered on.
            VitalClient.getInstance().unregistDataReceiver(connectedDevice);
        }
        stopPatchCheck();
        stopUploadWatch();
        // Buffered raw data is flushed before the connection state is torn down.
        RawDataRouter.getInstance(context).flushAll();
        super.resetConnection(manual);
        RemoteServiceBridge.getInstance(context).onSyncStatus(manual);
        // reconnectEnabled is set false in onConnected and true in onDeviceReady. A link that
        // dropped before becoming ready therefore does not start polling.
        if (!manual && reconnectEnabled) {
            startPolling();
        }
    }

    /**
     * Stores the callback and runs the SDK disconnect on a background executor. The reset then
     * arrives through connectListener.onDisconnected. With no device, it resets at once as a
     * manual reset, which also clears LAST_DEVICE.
     */
    public void disconnect2(ConnectionCallback callback) {
        super.setConnectionCallback(callback);
        if (connectedDevice != null) {
            AppExecutors.background().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            VitalClient.getInstance().disconnect(connectedDevice);
                        }
                    }
            );
        } else {
            resetConnection(true);
        }
    }

    @Override
    public void saveConnectedDevice(Device device) {
        // Order matters here: polling stops before the patch check starts, so a reconnect attempt
        // cannot overlap the freshly connected device.
        DeviceHub.getInstance(context).notifyDeviceConnected(device);

        // stop connecting
        stopPolling();
        // clear the pending result in the device command dispatcher
        DeviceCommands.getInstance(context).resultDispatcher.notifyChanged(null);
        // came to the connected state
        flashState.connected();

        // start the periodic patch state check
        startPatchCheck();

        // notify the remote service bridge
        RemoteServiceBridge.getInstance(context).onConnected(device);
        super.saveConnectedDevice(device);
    }

    /**
     * The first run is 30 s after connect, then every 30 s. Example: a sample at t and a tick at
     * t+30000 give a gap of 30000 > 10000, so sampling is requested if the battery reports
     * NOT_INCHARGING. A null lastSyncTime also requests.
     */
    private void startPatchCheck() {
        if (patchCheckStarted)
            return;
        patchCheckStarted = true;

        patchTimer = new Timer("VsCheckPatchState");
        patchCheckTask = new TimerTask() {
            @Override
            public void run() {
                // The flag is re-checked because a tick already running when stopPatchCheck was
                // called would otherwise act on a closed connection.
                if (!patchCheckStarted)
                    return;

                long time = TimeUtils2.currentTimeMillis();
                if (lastSyncTime == null
                        || time - lastSyncTime > 10000) {
                    if (batteryInfo != null && batteryInfo.getStatus() == BatteryInfo.ChargeStatus.NOT_INCHARGING) {
                        // Clearing the time before the request means the next tick asks again,
                        // unless onComplete or onSampleData records a newer time.
                        lastSyncTime = null;
                        AppExecutors.background().execute(() -> requestSyncTime());
                    }
                }

                // Flash upload is only re-requested after at least one flash sample set
                // lastFlashUploadTime. Nulling it first limits this to one request per stall.
                if (lastFlashUploadTime != null
                        && time - lastFlashUploadTime > 10000) {
                    lastFlashUploadTime = null;
                    AppExecutors.background().execute(() -> uploadFlashData());
                }
            }
        };
        patchTimer.schedule(patchCheckTask, 30000,30000);
    }

    /**
     * A cancelled java.util.Timer cannot be reused, which is why startPatchCheck creates a new
     * Timer each time.
     */
    private void stopPatchCheck() {
        if (!patchCheckStarted)
            return;
        lastSyncTime = null;
        lastFlashUploadTime = null;
        patchCheckStarted = false;
        patchCheckTask.cancel();
        patchCheckTask = null;
        patchTimer.cancel();
    }

    public Long lastTime;
    /**
     * Null means no sample or completed sampling since the last reset. The field is written from
     * the timer thread, SDK callbacks and onSampleData.
     */
    public Long lastSyncTime;
    private void requestSyncTime() {
        // Only onComplete records a time. An error leaves lastSyncTime null, so the next timer
        // tick retries.
        DeviceCommands.getInstance(context).startSampling(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Map<String, Object> map) {
                lastSyncTime = TimeUtils2.currentTimeMillis();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public Long lastFlashUploadTime;

    private void uploadFlashData() {
        DeviceCommands.getInstance(context).uploadFlash(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Map<String, Object> map) {
                // A completed upload command counts as fresh flash activity. This keeps both the
                // patch-check timer and the upload watcher from treating the upload as stalled.
                lastFlashUploadTime = TimeUtils2.currentTimeMillis();
            }

            @Override
            public void onError(int i, String s) {
                String.format("uploadFlash onError:%s %s", i, s);
                if (i == 3206) {
                    return;
                }
            }
        });
    }

    /**
     * Read by the poll thread through isPollingEnabled on every loop pass.
     */
    public Boolean pollingEnabled = false;
    public Thread pollThread = null;
    private void startPolling() {
        if (pollingEnabled)
            return;
        pollingEnabled = true;

        if (pollThread == null) {
            // Each pass posts reconnectLastDevice to the background executor and then sleeps 5 s.
            // Passes that come while a connection is in progress return early, because
            // connectionState is no longer unconnected.
            pollThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            while (isPollingEnabled(DeviceManager.this)) {
                                AppExecutors.background().execute(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                reconnectLastDevice();
                                            }
                                        }
                                );
                                try {
                                    // stopPolling interrupts this sleep. The exception is caught
                                    // and the loop re-reads pollingEnabled, which is then false,
                                    // so the thread exits.
                                    Thread.sleep(5*1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
            pollThread.start();
        }
    }

    public static Boolean isPollingEnabled(DeviceManager manager) {
        return manager.pollingEnabled;
    }

    private void stopPolling() {
        if (!pollingEnabled)
            return;

        pollingEnabled = false;
        if (pollThread != null) {
            pollThread.interrupt();
            // The thread reference is dropped, so the next startPolling builds a new thread; a
            // finished Thread cannot be restarted.
            pollThread = null;
        }
    }

    public void stopConnecting() {
        stopScan2();
        // Removing the pending timeout matters, because otherwise it would call stopScan2 up to 30
        // s later, possibly during a new scan.
        mainHandler.removeCallbacks(connectTimeoutTask);
        stopPolling();
    }

    /**
     * Gives up quietly unless Bluetooth, BLE and location are all available and nothing is
     * connecting or connected. Polling simply tries again on its next pass.
     */
    public void reconnectLastDevice() {
        if (!isBluetoothEnabled(context))
            return;
        if (!isBleSupported(context))
            return;
        if (!isLocationEnabled(context))
            return;
        if (connectionState != ConnectionState.unconnected)
            return;

        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("LAST_DEVICE", null);
        if (TextUtils.isEmpty(json))
            return;

        Device target = gson.fromJson(json, Device.class);
        if (target == null)
            return;

        // The timeout is posted before scanning starts, so a scan that never finds the target
        // still stops after 30 s.
        mainHandler.postDelayed(connectTimeoutTask, 30000);
        startScan2(new ScanListener(this, target));
    }

    /**
     * Matches scan results to the saved device by id alone. Other devices found during the scan
     * are ignored.
     */
    public static class ScanListener implements BluetoothScanListener {
        public final DeviceManager manager;
        public final Device target;

        public ScanListener(DeviceManager manager, Device target) {
            this.manager = manager;
            this.target = target;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onDeviceFound(Device device) {
            if (TextUtils.equals(target.getId(), device.getId())) {
                getHandler(manager).removeCallbacks(getConnectTimeoutTask(manager));
                // The timeout is cancelled, and the connect runs 500 ms later on the main handler.
                // Each matching result posts its own ConnectRunnable.
                getHandler(manager).postDelayed(new ConnectRunnable(this), 500);
            }
        }

        @Override
        public void onError(int i, String s) {
            String.format("Scan onError:%s %s", i, s);
            // Scan errors just stop the scan. If polling is still on, its next pass starts a new
            // scan.
            manager.stopScan2();
        }

        @Override
        public void onStop() {

        }
    }

    /**
     * Stops the scan before connecting and then connects to the device the listener was matching.
     */
    public static class ConnectRunnable implements Runnable {
        public final ScanListener scanListener;

        public ConnectRunnable(ScanListener scanListener) {
            this.scanListener = scanListener;
        }

        @Override
        public void run() {
            scanListener.manager.stopScan2();
            scanListener.manager.connect2(scanListener.target);
        }
    }

    public static Runnable getConnectTimeoutTask(DeviceManager manager) {
        return manager.connectTimeoutTask;
    }

    public void connect2(Device target) {
        if (!isBleSupported(context))
            return;
        if (!isBluetoothEnabled(context))
            return;
        if (!isLocationEnabled(context))
            return;
        if (connectionState != ConnectionState.unconnected)
            return;

        // connectedDevice is set before the SDK call, so the listener callbacks and disconnect2
        // can refer to the device being connected.
        connectedDevice = target;
        setConnectionState(ConnectionState.connecting);
        final String logMessage = "connect:" + target.toString();

        // No auto-connect, a 10 s connect timeout and 3 retries per attempt; longer recovery is
        // left to the polling loop.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setAutoConnect(false)
                .setConnectTimeout(10000)
                .setConnectRetry(3)
                .build();

        VitalClient.getInstance().connect(target, options, connectListener);
    }

    public Boolean reconnectEnabled = false;
    public BluetoothConnectListener connectListener = new BluetoothConnectListener() {
        @Override
        public void onConnected(Device device) {
            String logMessage = "connect onConnected:" + device.toString();
            connectedDevice = device;
            // Samples start flowing to dataReceiver as soon as the link is up. Reconnect stays off
            // until the device reports ready.
            VitalClient.getInstance().registDataReceiver(connectedDevice, getDataReceiver(DeviceManager.this));
            setReconnectEnabled(DeviceManager.this, false);
        }

        @Override
        public void onDeviceReady(Device device) {
            setReconnectEnabled(DeviceManager.this, true);

            if (device.getModel() == DeviceModel.VV310 || device.getModel() == DeviceModel.VV310_1) {
                // Saving first stops polling and starts the patch timer; then the versions are
                // checked and the sync chain runs.
                saveConnectedDevice(connectedDevice);
                checkDevicePatch(DeviceManager.this, connectedDevice);
                startPatchChain(DeviceManager.this);
            } else {
                disconnect2(new ConnectionCallback() {
                    @Override
                    public void closeConnection() {
                        onDeviceLost(ERROR_PATCH_VERSION);
                    }
                });
            }
        }

        @Override
        public void onDisconnected(Device device, boolean connectFail) {
            final String logMessage = "connect onDisconnected: " + gson.toJson(device) + " " + connectFail;
            // connectFail is passed as the manual flag. A failed connect attempt clears
            // LAST_DEVICE and does not poll, while a normal drop keeps the saved device and may
            // poll.
            resetConnection(connectFail);
        }

        @Override
        public void onError(Device device, int errorCode, String errorMessage) {
            String.format("connect onError:%s %s", errorCode, errorMessage);
            onDeviceLost(errorCode);
        }
    };

    public static Boolean setReconnectEnabled(DeviceManager manager, Boolean enabled) {
        manager.reconnectEnabled = enabled;
        return enabled;
    }

    /**
     * Counts consecutive lead-off samples that are not flash samples. onSampleData resets it at
     * three, and resetConnection resets it as well.
     */
    public int failureCount = 0;
    public int triggerTime = 0;

    @Override
    public void onDeviceLost(int errorCode) {
        super.onDeviceLost(errorCode);

        // Let the remote service bridge know the device is lost
        RemoteServiceBridge.getInstance(context).onError(errorCode);
    }

    @Override
    public void setBatteryInfo(@Nullable BatteryInfo batteryInfo) {
        super.setBatteryInfo(batteryInfo);

        // The stored battery info is also what the patch-check timer reads before requesting
        // sampling.
        StatusNotifier.getInstance(context).onBatteryInfoChanged(batteryInfo);
    }

    @Override
    public void turnFlashOn(@NonNull ProcessedHealthData healthData) {
        super.turnFlashOn(healthData);
        RemoteServiceBridge.getInstance(context).onProcessedHealth(healthData);
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        // Same-value calls return at once, so observers and the notification only react to real
        // transitions. Disabling also clears the published health data.
        if (flashEnabled == enabled)
            return;

        flashEnabled = enabled;
        flashEnabledSubject.notifyChanged(enabled);
        StatusNotifier.getInstance(context).setPatchNotificationActive(enabled);
        if (!enabled) {
            DeviceManager.getInstance(context).publishHealthData(null);
        }
    }

    @Override
    public void turnFlashOff(@NonNull ProcessedHealthData healthData) {
        super.turnFlashOff(healthData);
        int stressIntensity = healthData.getRelaxStressIntensity();
        StatusNotifier.getInstance(context).onStressChanged(stressIntensity);
        RemoteServiceBridge.getInstance(context).onHealthDataSaved(healthData);
    }

    public void addHealthObserver(Observer<ProcessedHealthData> observer) {
        healthDataSubject.registerObserver(observer);
    }

    /**
     * Clearing lastFlashUploadTime stops the patch-check timer from asking for more uploads. When
     * called from the upload thread, stopUploadWatch interrupts that same thread, which then exits
     * its loop.
     */
    public void finishFlashUpload() {
        DeviceManager.getInstance(context).lastFlashUploadTime = null;

        flashState.uploadCompleted();
        DeviceManager.getInstance(context).setFlashState(flashState);
        stopUploadWatch();

        RawDataRouter.getInstance(context).flushFlash();
    }

    public Boolean uploadWatchRunning = false;
    public Thread uploadThread = null;
    /**
     * Example: the last flash sample comes at t, and the watcher wakes at t+5200. 5200 > 5000, so
     * finishFlashUpload runs and stops the watch.
     */
    public void startUploadWatch() {
        if (uploadWatchRunning)
            return;
        uploadWatchRunning = true;

        if (uploadThread == null) {
            uploadThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            while(isUploadRunning(DeviceManager.this)) {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // no flash data for 5 seconds means the upload is done
                                long time = TimeUtils2.currentTimeMillis();
                                if (lastFlashUploadTime != null
                                        && time - lastFlashUploadTime > 5*1000) {
                                    finishFlashUpload();
                                }
                            }
                        }
                    }
            );
            uploadThread.start();
        }
    }

    public void stopUploadWatch() {
        if (!uploadWatchRunning)
            return;

        uploadWatchRunning = false;
        uploadThread.interrupt();
        uploadThread = null;
    }

    public static Boolean isUploadRunning(DeviceManager manager) {
        return manager.uploadWatchRunning;
    }

    /**
     * Static bridges used by the anonymous connectListener to reach private instance methods.
     */
    public static void checkDevicePatch(DeviceManager manager, Device device) {
        manager.checkFirmwarePatch(device);
    }

    public static DataReceiver getDataReceiver(DeviceManager manager) {
        return manager.dataReceiver;
    }

    public static void startPatchChain(DeviceManager manager) {
        manager.runPatchChain();
    }

    /**
     * The name must hold a '/' followed by at least two characters, and that second character must
     * be a digit. Example: name "P/A3" gives shortName "A3" and section3 "3". A hwVersion of "3"
     * passes, while "2" disconnects with ERROR_PATCH_HARDWARE.
     */
    private void checkFirmwarePatch(Device device) {
        String fwVersion = device.getFwVersion();
        String hwVersion = device.getHwVersion();
        String name = device.getName();
        String shortName = name.split("/")[1];
        String section2 = shortName.substring(0,1);
        String section3 = shortName.substring(1,2);

        // the hardware version must match the second character of the name suffix
        if (!TextUtils.isDigitsOnly(hwVersion)) {
            disconnect2(new ConnectionCallback() {
                @Override
                public void closeConnection() {
                    onDeviceLost(ERROR_PATCH_HARDWARE);
                }
            });
            return;
        }

        if (!Integer.valueOf(section3).equals(Integer.valueOf(hwVersion))) {
            disconnect2(new ConnectionCallback() {
                @Override
                public void closeConnection() {
                    onDeviceLost(ERROR_PATCH_HARDWARE);
                }
            });
            return;
        }

        boolean shouldUpdate = false;
        String message = String.format("Patch:%s fwVersion:%s hwVersion:%s", device.getModel(), fwVersion, hwVersion);

        // Only VV310 and VV330 devices compare fwVersion against a per-model version string. Any
        // other model leaves shouldUpdate false.
        if (device.isVV310()) {
            shouldUpdate = CommonUtils.isNewerVersion(fwVersion, "1.0.7.0016");
        } else if (device.isVV330()) {
            shouldUpdate = CommonUtils.isNewerVersion(fwVersion, "1.3.4.0008");
        }

        if (deviceInfo == null) {
            deviceInfo = new SavedDevice();
        }
        // The reused SavedDevice carries the results: connected holds the update flag, address the
        // firmware version and name the hardware version, and deviceInfoSubject observers receive
        // them.
        deviceInfo.setConnected(shouldUpdate);
        deviceInfo.setAddress(fwVersion);
        deviceInfo.setName(hwVersion);

        DeviceManager.getInstance(context).deviceInfoSubject.notifyChanged(deviceInfo);
    }

    /**
     * The tasks are linked as status, time sync, flash query, then flash upload for VV310 only.
     * Only the head task is executed here; the links set beforehand decide what follows.
     */
    private void runPatchChain() {
        DeviceStatusTask statusTask = new DeviceStatusTask(context);
        SyncTask timeTask = new TimeSyncTask(context);
        SyncTask flashQueryTask = new FlashQueryTask(context);

        statusTask.setNext(timeTask);
        timeTask.setNext(flashQueryTask);
        if (connectedDevice.isVV310()) {
            SyncTask uploadTask = new FlashUploadTask(context);
            flashQueryTask.setNext(uploadTask);
        }

        statusTask.execute();
    }

    public void onSampleData(Device target, SampleData sampleData) {
        Account account = AccountManager.loadAccount(context);
        // Without a saved account, samples are dropped entirely: they are not routed and not
        // counted toward lead-off.
        if (account == null)
            return;

        RawData rawData = new RawData(account, target, DeviceManager.getInstance(context).batteryInfo, sampleData);
        // Every sample is routed, lead-on or not. Only lead-on samples refresh the timestamps and
        // reach DataDispatcher.
        RawDataRouter.getInstance(context).route(rawData);

        if (rawData.isLeadOn()) {
            long saveTime = TimeUtils2.currentTimeMillis();
            if (rawData.isFlash()) {
                // A flash sample renews the upload timestamp and advances the flash index, marking
                // the upload as in progress; the watcher's 5 s gap check ends it.
                DeviceManager.getInstance(context).lastFlashUploadTime = saveTime;
                FlashState flashState = DeviceManager.getInstance(context).flashState;
                flashState.addIndex();
                flashState.setUploadFinishState(FlashState.UploadFinishState.Uploading);
                DeviceManager.getInstance(context).setFlashState(flashState);
            } else {
                DeviceManager.getInstance(context).lastSyncTime = saveTime;
            }

            DataDispatcher.getInstance(context).dispatch(account, target, sampleData);
        }

        // three lead-off samples in a row switch the flash state off
        if (!rawData.isFlash()) {
            // Example: samples on, off, off, off give a counter of 0, 1, 2, 3. The third lead-off
            // disables flash and resets the counter, and any lead-on sample in between resets it
            // too.
            if (rawData.isLeadOn()) {
                DeviceManager.getInstance(context).setFlashEnabled(true);
                failureCount = 0;
            } else {
                failureCount++;
                if (failureCount >= 3) {
                    DeviceManager.getInstance(context).setFlashEnabled(false);
                    failureCount = 0;
                }
            }
        }
    }
}
