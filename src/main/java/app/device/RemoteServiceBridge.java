/*
 * Connects this process to one remote client over Android Messenger IPC. Incoming messages arrive
 * on the main thread at incomingMessenger; there each message's replyTo becomes the client, and
 * its what code picks a device, account or data action. Device and command events from
 * DeviceManager and DeviceCommands are observed from the constructor and go back out through
 * sendMessage, each with its own code and bundle key. Incoming and outgoing codes are separate
 * numberings, so the same number means different things in each direction.
 */
package app.device;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.AccountManager;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.bluetooth.SavedDevice;
import app.device.service.ServiceCallback;
import app.model.SleepSegment;
import app.model.TimeRange;
import app.sleep.analysis.DataDispatcher;
import app.sleep.analysis.DataUploader;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.FlashState;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

public class RemoteServiceBridge implements ServiceCallback {
    public static volatile RemoteServiceBridge instance;
    public Context context;
    /**
     * The client that pushes go to. It is null until a message arrives, after a send fails or
     * after reset, and pushes are dropped while it is null.
     */
    public Messenger remoteMessenger;
    public static final String TAG = "h";

    public RemoteServiceBridge(Context context) {
        this.context = context;
        // Connection, command and flash events that arrive as null are filtered out, since their
        // forward methods take non-null values; health, device info and battery values are passed
        // through even when null.
        DeviceManager.getInstance(context).connectionStateSubject.registerObserver(new Observer<ConnectionState>() {
            @Override
            public void onChanged(@Nullable ConnectionState connectionState) {
                if (connectionState == null) return;
                onConnectionState(connectionState);
            }
        });
        DeviceCommands.getInstance(context).resultDispatcher.registerObserver(new Observer<CommandResult>() {
            @Override
            public void onChanged(@Nullable CommandResult result) {
                if (result == null) return;
                onCommandMap(result);
            }
        });
        DeviceManager.getInstance(context).addHealthObserver(new Observer<ProcessedHealthData>() {
            @Override
            public void onChanged(@Nullable ProcessedHealthData healthData) {
                onHealthData(healthData);
            }
        });
        DeviceManager.getInstance(context).flashStateSubject.registerObserver(new Observer<FlashState>() {
            @Override
            public void onChanged(@Nullable FlashState flashState) {
                if (flashState == null) return;
                onFlashState(flashState);
            }
        });
        DeviceManager.getInstance(context).deviceInfoSubject.registerObserver(new Observer<SavedDevice>() {
            @Override
            public void onChanged(@Nullable SavedDevice versionData) {
                onSessionStart(versionData);
            }
        });
        DeviceManager.getInstance(context).batteryInfoSubject.registerObserver(new Observer<BatteryInfo>() {
            @Override
            public void onChanged(@Nullable BatteryInfo batteryInfo) {
                onBatteryInfo(batteryInfo);
            }
        });
    }

    /**
     * Pushes the current connection, connected device, flash state and stored version info to the
     * client.
     */
    private void syncAllState() {
        onConnectionState(DeviceConnectionManager.connectionState);
        // Device details go out only while connected; the other three values are sent in every
        // state.
        if (DeviceConnectionManager.connectionState == ConnectionState.connected) {
            onConnected(DeviceConnectionManager.connectedDevice);
        }
        onFlashState(DeviceConnectionManager.flashState);
        onSessionStart(DeviceConnectionManager.deviceInfo);
    }

    @Override
    public void clearAccount(Account accountDto) {
        if (accountDto == null) return;
        AccountManager accountManager = AccountManager.getInstance(context);
        accountManager.login(accountDto);
        // getInstance is called for its effect only; the returned dispatcher is not kept.
        DataDispatcher.getInstance(context);
        DataUploader.getInstance(context).startTimer();
    }

    @Override
    public void requestVersionInfo() {
        DeviceManager.getInstance(context).disconnect2(null);
    }

    @Override
    public void requestConnection() {
        DeviceManager mDeviceManager = DeviceManager.getInstance(context);
        // Re-sends the stored device info to the client under outgoing code 4.
        onSessionStart(DeviceConnectionManager.deviceInfo);
    }

    @Override
    public void requestConnectedDevice() {
        AccountManager.getInstance(context).logout();
    }

    @Override
    public void clearLocalData() {
        // Only notifies the client, with outgoing code 9 and an empty bundle.
        sendMessage(9, new Bundle());
    }

    @Override
    public void requestStop() {
        DeviceCommands.getInstance(context).cancelUploadFlash(null);
    }

    /**
     * The binder a client binds to; messages sent through it land in incomingMessenger's handler.
     */
    public IBinder getBinder() {
        return incomingMessenger.getBinder();
    }

    @Override
    public void requestHealth() {
        DeviceCommands.getInstance(context).checkPatchStatus(null);
    }

