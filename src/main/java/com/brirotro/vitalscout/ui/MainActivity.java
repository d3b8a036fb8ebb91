package com.brirotro.vitalscout.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.dashboard.DashboardLandFragment;
import app.dashboard.MainPortraitFragment;
import app.databinding.MainActivityBaseBinding;
import app.device.DeviceManager;
import app.device.service.DeviceLiveData;
import app.device.service.TransmissionServiceClient;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.broadcast.ClientCheckConnectBroadcastReceiver;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.server.WalkWorker;
import com.brirotro.vitalscout.ui.setting.SetProfileActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The main screen: hosts MainPortraitFragment (dashboard, notes and settings tabs), or in landscape
 * DashboardLandFragment with today's chart. It starts the
 * device layer the first time, and the profile setup after a new account (needsProfileSetup).
 */
public class MainActivity extends DataBindBaseActivity<MainActivityBaseBinding> {

    /**
     * A fixed 24 hours; a local day across a DST change is 23 or 25 hours.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Set when an account was just created: the first-run chain (profile, goals, pairing) runs
     * until it is cleared.
     */
    public static boolean needsProfileSetup;
    /**
     * The day shown: local midnight today and one day later.
     */
    public static long dayStartMillis;
    public static long dayEndMillis;
    public static MainActivity sCurrentInstance;
    /**
     * This is static, so it lasts for the process: recreating the activity does not start the
     * device layer again.
     */
    public static boolean deviceLayerStarted;

    /**
     * The tab shown: 0 dashboard, 1 notes, 2 settings.
     */
    public int currentFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        sCurrentInstance = this;
        // The SDK behind the device layer opens its store and Bluetooth receivers once per process.
        if (!deviceLayerStarted) {
            DeviceLiveData.getInstance(this).initialize();
            DeviceManager.getInstance(this).initialize();
            TransmissionServiceClient.getInstance(this).bindService();
            // Screen unlock and charger changes let the app resume the last device, as the service does.
            IntentFilter connectFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            connectFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            connectFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Registered on the application context so the receiver outlives this activity; the
            // flag keeps it to one registration.
            getApplicationContext().registerReceiver(new ClientCheckConnectBroadcastReceiver(), connectFilter);
            // KEEP leaves an already enqueued "WalkWorker" unchanged. 15 minutes is WorkManager's
            // minimum periodic interval.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("WalkWorker", ExistingPeriodicWorkPolicy.KEEP,
                    new PeriodicWorkRequest.Builder(WalkWorker.class, 15, TimeUnit.MINUTES).build());
            deviceLayerStarted = true;
        }
    }

    @Override
    public void initData() {
        // Local midnight of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dayStartMillis = calendar.getTimeInMillis();
        dayEndMillis = dayStartMillis + ONE_DAY_MILLIS;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Fragment shown = getSupportFragmentManager().findFragmentById(binding.rootFrame.getId());
        // instanceof binds tighter than !=. The fragment is replaced only when none is shown or
        // the restored one does not match the current orientation.
        if (shown == null || shown instanceof DashboardLandFragment != landscape) {
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.rootFrame.getId(), landscape
                            ? DashboardLandFragment.newInstance(DataType.DEFAULT, dayStartMillis, dayEndMillis)
                            : MainPortraitFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onViewReady() {
        // Every onViewReady opens the profile screen again while the flag stays set.
        if (needsProfileSetup) {
            startActivity(new Intent(this, SetProfileActivity.class));
        }
    }

    public void showFragment(int index) {
        // This only records the index.
        currentFragment = index;
    }

    @Override
    protected void onDestroy() {
        // This is cleared only if it still points here, so a newer instance is not cleared by an
        // older one's destroy.
        if (sCurrentInstance == this) {
            sCurrentInstance = null;
        }
        super.onDestroy();
    }
}
