/*
 * Singleton bridge between the app and the TransmissionServer service over Messenger IPC. Commands
 * leave through sendMessage as a Message whose what is a command code, with an optional Bundle and
 * with replyTo set to replyMessenger so the server can answer. Replies arrive on the main looper,
 * are unpacked by what code and Bundle key, and are forwarded to DeviceLiveData or DeviceCommands.
 * Nothing is sent until bindService has led to onServiceConnected; while serviceMessenger is null,
 * every request is silently dropped.
 */
package app.device.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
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
import app.bluetooth.SavedDevice;
import app.device.CommandResult;
import app.device.DeviceCommands;
import app.model.SleepSegment;
import app.model.TimeRange;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.FlashState;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.server.TransmissionServer;

public class TransmissionServiceClient implements ServiceCallback {

    public static final String TAG = "b";

    // singleton instance
    public static volatile TransmissionServiceClient instance;

    /**
     * Application context from getInstance, used for intents, binding and the other singletons.
     */
    public Context context;

    /**
     * Set in onServiceConnected and cleared on disconnect or stopService; sendMessage checks it
     * before each send.
     */
    public Messenger serviceMessenger;

    /**
     * The handler runs on the main looper, so every on* call, and the DeviceLiveData hook behind
     * it, runs on the main thread. Each code reads its own Bundle key, and codes 10, 11 and 14 all
     * read "data"; an unlisted code only reaches super.handleMessage. A missing key yields null
     * from getSerializable, which the cast passes through.
     */
    public final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    TransmissionServiceClient.this.onBatteryInfo((BatteryInfo) bundle.getSerializable("batteryData"));
                    break;
                case 3:
                    TransmissionServiceClient.this.onProcessedHealth((ProcessedHealthData) bundle.getSerializable("healthData"));
                    break;
                case 2:
                    TransmissionServiceClient.this.onHealthDataSaved((ProcessedHealthData) bundle.getSerializable("healthData"));
                    break;
                case 8:
                    TransmissionServiceClient.this.onHealthData((ProcessedHealthData) bundle.getSerializable("healthData"));
                    break;
                case 5:
                    TransmissionServiceClient.this.onConnectionState((ConnectionState) bundle.getSerializable("connectionData"));
                    break;
                case 4:
                    TransmissionServiceClient.this.onSessionStart((SavedDevice) bundle.getSerializable("versionData"));
                    break;
                case 6:
                    TransmissionServiceClient.this.onFlashState((FlashState) bundle.getSerializable("flashState"));
                    break;
                case 14:
                    TransmissionServiceClient.this.onSyncStatus(bundle.getBoolean("data"));
                    break;
                case 12:
                    TransmissionServiceClient.this.onConnected((Device) bundle.getSerializable("device"));
                    break;
                case 7:
                    TransmissionServiceClient.this.onCommandMap((CommandResult) bundle.getSerializable("commandMap"));
                    break;
                case 10:
                    TransmissionServiceClient.this.onSessionRange((TimeRange) bundle.getSerializable("data"));
                    break;
                case 11:
                    TransmissionServiceClient.this.onSleepSegment((SleepSegment) bundle.getSerializable("data"));
                    break;
                case 13:
                    TransmissionServiceClient.this.onError(bundle.getInt("error"));
                    break;
            }
            super.handleMessage(msg);
        }
    });

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service binder; from now on sendMessage delivers instead of dropping.
            serviceMessenger = new Messenger(service);
            // Requests issued before binding were dropped, so the first commands go out here:
            // battery info (code 1), the stored account under code 11, then code 3.
            requestBatteryInfo();
            clearAccount(AccountManager.loadAccount(context));
            requestHealthSave();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process dies, not on unbind; later requests
            // are dropped until the service reconnects.
            serviceMessenger = null;
        }
    };

    public static TransmissionServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (TransmissionServiceClient.class) {
                if (instance == null) {
                    instance = new TransmissionServiceClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public TransmissionServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public void clearLocalData() {
        AccountManager.getInstance(context).logout();
    }

    public void startTransmission(Device device) {
        Intent startIntent = new Intent(context, TransmissionServer.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("device", device);
        startIntent.putExtra("user", AccountManager.loadAccount(context));
        // From API 26 a background app must use startForegroundService, and the started service
        // then has to call startForeground shortly afterwards.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }
    }

    public void bindService() {
        Intent bindIntent = new Intent(context, TransmissionServer.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection arrives asynchronously in
        // onServiceConnected.
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Same as startTransmission but without a device extra, so only the account goes to the
     * service.
     */
    public void startService() {
        Intent startIntent = new Intent(context, TransmissionServer.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("user", AccountManager.loadAccount(context));
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }
    }

    public void stopService() {
        Intent startIntent = new Intent(context, TransmissionServer.class);
        context.stopService(startIntent);
        // Cleared here so later requests are dropped right away.
        serviceMessenger = null;
    }

    public void unbindService() {
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound;
                // the exception is caught and printed.
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void syncAccount(Account account) {
        Bundle bundle = new Bundle();
        // Sends the account stored by AccountManager under "user" with code 10.
        bundle.putSerializable("user", AccountManager.loadAccount(context));
        sendMessage(10, bundle);
    }

    @Override
    public void requestHealth() {
        sendMessage(8);
    }

    @Override
    public void requestLastError() {
        sendMessage(13);
    }

    @Override
    public void requestVersionInfo() {
        // Code 4 is sent with an empty Bundle rather than none.
        sendMessage(4, new Bundle());
    }

    @Override
    public void requestStop() {
        sendMessage(9);
    }

    @Override
    public void requestConnection() {
        sendMessage(5);
    }

    @Override
    public void requestConnectedDevice() {
        sendMessage(12);
    }

    @Override
    public void requestHealthSave() {
        sendMessage(3);
    }

    public void requestBatteryInfo() {
        sendMessage(1);
    }

    @Override
    public void clearAccount(Account account) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", AccountManager.loadAccount(context));
        sendMessage(11, bundle);
    }

    /**
     * Reply handlers from here on only forward to DeviceLiveData hooks, which do the publishing.
     */
    @Override
    public void onSessionStart(@Nullable SavedDevice device) {
        DeviceLiveData.getInstance(context).onSessionStart(device);
    }

    @Override
    public void onBatteryInfo(@Nullable BatteryInfo info) {
        DeviceLiveData.getInstance(context).setBatteryInfo(info);
    }

    @Override
    public void onProcessedHealth(@NonNull ProcessedHealthData data) {
        // Code 3 replies land here and insert the reading in order into the day cache; code 2
        // replies, through onHealthDataSaved, trim and append instead.
        DeviceLiveData.getInstance(context).turnFlashOn(data);
    }

    @Override
    public void onSyncStatus(boolean status) {
        // resetConnection also clears the latest cached reading.
        DeviceLiveData.getInstance(context).resetConnection(status);
    }

    @Override
    public void onFlashState(@NonNull FlashState state) {
        DeviceLiveData.getInstance(context).setFlashState(state);
    }

    @Override
    public void onConnected(@NonNull Device device) {
        // Handled by DeviceConnectionManager.saveConnectedDevice, which DeviceLiveData does not
        // override.
        DeviceLiveData.getInstance(context).saveConnectedDevice(device);
    }

    @Override
    public void onHealthDataSaved(@NonNull ProcessedHealthData data) {
        DeviceLiveData.getInstance(context).turnFlashOff(data);
    }

    @Override
    public void onConnectionState(@NonNull ConnectionState state) {
        DeviceLiveData.getInstance(context).onConnectionState(state);
    }

    @Override
    public void onHealthData(@Nullable ProcessedHealthData data) {
        DeviceLiveData.getInstance(context).publishHealthData(data);
    }

    @Override
    public void onSessionRange(TimeRange range) {
        DeviceLiveData.getInstance(context).onSessionRange(range);
    }

    @Override
    public void onSleepSegment(SleepSegment data) {
        DeviceLiveData.getInstance(context).onSleepSegment(data);
    }

    @Override
    public void onError(int reason) {
        // Error codes from reply 13 are treated as a lost device and posted on EventBus as an
        // IntHolder.
        DeviceLiveData.getInstance(context).onDeviceLost(reason);
    }

    @Override
    public void onCommandMap(CommandResult result) {
        // Command results bypass DeviceLiveData and go to the observers of DeviceCommands'
        // resultDispatcher.
        DeviceCommands.getInstance(context).resultDispatcher.notifyChanged(result);
    }

    @Override
    public void setDevice(Device device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        // DeviceLiveData.connectDevice reaches the service through this code 2 message.
        sendMessage(2, bundle);
    }

    private void sendMessage(int messageCode) {
        if (serviceMessenger == null) {
            return;
        }
        // Message.obtain reuses a pooled Message, and replyTo lets the server address its replies
        // to this client.
        Message message = Message.obtain(null, messageCode);
        message.replyTo = replyMessenger;
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendMessage(int messageCode, Bundle bundle) {
        if (serviceMessenger == null) {
            return;
        }
        Message message = Message.obtain(null, messageCode);
        // Same as the one-argument form but attaches the Bundle; each caller builds a fresh
        // Bundle.
        message.setData(bundle);
        message.replyTo = replyMessenger;
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