    public final Messenger incomingMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The latest sender always becomes the client, so only one client receives pushes. A
            // message without replyTo sets it to null and silences pushes until a later message
            // carries one.
            remoteMessenger = msg.replyTo;
            Bundle dataBundle = msg.getData();
            // Incoming codes: 1 push all state, 2 connect to the device in the "device" extra, 3
            // reconnect the last device, 4 disconnect, 5 resend device info, 8 check patch status,
            // 9 cancel the flash upload, 10 update the account from "user" and flush results, 11
            // log in with "user" (nothing if it is absent), 12 log out, 13 stop connecting. Any
            // other code, such as 6 or 7, is ignored.
            switch (msg.what) {
                case 1:
                    syncState(RemoteServiceBridge.this);
                    break;
                case 2:
                    // getSerializable returns null if the extra is missing, and the cast then
                    // passes null on to connect2.
                    setDevice((Device) dataBundle.getSerializable("device"));
                    break;
                case 3:
                    requestHealthSave();
                    break;
                case 4:
                    requestVersionInfo();
                    break;
                case 5:
                    requestConnection();
                    break;
                case 8:
                    requestHealth();
                    break;
                case 9:
                    requestStop();
                    break;
                case 10:
                    syncAccount((Account) dataBundle.getSerializable("user"));
                    break;
                case 11:
                    clearAccount((Account) dataBundle.getSerializable("user"));
                    break;
                case 12:
                    requestConnectedDevice();
                    break;
                case 13:
                    requestLastError();
                    break;
            }
            super.handleMessage(msg);
        }
    });

    /**
     * On logout: pushes the cleared state to the client, then reset drops the client until it
     * sends again.
     */
    public void clearState() {
        syncAllState();
    }

    public void reset() {
        remoteMessenger = null;
    }

    public static void syncState(RemoteServiceBridge remoteServiceBridge) {
        remoteServiceBridge.syncAllState();
    }

    public static RemoteServiceBridge getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteServiceBridge.class) {
                if (instance == null) {
                    // Stores the application context, so the process-wide instance holds no
                    // activity.
                    instance = new RemoteServiceBridge(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    @Override
    public void requestHealthSave() {
        DeviceManager.getInstance(context).reconnectLastDevice();
    }

    @Override
    public void requestLastError() {
        DeviceManager.getInstance(context).stopConnecting();
    }

    @Override
    public void syncAccount(Account accountDto) {
        AccountManager.getInstance(context).updateAccount(accountDto);
        DataDispatcher.getInstance(context).flushResults();
    }

    @Override
    public void setDevice(Device device) {
        DeviceManager.getInstance(context).connect2(device);
    }

    @Override
    public void onConnected(@NonNull Device device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        sendMessage(12, bundle);
    }

    @Override
    public void onCommandMap(CommandResult mCommandMap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("commandMap", mCommandMap);
        sendMessage(7, bundle);
    }

    @Override
    public void onBatteryInfo(@Nullable BatteryInfo batteryInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("batteryData", batteryInfo);
        sendMessage(1, bundle);
    }

    @Override
    public void onSessionStart(@Nullable SavedDevice mVersionData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("versionData", mVersionData);
        sendMessage(4, bundle);
    }

    @Override
    public void onConnectionState(@NonNull ConnectionState connectionData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("connectionData", connectionData);
        sendMessage(5, bundle);
    }

    @Override
    public void onHealthData(@Nullable ProcessedHealthData healthData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("healthData", healthData);
        sendMessage(8, bundle);
    }

    /**
     * onSessionRange and onSleepSegment are reached from SleepDataSync when its isSpo2 flag is
     * true.
     */
    @Override
    public void onSessionRange(TimeRange timeRange) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", timeRange);
        sendMessage(10, bundle);
    }

    @Override
    public void onSleepSegment(SleepSegment sleepSegment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", sleepSegment);
        sendMessage(11, bundle);
    }

    @Override
    public void onFlashState(@NonNull FlashState flashState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("flashState", flashState);
        sendMessage(6, bundle);
    }

    @Override
    public void onError(int errorType) {
        Bundle bundle = new Bundle();
        // Unlike the other pushes, the value goes in as an int rather than a Serializable.
        bundle.putInt("error", errorType);
        sendMessage(13, bundle);
    }

    @Override
    public void onSyncStatus(boolean status) {
        Bundle bundle = new Bundle();
        // The boolean is autoboxed and stored as a Serializable.
        bundle.putSerializable("data", status);
        sendMessage(14, bundle);
    }

    @Override
    public void onHealthDataSaved(@NonNull ProcessedHealthData healthData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("healthData", healthData);
        sendMessage(2, bundle);
    }

    @Override
    public void onProcessedHealth(@NonNull ProcessedHealthData healthData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("healthData", healthData);
        sendMessage(3, bundle);
    }

    /**
     * Outgoing codes and keys: 1 battery "batteryData", 2 saved health and 3 processed health
     * "healthData", 4 "versionData", 5 "connectionData", 6 "flashState", 7 "commandMap", 8 live
     * health "healthData", 9 empty bundle, 10 session range and 11 sleep segment "data", 12
     * "device", 13 int "error", 14 sync status "data".
     */
    private void sendMessage(int what, Bundle bundle) {
        // The message is created with no target handler; it is delivered to the client's
        // Messenger.
        Message msg = Message.obtain(null, what);
        msg.setData(bundle);
        try {
            // With no client the message is dropped, not queued.
            if (remoteMessenger != null) remoteMessenger.send(msg);
        } catch (RemoteException e) {
            // A RemoteException, as when the client process has died, drops the client until a new
            // incoming message brings a replyTo.
            remoteMessenger = null;
        }
    }
}
