/*
 * Keeps a foreground service running for patch data transmission. onCreate registers for
 * login-state events, builds the notification, registers a receiver for unlock and power plug or
 * unplug broadcasts, and enters the foreground; onDestroy undoes both registrations. Start
 * commands may carry a "user" account to log in and a "device" to connect, and binding clients get
 * the binder from RemoteServiceBridge. A logout event or a null state disconnects the device and
 * clears and resets the bridge.
 */
package com.brirotro.vitalscout.server;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import app.common.NotificationHelper;
import app.device.DeviceManager;
import app.device.RemoteServiceBridge;
import app.account.AccountManager;
import app.account.LoginState;
import app.bluetooth.ConnectionCallback;

import com.brirotro.appsdk.model.Account;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.broadcast.ServerCheckConnectBroadcastReceiver;
import com.brirotro.vitalscout.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransmissionServer extends Service {


    /**
     * Built in onCreate, which has to happen before startForegroundNotification uses it.
     */
    public Notification notification;
    public ServerCheckConnectBroadcastReceiver connectReceiver = new ServerCheckConnectBroadcastReceiver();

    /**
     * Registered once in onCreate and removed in onDestroy; registering again without
     * unregistering would leave a second registration.
     */
    private void registerConnectReceiver() {
        IntentFilter connectIntent = new IntentFilter();
        connectIntent.addAction(Intent.ACTION_USER_PRESENT);
        connectIntent.addAction(Intent.ACTION_POWER_CONNECTED);
        connectIntent.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(connectReceiver, connectIntent);
    }

    private void unregisterConnectReceiver() {
        unregisterReceiver(connectReceiver);
    }

    public void startForegroundNotification() {
        // 1005 is the id of the ongoing notification; stopForegroundNotification passes true so
        // the notification is removed as well.
        startForeground(1005, notification);
    }

    public void stopForegroundNotification() {
        stopForeground(true);
    }

    public TransmissionServer() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return RemoteServiceBridge.getInstance(this).getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Request code 1000 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with that
        // code and creates a new one, so tapping the notification opens SplashActivity.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, 1000,
                SplashActivity.createIntent(this, 0),
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.createBuilder(R.mipmap.app_icon_smail, "Transmission", "Patch Data Transmission", 2)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(notificationIntent)
                .setContentText(getString(R.string.notification_service_bluetooth_trans_data));
        notification = notificationHelper.buildNotification();

        registerConnectReceiver();

        // Called last so the notification is already built when the service enters the foreground.
        startForegroundNotification();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterConnectReceiver();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginState(LoginState state) {
        if (state == null || state == LoginState.UNLOGIN) {
            DeviceManager.getInstance(this).disconnect2((ConnectionCallback) null);
            RemoteServiceBridge.getInstance(this).clearState();
            RemoteServiceBridge.getInstance(this).reset();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each extra is optional and checked on its own, and the null checks matter because a
        // sticky restart can deliver a null intent.
        if (intent != null && intent.hasExtra("user")) {
            Account user = (Account) intent.getSerializableExtra("user");
            if (user != null) {
                AccountManager.getInstance(this).login(user);
            }
        }
        if (intent != null && intent.hasExtra("device")) {
            Device device = (Device) intent.getSerializableExtra("device");
            if (device != null) {
                DeviceManager.getInstance(this).connect2(device);
            }
        }
        return START_STICKY; // 被销毁后再重启
    }

}
