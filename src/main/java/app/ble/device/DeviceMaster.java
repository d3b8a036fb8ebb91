/*
 * Manages one BLE device from connect to ready, and then relays its data to the app. After
 * services are discovered, a chain of asynchronous commands runs, each started from the previous
 * one's onComplete: device info (1018), versions (1016), enabling notifications, serial number
 * (1015), device status (1005) and patch status (1017), then command 2003 for devices that are not
 * VV310, then time sync (1006). TimeSyncCallback finishes the chain: it saves the device, reports
 * onDeviceReady on workHandler and sends lead mode 0. Notified bytes are moved onto the command
 * thread and passed to deviceHandler together with commandQueue's current request. Decoded events
 * come back through receiveListener to the optional externalListener.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import app.ble.device.handler.DataHandler;
import app.ble.device.handler.GenericDataHandler;
import app.ble.device.handler.Vv330DataHandler;
import app.ble.BleConnectionManager;
import app.ota.OTAManager;
import ble.request.RequestNotifier;
import ble.gatt.operation.NotificationRequest;
import ble.gatt.operation.ReadRssiRequest;
import app.threads.LooperPool;
import app.threads.LooperType;
import app.ecg.protocol.DeviceDataReceiver;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.ExtraConnectListener;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.ble.connect.BleConnectMaster;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import org.greenrobot.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import org.apache.commons.lang3.StringUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.PatchStatusInfo;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.repository.local.database.VitalDevice;
import com.brirotro.sdk.repository.local.database.VitalDeviceDAO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DeviceMaster {

    public static final String TAG = "DeviceMaster";
    private Context context;
    /*
    * 设备对应的设备数据处理器
    * */
    private DataHandler deviceHandler;
    /**
     * Shared singleton that keeps every connection keyed by device id, so each call below passes
     * device.getId().
     */
    private BleConnectionManager bleManager;
    /**
     * Holds commands added through enqueueCommand; its current request goes with each notification
     * into deviceHandler so replies can be matched.
     */
    private CommandDispatcher commandQueue;
    /**
     * Same instance across reconnects; the handshake writes info, versions, model and serial
     * number into it, and updateFrom refreshes name and RSSI.
     */
    private Device device;
    /**
     * Kept so a handler created after the profile event still receives the person.
     */
    private Person profile;
    /**
     * Null unless set; receiveListener forwards handler events only while it is non-null.
     */
    private DataReceiveListener externalListener;

    // 命令运行的线程
    private Handler commandHandler;
    /**
     * Handler from createMainHandler; onDeviceReady is delivered through it rather than on the
     * command thread.
     */
    private Handler workHandler;

    private OTAManager otaUpdater;
    /**
     * Builds the command objects for the handshake steps; each is then run with
     * VitalClient.execute.
     */
    private CommandRouter commandSender;

    /**
     * Zero until the first time sync completes; after that it holds the device time from the
     * reply, or the phone time sent with the request.
     */
    private long lastSyncTime;

    /**
     * Registers with the event bus only when not already registered, so profile events reach this
     * master; release undoes this.
     */
    public DeviceMaster(Context context, Device device) {
        this.context = context;
        this.device = device;
        bleManager = BleConnectionManager.getInstance();
        commandQueue = new CommandDispatcher();
        commandHandler = LooperPool.createHandler(LooperType.COMMAND);
        workHandler = LooperPool.createMainHandler();

        /*
        * 初始固件升级实现类
        * */
        otaUpdater = new OTAManager();
        commandSender = new CommandRouter();

        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    /**
     * Runs once the device info is known, because the handler type depends on device.isVV310(). It
     * returns early if a handler exists, so a reconnect keeps the old one unless releaseConnection
     * cleared it. A profile that arrived earlier is applied at once.
     */
    private void createDeviceHandler() {
        if (deviceHandler != null) {
            return;
        }
        if (device.isVV310()) {
            deviceHandler = new GenericDataHandler(device, receiveListener);
        } else {
            deviceHandler = new Vv330DataHandler(device, receiveListener);
        }
        if (profile != null) {
            deviceHandler.setPerson(profile);
        }
    }

    /**
     * Full teardown: finishes and drops the handler, detaches the app listener, destroys the
     * queue, disconnects and leaves the event bus. Use a new instance after this.
     */
    public void release() {
        if (deviceHandler != null) {
            deviceHandler.finish();
            deviceHandler = null;
        }
        clearExternalListener();
        commandQueue.destroy();
        bleManager.disconnect(device.getId());
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }


    /**
     * Final callback of the handshake; it is a static nested class with an explicit master
     * reference, and its runnables reach state through that chain of references.
     */
    static class TimeSyncCallback implements Callback {

        private final DeviceMaster master;
        private final long startTime;
        private final BluetoothConnectListener connectListener;

        TimeSyncCallback(DeviceMaster master, long startTime, BluetoothConnectListener connectListener) {
            this.master = master;
            this.startTime = startTime;
            this.connectListener = connectListener;
        }

        /**
         * The reply's "time" is used only if it is a Long. Otherwise startTime, the phone clock
         * read in syncTime just before sending, is used. Example: a reply without "time" for a
         * request sent at 1700000000000 sets lastSyncTime to 1700000000000.
         */
        @Override
        public void onComplete(Map<String, Object> args) {
            if (args != null && args.get("time") != null && args.get("time") instanceof Long) {
                master.lastSyncTime = (long) args.get("time");
            } else {
                master.lastSyncTime = startTime;
            }

            // deviceHandler was created in readDeviceInfo earlier in the chain and is needed here
            // to set the patch clock.
            master.deviceHandler.setPatchClock(master.getLastSyncTime());
            master.saveToDatabase(master.device);
            LogUtils.i("BluetoothConnectListener#onDeviceReady()");
            // Both delays count from now on the command thread: ready is posted at 1000 ms and
            // lead mode 0 is sent at 1500 ms, 500 ms after ready. releaseConnection removes both
            // if they are still pending.
            master.commandHandler.postDelayed(new ReadyPoster(this), 1000L);

            master.commandHandler.postDelayed(new LastSyncResetter(this), 1500L);
        }

        /**
         * Runs on the command thread and only hands the ready notification over to workHandler.
         */
        static class ReadyPoster implements Runnable {
            private final TimeSyncCallback timeSync;

            ReadyPoster(TimeSyncCallback timeSync) {
                this.timeSync = timeSync;
            }

            @Override
            public void run() {
                timeSync.master.workHandler.post(new ReadyNotifier(this));
            }

            /**
             * Runs on workHandler's looper and calls onDeviceReady with the master's device if a
             * listener was given.
             */
            static class ReadyNotifier implements Runnable {
                private final ReadyPoster poster;

                ReadyNotifier(ReadyPoster poster) {
                    this.poster = poster;
                }

                @Override
                public void run() {
                    if (poster.timeSync.connectListener != null) {
                        poster.timeSync.connectListener.onDeviceReady(poster.timeSync.master.device);
                    }
                }
            }
        }

        /**
         * Runs on the command thread and sends lead mode 0 through setLeadMode, which does nothing
         * for VV310 devices.
         */
        static class LastSyncResetter implements Runnable {
            private final TimeSyncCallback timeSync;

            LastSyncResetter(TimeSyncCallback timeSync) {
                this.timeSync = timeSync;
            }

            @Override
            public void run() {
                timeSync.master.setLeadMode(0);
            }
        }

        /**
         * A failed sync leaves lastSyncTime unchanged and schedules no ready or lead-mode step;
         * only the listener's onError is called.
         */
        @Override
        public void onError(final int code, final String msg) {
            if (connectListener != null) {
                connectListener.onError(master.device, code, msg);
            }
        }
    }


    /**
     * Get device is connected
     *
     * @return isConnected true is connected
     */
    public boolean isConnected() {
        // Connection state is read from the shared manager by device id; this class keeps no state
        // of its own for it.
        return bleManager.isConnected(device.getId());
    }

    /**
     * Get device is ready
     *
     * @return isReady true is ready
     */
    public boolean isReady() {
        return bleManager.isReady(device.getId());
    }

    /**
     * Get connection status
     *
     * @return the connection status
     */
    public int getConnectionStatus() {
        return bleManager.getConnectionState(device.getId());
    }

    /**
     * release the listener to receive event from {@link DataReceiveListener}
     */

    public void clearExternalListener() {
        // Events decoded afterwards are still produced by the handler but reach no one outside.
        externalListener = null;
    }

    /**
     * disconnect the device
     */

    public void disconnect() {
        // Skips the call when the device or its id is missing or blank.
        if (device != null && StringUtils.isNotBlank(device.getId())) {
            bleManager.disconnect(device.getId());
        }
    }

    /**
     * 与设备建立连接
     *
     * @param connectListener a callback to be invoked when connected
     *                        <li>{@link BluetoothConnectListener#onConnected(Device)}</li>
     */
    public void connect(BleConnectOptions options, final BluetoothConnectListener connectListener) {
        // Adapts the manager's per-MAC callbacks to the SDK listener, which receives the Device
        // object. Reaching onServicesDiscovered starts the handshake chain.
        bleManager.connect(device.getId(), options, new BleConnectMaster.ConnectListener() {
            @Override
            public void onConnected(String mac) {
                LogUtils.i("BluetoothConnectListener#onConnected(" + mac + ")");
                if (connectListener != null) {
                    connectListener.onConnected(device);
                }
            }

            @Override
            public void onConnecting(String mac) {
                if (connectListener != null) {
                    connectListener.onStart(device);
                }
            }

            // The listener hears onServiceReady first, and then readDeviceInfo begins the command
            // chain.
            @Override
            public void onServicesDiscovered(String mac) {
                if (connectListener != null) {
                    connectListener.onServiceReady(device);
                }
                LogUtils.i("BluetoothConnectListener#onServiceReady()");
                readDeviceInfo(connectListener);
            }

            @Override
            public void onDisconnected(String mac, boolean isForce) {
                LogUtils.i("BluetoothConnectListener#onDisconnected(mac = " + mac + ", isForce = " + isForce + ")");
                if (connectListener != null) {
                    connectListener.onDisconnected(device, isForce);
                }
                // Runs after the listener is told, so it sees the device before the record, queue
                // and handler are cleared.
                releaseConnection(mac);

            }

            @Override
            public void onError2(String mac, int errorCode, String errorMsg) {
                LogUtils.i("BluetoothConnectListener#onError(code = " + errorCode + ", msg = " + errorMsg + ")");
                if (connectListener != null) {
                    connectListener.onError(device, errorCode, errorMsg);
                }
                // A connection error tears down the same way as a disconnect.
                releaseConnection(mac);
            }

            @Override
            public void onRetryConnect(String mac, int maxRetry, int retryCount, long delayMillSec) {
                // Only ExtraConnectListener implementations receive retries; retryCount is passed
                // before maxRetry, which is the reverse of the incoming order.
                if (connectListener instanceof ExtraConnectListener) {
                    ((ExtraConnectListener) connectListener).onRetryConnect(mac, retryCount, maxRetry, delayMillSec);
                }
            }
        });

    }

    /**
     * Removes the stored record and drops every pending command-thread task, including queued
     * writeData calls and delayed ready or lead-mode steps. It then closes the link and empties
     * the command queue. Nulling the handler lets createDeviceHandler build a fresh one on the
     * next connect.
     */
    private void releaseConnection(String mac) {
        VitalDeviceDAO.getInstance().remove(device);
        commandHandler.removeCallbacksAndMessages(null);
        bleManager.closeConnection(mac);
        commandQueue.clearRequests();
        if (deviceHandler != null) {
            deviceHandler.finish();
            deviceHandler = null;
        }
    }


    /**
     * 读取设备信息
     * 异步方法，结果通过callback返回
     */
    private void readDeviceInfo(final BluetoothConnectListener connectListener) {
        // Step one of the chain. The reply map is copied into the device, then the handler is
        // created; this is the only place that creates it, so later steps can use deviceHandler.
        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(1018)
                        .build(),
                new Callback() {

                    @Override
                    public void onComplete(Map<String, Object> args) {
                        Map map = new HashMap<>(args);
                        device.setDeviceInfo(map);
                        createDeviceHandler();
                        readVersions(connectListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (connectListener != null) {
                            connectListener.onError(device, code, msg);
                        }
                    }
                });
        VitalClient.getInstance().execute(command);
    }


    /*
    * 读取设备版本信息
    * */
    private void readVersions(final BluetoothConnectListener connectListener) {
        // Stores firmware and hardware versions, then switches the model to VVBP when
        // compareVersion ranks the firmware above the lower bound and below the upper bound. Both
        // bounds are excluded, so "1.0.9.0016" itself keeps its model.
        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(1016)
                        .build(),
                new Callback() {

                    @Override
                    public void onComplete(Map<String, Object> args) {
                        String fwVersion = (String) args.get("fwVersion");
                        String hwVersion = (String) args.get("hwVersion");
                        device.setFwVersion(fwVersion);
                        device.setHwVersion(hwVersion);
                        if (!StringUtils.isEmpty(fwVersion)) {
                            if (VersionUtils.compareVersion(fwVersion, "1.0.9.0001") > 0
                                    && VersionUtils.compareVersion(fwVersion, "1.0.9.0016") < 0) {
                                device.setModel(DeviceModel.VVBP);
                            }
                        }
                        // The data listener is installed before notifications are enabled, so no
                        // early packet goes unhandled. Each packet is posted to commandHandler,
                        // which runs parsing in order on the command thread.
                        bleManager.setNotifyDataListener(device.getId(), new BleConnectionManager.NotifyDataListener() {
                            @Override
                            public void onNotify(BluetoothDevice device, BluetoothGattCharacteristic characteristic, final byte[] data) {
                                commandHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeData(data);
                                    }
                                });
                            }
                        });
                        // Clears handler state left over from a previous session before new data
                        // arrives.
                        if (deviceHandler != null) {
                            deviceHandler.reset();
                        }
                        enableNotifications(connectListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (connectListener != null) {
                            connectListener.onError(device, code, msg);
                        }
                    }
                });
        VitalClient.getInstance().execute(command);
    }


    /**
     * Sends the lead-mode command only to devices that are not VV310; mode is the only value that
     * varies.
     */
    private void setLeadMode(int mode) {
        if (!device.isVV310()) {
            DeviceDataReceiver.sendCommand(device, mode, 255, 3000);
        }
    }

    /**
     * Event bus payload pairing a device with the person to apply to it.
     */
    public static class ProfileEvent {
        public Device device;
        public Person person;
    }

    @Subscribe
    public void onInitProfileEvent(ProfileEvent event) {
        // Events are broadcast to every DeviceMaster, so only the one whose device equals the
        // event's device takes the profile. If no handler exists yet, the profile is stored and
        // pushed to the handler when it is created.
        if (device.equals(event.device)) {
            this.profile = event.person;
            if (deviceHandler != null) {
                deviceHandler.setPerson(this.profile);
            }
        }
    }

    /**
     * Every registered DeviceMaster receives the event, and only the one whose device equals
     * event.device keeps the person.
     */
    public static void postProfileEvent(Device device, Person profile) {
        final ProfileEvent event = new ProfileEvent();
        event.device = device;
        event.person = profile;
        EventBusHelper.getDefault().post(event);
    }


    /**
     * Updates the row for this device id if one exists, otherwise creates it, so repeated syncs
     * leave one record per device.
     */
    private void saveToDatabase(Device device) {
        VitalDevice vitalDevice = VitalDeviceDAO.getInstance().queryDevice(device.getId());
        if (vitalDevice == null) {
            vitalDevice = new VitalDevice();
        }
        vitalDevice.setDeviceID(device.getId());
        vitalDevice.setDeviceSN(device.getSn());
        vitalDevice.setDeviceMode(device.getModel());
        vitalDevice.setFwVersion(device.getFwVersion());
        vitalDevice.setHwVersion(device.getHwVersion());
        vitalDevice.setDeviceInfo(device.getDeviceInfo());
        VitalDeviceDAO.getInstance().put(vitalDevice);
    }

    public Device getDevice() {
        return device;
    }

    public DataHandler getDeviceHandler() {
        return deviceHandler;
    }

    /**
     * Empty or null packets are ignored. Others are decoded against the request currently at the
     * head of commandQueue, and this needs a non-null deviceHandler.
     */
    public void writeData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        deviceHandler.handleData(commandQueue.getCurrentRequest(), data);
    }

    public void setExternalListener(DataReceiveListener receiveListener) {
        this.externalListener = receiveListener;
    }

    /**
     * @return return the external listener
     */
    public DataReceiveListener getExternalListener() {
        return externalListener;
    }


    /**
     * 将命令加入队列
     */
    public void enqueueCommand(BaseCommand command) {
        // The command gets its dispatcher before it is queued.
        command.setManager(commandQueue);
        commandQueue.enqueue(command);
    }

    /**
     * 设置Notification
     */
    public void enableNotification(final NotificationRequest.NotifyCallback notifyCallback) {
        enableNotification(notifyCallback, true);
    }

    /**
     * Wraps the caller's callback on the command notify characteristic; start, complete and error
     * pass through unchanged. The log flag goes to the manager, and the completion and error lines
     * here are logged in either case.
     */
    public void enableNotification(final NotificationRequest.NotifyCallback notifyCallback, boolean log) {
        bleManager.enableNotification(device.getId(), GattUuids.COMMAND_SERVICE, GattUuids.COMMAND_NOTIFY_CHAR, new NotificationRequest.NotifyCallback() {
            @Override
            public void onStart() {
                notifyCallback.onStart();
            }

            @Override
            public void onComplete(boolean completion) {
                LogUtils.w("enableNotification onComplete: " + completion);
                notifyCallback.onComplete(completion);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("enableNotification onError(code = " + code + ", msg = " + msg + ")");
                notifyCallback.onError(code, msg);
            }
        }, log);
    }

    /**
     * 清除Notification
     */
    public void disableNotification(final Callback callback) {
        disableNotification(callback, true);
    }

    /**
     * Adapts the notify callback to a plain Callback: the completion flag is dropped and
     * onComplete always gets null.
     */
    public void disableNotification(final Callback callback, boolean log) {
        bleManager.disableNotification(device.getId(), GattUuids.COMMAND_SERVICE, GattUuids.COMMAND_NOTIFY_CHAR, new NotificationRequest.NotifyCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(boolean completion) {
                LogUtils.w("disableNotification onComplete(null)");
                callback.onComplete(null);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("disableNotification onError(code = " + code + ", msg = " + msg + ")");
                callback.onError(code, msg);
            }
        }, log);
    }


    /**
     * 读取BLE设备RSSI值
     */
    public void readRemoteRssi(final Callback callback) {
        readRemoteRssi(callback, true);
    }

    /**
     * The RSSI is returned in a map under the key "rssi"; status appears only in the log line,
     * which is printed only when log is true.
     */
    public void readRemoteRssi(final Callback callback, final boolean log) {
        bleManager.readRemoteRssi(device.getId(), new ReadRssiRequest.RssiCallback() {
            @Override
            public void onComplete(int rssi, int status) {
                if (log) LogUtils.i("readRemoteRssi onComplete(rssi = " + rssi + ", status = " + status + ")");
                Map<String, Object> params = new HashMap<>();
                params.put("rssi", rssi);
                callback.onComplete(params);
            }

            @Override
            public void onError(int code, String msg) {
                if (log) LogUtils.w("readRemoteRssi onError(code = " + code + ", msg = " + msg + ")");
                callback.onError(code, msg);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        }, log);
    }

    /**
     * Chain step after versions. On success the listener hears onEnableNotify and the serial
     * number is read next. onStart reports to RequestNotifier with this inner callback, not the
     * connect listener.
     */
    private void enableNotifications(BluetoothConnectListener connectListener) {
        enableNotification(new NotificationRequest.NotifyCallback() {
            @Override
            public void onStart() {
                RequestNotifier.notifyStart(this);
            }

            @Override
            public void onComplete(boolean completion) {
                if (connectListener != null) {
                    connectListener.onEnableNotify(device);
                }
                LogUtils.i("BluetoothConnectListener#onEnableNotify()");
                readSerialNumber(connectListener);
            }

            @Override
            public void onError(int code, String msg) {
                if (connectListener != null) {
                    connectListener.onError(device, code, msg);
                }
            }
        });
    }

    /**
     * Stores the serial number and gives the handler the serial and the hardware version read
     * earlier in readVersions, then reads device status. If the reply has no serial, no further
     * step runs and no listener is called.
     */
    private void readSerialNumber(final BluetoothConnectListener connectListener) {
        int type = 1015;

        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(type)
                        .build(),
                new Callback() {

                    @Override
                    public void onComplete(Map<String, Object> args) {
                        String deviceSn = (String) args.get("sn");
                        if (StringUtils.isEmpty(deviceSn)) {
                            return;
                        }
                        device.setSn(deviceSn);
                        deviceHandler.setUserInfo(device.getSn(), device.getHwVersion());
                        readDeviceStatus(connectListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (connectListener != null) {
                            connectListener.onError(device, code, msg);
                        }
                    }
                });

        VitalClient.getInstance().execute(command);
    }

    /**
     * The reply's contents are not used here; success only moves the chain on to the patch status
     * read.
     */
    private void readDeviceStatus(final BluetoothConnectListener connectListener) {
        int type = 1005;

        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(type)
                        .build(),
                new Callback() {

                    @Override
                    public void onComplete(Map<String, Object> args) {
                        readPatchStatus(connectListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (connectListener != null) {
                            connectListener.onError(device, code, msg);
                        }
                    }
                });

        VitalClient.getInstance().execute(command);
    }


    /**
     * The reply's "data" entry is cast to PatchStatusInfo. VV310 devices set the handler's enabled
     * flag from baseLineAlgoOpen, where null counts as true, and go straight to time sync. Other
     * devices run command 2003 first.
     */
    private void readPatchStatus(final BluetoothConnectListener connectListener) {

        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(1017)
                        .build(),
                new Callback() {

                    @Override
                    public void onComplete(Map<String, Object> args) {
                        final PatchStatusInfo patch = (PatchStatusInfo) args.get("data");

                        if (device.isVV310()) {
                            deviceHandler.setEnabled(patch.baseLineAlgoOpen == null ? true : patch.baseLineAlgoOpen);
                            syncTime(connectListener);
                        } else {
                            applyPatchSettings(patch, connectListener);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (connectListener != null) {
                            connectListener.onError(device, code, msg);
                        }
                    }
                });

        VitalClient.getInstance().execute(command);
    }


    /**
     * Either outcome continues to syncTime, so a failure here does not stop the connection.
     * Success disables the handler; failure applies baseLineAlgoOpen, where null means true.
     */
    private void applyPatchSettings(final PatchStatusInfo patch, final BluetoothConnectListener connectListener) {

        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(2003)
                        .build(),
                new Callback() {

                    @Override
                    public void onComplete(Map<String, Object> args) {
                        deviceHandler.setEnabled(false);
                        syncTime(connectListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        deviceHandler.setEnabled(patch.baseLineAlgoOpen == null ? true : patch.baseLineAlgoOpen);
                        syncTime(connectListener);
                    }
                });

        VitalClient.getInstance().execute(command);
    }


    /**
     * One timestamp is both the request's "time" parameter and the fallback that TimeSyncCallback
     * stores if the reply has no usable time.
     */
    private void syncTime(BluetoothConnectListener connectListener) {
        long time = System.currentTimeMillis();

        int type = 1006;

        final BaseCommand command = commandSender.createHandler(device, new CommandRequest.Builder()
                        .setType(type)
                        .addParam("time", time)
                        .build(),
                new TimeSyncCallback(this, time, connectListener));
        VitalClient.getInstance().execute(command);
    }


    /**
     * Copies only meaningful scan values: an empty name or an RSSI of 0 leaves the current value.
     * Example: an update with RSSI 0 and name "X" changes only the name.
     */
    public void updateFrom(Device device) {
        if (!StringUtils.isEmpty(device.getName())) {
            this.device.setName(device.getName());
        }
        if (device.getRssi() != 0) {
            this.device.setRssi(device.getRssi());
        }
    }

    /**
     * Here handle the data
     */
    private DataReceiveListener receiveListener = new DataReceiveListener() {
        // Field initializers run before the constructor body, so this listener exists before
        // createDeviceHandler passes it to a handler. Each event is forwarded only while
        // externalListener is set.
        @Override
        public void onReceiveData(Device device, Map<String, Object> args) {
            // internal inject to external
            if (externalListener != null) {
                externalListener.onReceiveData(device, args);
            }
        }

        @Override
        public void onLeadStatusChange(Device device, boolean status) {
            // When status is true, lead mode 0 is sent again before the event is forwarded.
            if (status) {
                setLeadMode(0);
            }
            // internal inject to external
            if (externalListener != null) {
                externalListener.onLeadStatusChange(device, status);
            }
        }

        @Override
        public void onBatteryChange(Device device, Map<String, Object> args) {
            // internal inject to external
            if (externalListener != null) {
                externalListener.onBatteryChange(device, args);
            }
        }

        @Override
        public void onFlashUploadFinish(Device device) {
            if (externalListener != null) {
                externalListener.onFlashUploadFinish(device);
            }
        }
    };

    /**
     * Firmware upgrade
     *
     * @param file          File
     * @param otaListener   OTAListener
     * @param foreground
     * @see OTAListener
     */
    public void startOta(File file, OTAListener otaListener, boolean foreground) {
        // Configures the updater for this device and file, adds the listener, sets the foreground
        // flag, then starts the upgrade.
        otaUpdater
                .setDevice(device)
                .setFirmwareFile(file)
                .addListener(otaListener)
                .setForeground(foreground)
                .start();
    }

}
