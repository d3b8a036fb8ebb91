/*
 * Drives one BLE GATT link to a single device address. Connect requests move to the main handler,
 * open the GATT client, and arm a timeout on the worker handler. The GATT state callback, ACL
 * broadcasts and event-bus events then move the shared mConnectStatus between states. A successful
 * link schedules service discovery after a delay that depends on bonding, and results return
 * through the profile manager's listener. Failures go to tryReconnectWithError, which either
 * retries or closes via closeAndReset and reports an error; destroy must be called to undo the
 * receiver and event-bus registrations made in the constructor.
 */
package com.brirotro.sdk.common.ble.connect;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ble.gatt.CallbackBroadcaster;
import ble.gatt.GattProfileManager;
import ble.request.BleConnector;
import ble.request.BleRequestManager;
import ble.request.RequestNotifier;
import ble.request.RequestOptions;
import ble.ota.CharacteristicData;
import ble.ota.ConnectStateEvent;
import ble.ota.DeviceBondEvent;
import ble.ota.OtaMessage;
import ble.ota.StatusCode;
import ble.gatt.operation.ServiceDiscoveryOperation;
import ble.manager.util.BleGattUtil;
import app.log.BleLogger;
import external.bluetooth.gatt.status.GattStatusText;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.model.BleGattProfile;
import org.greenrobot.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BleConnectMaster extends BleRequestManager implements BleConnector, Handler.Callback {
    public static final String TAG = "BleConnectMaster";
    /**
     * Bundle key read by handleMessage for MSG_CONNECT_ON_DISCONNECTED; if the key is absent,
     * Bundle.getBoolean yields false.
     */
    public static final String KEY_IS_FORCE = "KEY_IS_FORCE";
    public BluetoothGatt mBluetoothGatt;
    // 0 = disconnected, 1 = connecting, 2 = connected, 3 = disconnecting, 13 = services discovered
    public volatile int mConnectStatus = 0;
    /**
     * Attempts made in the current connect round; process increments it before each attempt, and
     * it is reset to 0 on a successful link or after the retry limit is reported.
     */
    public int retryCount = 0;
    public BleConnectOptions mConnectOptions;
    public final Object mLock = new Object();
    /**
     * Set from OtaMessage events; while true, process arms the timeout but skips connectGatt.
     */
    public volatile boolean isOTAing = false;
    /**
     * True from connectOnMainThread until the first successful link; while it is true, autoConnect
     * does not lift the retry limit in tryReconnectWithError.
     */
    public volatile boolean isFirstConnect = false;

    public CallbackBroadcaster poster;
    public GattProfileManager mProfileManager;
    public BluetoothDevice device;

    /**
     * Worker-handler message codes; the timeout and discovery codes are posted delayed and removed
     * by stopConnectTiming and onPairRequest.
     */
    public static final int MSG_CONNECT_TIMEOUT = 32;
    public static final int MSG_CONNECT_ON_CONNECTED = 33;
    public static final int MSG_CONNECT_DISCOVER_SERVICE = 34;
    public static final int MSG_CONNECT_ON_DISCONNECTED = 35;

    /**
     * Reacts only to ACL broadcasts for this device's address, and only the disconnected action
     * changes state; it clears the deferral flag set in onConnectionStateChange and then closes,
     * with a possible reconnect.
     */
    public BroadcastReceiver mAclConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice removedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (removedDevice != null && removedDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                    LogUtils.d("AccessoryController", "ACL Connected Device: " + removedDevice.getName());
                }
                if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(intent.getAction())) {
                    LogUtils.d("AccessoryController", "ACL Disconnect Request Device: " + removedDevice.getName());
                }

                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    LogUtils.d("AccessoryController", "ACL Disconnected Device: " + removedDevice.getName());
                    tryToDisconnected = false;
                    tryToCloseIfReconnect();
                }
            }
        }
    };

    public BleConnectMaster(Context context, String mac) {
        super(context, mac);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        device = bluetoothAdapter.getRemoteDevice(mac);
        poster = new CallbackBroadcaster();
        // Discovery success moves the status to 13. A discovery error arrives while the status is
        // 2, so tryReconnectWithError takes its non-connecting branch, closing and reporting the
        // error without a retry.
        mProfileManager = new GattProfileManager(mac, new ServiceDiscoveryOperation.ServiceDiscoveryListener() {
            @Override
            public void onStart() {
                RequestNotifier.notifyStart(this);
            }

            @Override
            public void onDiscovered() {
                setConnectStatus(13);
                poster.onServicesDiscovered(mac);
            }

            @Override
            public void onError(int code, String msg) {
                tryReconnectWithError(code, msg);
            }
        });

        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        context.registerReceiver(mAclConnectReceiver, filter);

        // 注册事件回调
        EventBusHelper.getDefault().register(this);
    }

    /**
     * Set on the first disconnected callback. While it is set, onConnectionStateChange ignores all
     * callbacks until the ACL disconnected broadcast clears it.
     */
    public volatile boolean tryToDisconnected = false;

    private void tryToCloseIfReconnect() {
        // Captured before closeAndReset, because closeAndReset sets the status to 0; a requested
        // disconnect (status 3) is reported as forced and suppresses auto-reconnect.
        boolean isDisconnecting = mConnectStatus == 3;

        closeAndReset(true, new Runnable() {
            @Override
            public void run() {
                poster.onDisconnected(mac, isDisconnecting);

                // Auto-reconnect runs only when the drop was not requested and autoConnect is set;
                // without connect options there is nothing to reconnect with.
                if (!isDisconnecting && mConnectOptions != null && mConnectOptions.isAutoConnect()) {
                    BleGattUtil.refreshCache(mBluetoothGatt);
                    // The 3000 ms delay runs on top of the 400 ms closeAndReset delay; the
                    // callback marks the status as connecting before process runs.
                    processConnect(3000, new Runnable() {
                        @Override
                        public void run() {
                            poster.onConnecting(mac);
                            setConnectStatus(1);
                        }
                    });
                }
            }
        });
    }

    public BleGattProfile getBleGattProfile() {
        return mProfileManager.getProfile();
    }

    public int checkBleRuntime() {
        return BleRuntimeChecker.checkBleRuntime(mContext);
    }

    public boolean isDeviceConnected(String mac) {
        return BleGattUtil.isConnected(mContext, mac);
    }

    @Override
    public void connect(final BleConnectOptions options, final ConnectListener listener) {
        // Connecting always runs on the main thread, so the status checks and listener swap in
        // connectOnMainThread are not interleaved with other main-handler work.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectOnMainThread(options, listener);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_CONNECT_TIMEOUT:
                // Timeout uses code 3105; with the status still 1, this counts as a failed attempt
                // and may retry.
                tryReconnectWithError(3105, "connect time out");
                break;

            case MSG_CONNECT_DISCOVER_SERVICE:
                excuteDiscoveryService();
                break;

            case MSG_CONNECT_ON_DISCONNECTED:
                boolean isForce = data.getBoolean(KEY_IS_FORCE);
                poster.onDisconnected(mac, isForce);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 操作回调
     */
    public interface ConnectListener {

        void onError2(String mac, int code, String errorMsg);

        void onConnecting(String mac);

        void onConnected(String mac);

        void onDisconnected(String mac, boolean isForce);

        void onServicesDiscovered(String mac);

        void onRetryConnect(String mac, int connectRetry, int retryCount, long connectTimeout);
    }

    @Override
    public void disconnect() {
        // Status 3 is set before the posted disconnect so that later callbacks see a requested
        // disconnect; calls made while idle or already disconnecting do nothing.
        if (mConnectStatus != 0
                && mConnectStatus != 3) {
            setConnectStatus(3);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.disconnect();
                    }
                }
            });
        }
    }

    public void destroy() {
        // Pending messages are removed before closeAndReset posts its callback, so the final
        // cleanup callback is not cancelled here.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacksAndMessages(null);

        mContext.unregisterReceiver(mAclConnectReceiver);
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }

        closeAndReset(true, new Runnable() {
            @Override
            public void run() {
                // Runs 400 ms later on the main handler; the broadcaster and device references are
                // nulled only after the last onDisconnected is delivered.
                poster.onDisconnected(mac, true);
                mProfileManager.release();
                mConnectOptions = null;
                poster = null;
                retryCount = 0;

                device = null;
                mBluetoothGatt = null;
            }
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any state callback ends the current attempt's timeout, including failure callbacks that
        // go on to retry.
        stopConnectTiming();
        BleLogger.info(String.format(Locale.US, "onConnectionStateChange for %s: status = %d(%s), newState = %d",
                mac, status, GattStatusText.describe(status), newState));

        if (tryToDisconnected) {
            LogUtils.d(TAG, "tryToDisconnected nwo is " + tryToDisconnected);
            return;
        }

        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {

            //try to refresh
            BleGattUtil.refreshCache(gatt);

            // Connected case: the status becomes 2 and retryCount resets. Discovery waits 500 ms
            // if the device is already bonded, and 1600 ms otherwise, which leaves time for a
            // pairing request to cancel it through onPairRequest.
            setConnectStatus(2);
            poster.onConnected(mac);
            retryCount = 0;
            isFirstConnect = false;

            boolean isBonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
            int delayTime = isBonded ? 500 : 1600;
            mWorkerHandler.sendEmptyMessageDelayed(MSG_CONNECT_DISCOVER_SERVICE, delayTime);

        } else if (mConnectStatus == 1) {
            String errorMsg = "can not connect device, status = " + status + ", newState = " + newState;
            tryReconnectWithError(3106, errorMsg);

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The first disconnect only sets the flag; the close and any reconnect wait for the
            // ACL disconnected broadcast.
            if (!tryToDisconnected) {
                LogUtils.d(TAG, "tryToDisconnected: from " + tryToDisconnected + " to " + true);
                tryToDisconnected = true;
            } else {
                tryToCloseIfReconnect();
            }
        } else {
            tryToCloseIfReconnect();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void onConnectionUpdated(int interval, int latency, int timeout) {

    }

    @Override
    public boolean isConnected() {
        return isDeviceConnected(mac);
    }

    @Override
    public boolean isConnecting() {
        return mConnectStatus == 1;
    }

    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getDeviceProfile() {
        return mProfileManager.getCharacteristicMap();
    }

    public BluetoothGattCharacteristic getCharacter(UUID serviceUUID, UUID charUUID) {
        return mProfileManager.getCharacteristic(serviceUUID, charUUID);
    }

    public void setConnectStatus(int status) {
        BleLogger.info(String.format("setConnectStatus status = " + status));

        mConnectStatus = status;
    }

    public int getConnectStatus() {
        return mConnectStatus;
    }

    private void connectOnMainThread(BleConnectOptions options, final ConnectListener listener) {
        int checkResult = checkBleRuntime();

        // Replaces all earlier listeners with this one and fires onConnecting before any check. A
        // failing runtime check therefore produces onConnecting followed by onError2.
        poster.clearListeners();
        poster.addListener(listener);
        poster.onConnecting(mac);

        if (checkResult != 0) {
            poster.onError2(mac, checkResult, "runtime checking not pass, code = " + checkResult);
            return;
        }
        // These guards apply only when a listener is given. Status 0 or 13, or a null listener,
        // falls through and starts a fresh connect that closes any existing GATT client first.
        if (mConnectStatus == 1 && listener != null) {
            poster.onError2(mac, 3106, "pre-connect is on connecting");
            return;
        } else if (mConnectStatus == 3 && listener != null) {
            poster.onError2(mac, 3106, "pre-connect is on disconnecting");
            return;
        } else if (mConnectStatus == 2 && listener != null) {
            poster.onConnected(mac);
            return;
        }

        isFirstConnect = true;
        this.mConnectOptions = options;
        setConnectStatus(1);
        // Short delay before the first attempt; retries use 200 ms and auto-reconnects use 3000
        // ms.
        processConnect(300, null);
    }

    private void closeAndReset(boolean clearCache, Runnable callback) {
        // Holding the lock keeps the cancel, close and status reset together. The callback runs
        // 400 ms later on the main handler, so listeners hear of the close only after the status
        // is already 0.
        synchronized (mLock) {
            if (clearCache && BleGattUtil.hasCache(mac)) {
                BleGattUtil.clearCache(mac);
            }
            dispatcher.cancelAll();
            currentRequest = null;
            closeWithoutStatusChange();
            setConnectStatus(0);

            if (callback != null) {
                mMainHandler.postDelayed(callback, 400L);
            }
        }
    }

    private void closeWithoutStatusChange() {
        // Exceptions from refresh or close are swallowed so that closeAndReset still resets the
        // status.
        try {
            if (mBluetoothGatt != null) {
                BleGattUtil.refreshCache(mBluetoothGatt);
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void excuteDiscoveryService() {
        // Discovery runs as a queued dispatcher operation, so closeAndReset's cancelAll also
        // aborts an in-flight discovery.
        final RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(true).build();
        ServiceDiscoveryOperation operation = new ServiceDiscoveryOperation(mac, options, mProfileManager);
        operation.setOptions(mConnectOptions);
        dispatcher.enqueue(operation);
    }

    private long getTimeoutInMillis() {
        // Falls back to 30000 ms when no options have been set.
        return mConnectOptions != null ? mConnectOptions.getConnectTimeout() : 30000L;
    }

    private void processConnect(final long delayTime, final Runnable callback) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.run();
                // Each attempt clears queued operations and closes any previous GATT client, so at
                // most one client from this class is open at a time.
                dispatcher.cancelAll();
                closeWithoutStatusChange();
                process();
            }
        }, delayTime);
    }

    private void process() {
        // Counted before the OTA and runtime checks, so a skipped or failed attempt still uses up
        // a retry.
        retryCount++;

        //time out parameter from user
        startConnectTiming();

        // During OTA the timeout stays armed; when it fires, tryReconnectWithError runs with
        // status 1 and retries or gives up.
        if (isOTAing) return;

        BleLogger.info(String.format(Locale.US, "connect for %s", mac));

        int checkResult = checkBleRuntime();
        if (checkResult != BleRuntimeChecker.CHECK_RESULT_OK) {
            BleLogger.error(String.format(Locale.US, "connect on error, ble runtime check failed for %s", mac));
            tryReconnectWithError(3106, "ble runtime check failed");
            return;
        }

        // API 23 and above forces the LE transport; both branches pass autoConnect=false to
        // connectGatt, and reconnecting is done by this class instead.
        if (Build.VERSION.SDK_INT >= 23) {
            mBluetoothGatt = device.connectGatt(mContext, false, this, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(mContext, false, this);
        }
        if (mBluetoothGatt == null) {
            BleLogger.error(String.format(Locale.US, "connect failed: connectGatt return null!"));
            tryReconnectWithError(3101, "can not open Gatt");
            return;
        }
        mProfileManager.setGatt(mBluetoothGatt);
        BleGattUtil.refreshCache(mBluetoothGatt);

    }

    private void tryReconnectWithError(final int errorCode, final String errorMsg) {
        // Outside the connecting state there is no retry: close, then report the given code.
        if (mConnectStatus != 1) {
            closeAndReset(true, new Runnable() {
                @Override
                public void run() {
                    poster.onError2(mac, errorCode, errorMsg);
                }
            });
        } else if (retryCount >= mConnectOptions.getConnectRetry()
                && mConnectOptions.getConnectRetry() != BleConnectOptions.CONNECT_RETRY_INFINITY
                && !(mConnectOptions.isAutoConnect() && !this.isFirstConnect)) {
            closeAndReset(true, new Runnable() {
                @Override
                public void run() {
                    retryCount = 0;
                    poster.onError2(mac, errorCode, "over retry count: " + mConnectOptions.getConnectRetry());
                }
            });
        } else {
            //try to reconnect
            poster.onRetryConnect(mac, mConnectOptions.getConnectRetry(), retryCount, mConnectOptions.getConnectTimeout());
            processConnect(200L, null);
        }
    }

    public void startConnectTiming() {
        // Removing first keeps at most one timeout pending, restarting the countdown on each
        // attempt.
        mWorkerHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, getTimeoutInMillis());
    }

    public void stopConnectTiming() {
        mWorkerHandler.removeMessages(MSG_CONNECT_TIMEOUT);
    }

    @Subscribe
    public void onPairRequest(DeviceBondEvent bondEvent) {
        // A pairing request cancels the scheduled discovery; the BOND_BONDED case in
        // onBondStateChange schedules it again.
        mWorkerHandler.removeMessages(MSG_CONNECT_DISCOVER_SERVICE);
    }

    @Subscribe
    public void onBluetoothStateChange(StatusCode status) {
        final int innerState = status.code;
        switch (innerState) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF: {
                // Clears the cache flag as false, so the GATT cache entry for this address
                // survives a Bluetooth shutdown.
                closeAndReset(false, new Runnable() {
                    @Override
                    public void run() {
                        poster.onError2(mac, BleCode.BLUETOOTH_NOT_ENABLED, "bluetooth not enable");
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onBondStateChange(ConnectStateEvent stateEvent) {
        Intent intent = (Intent) stateEvent.getParam("intent");
        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) return;
        switch (device.getBondState()) {

            case BluetoothDevice.BOND_BONDING:
                LogUtils.i(TAG, device.getName() + " bond_bonding");
                break;

            case BluetoothDevice.BOND_BONDED: {
                LogUtils.i(TAG, device.getName() + " bond_bonded");
                boolean isPairRequested = device.getBondState() == BluetoothDevice.BOND_BONDED;
                int delayTime = isPairRequested ? 1600 : 500;
                mWorkerHandler.sendEmptyMessageDelayed(MSG_CONNECT_DISCOVER_SERVICE, delayTime);
                break;
            }

            case BluetoothDevice.BOND_NONE: {
                LogUtils.i(TAG, device.getName() + " bond_none");
                // Losing the bond closes the link and reports 3107 after the usual 400 ms delay.
                closeAndReset(false, new Runnable() {
                    @Override
                    public void run() {
                        poster.onError2(mac, 3107, "user canceled pair device");
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    @Subscribe
    public void onOTAEvent(OtaMessage otaMessage) {
        // The event's action holds the target address. Any detail other than OTA_START for this
        // address clears the flag.
        if (mac.equalsIgnoreCase(otaMessage.action)) {
            isOTAing = otaMessage.detail.equalsIgnoreCase("OTA_START");
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Read on the GATT callback thread; the event is built and posted later from the worker
        // handler.
        final byte[] value = characteristic.getValue();

        LogUtils.v(device.getAddress() + ", data▌: " + ByteUtils.getRawData(value));

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                CharacteristicData charData = new CharacteristicData();
                charData.characteristic = characteristic;
                charData.device = device;
                charData.value = value;

                EventBusHelper.getDefault().post(charData);
            }
        });
    }
}
