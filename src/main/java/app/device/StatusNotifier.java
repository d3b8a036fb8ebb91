/*
 * Posts and cancels the app's system notifications for lead-off state, battery charging and low
 * level, sustained stress, and new versions. Each kind has a lazily built NotificationHelper whose
 * builder is kept and reused, so every show call restyles it before posting under a fixed id: 1002
 * lead, 1003 battery, 1004 stress, 1006 version. Incoming battery and stress readings are checked
 * against remembered state (the last charge status, the last low-battery alert time and the start
 * of the current stress run) to decide when to post. clearAllNotifications resets that state.
 */
package app.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import app.common.NotificationHelper;
import app.common.TimeUtils2;
import app.account.AccountManager;

import com.brirotro.appsdk.model.Account;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.broadcast.StressNotificationBroadcastReceiver;
import com.brirotro.vitalscout.broadcast.VersionBroadcastReceiver;
import com.brirotro.vitalscout.ui.SplashActivity;
import com.brirotro.vitalscout.ui.setting.SettingActivitySensitivityActivity;

import java.util.concurrent.TimeUnit;

public class StatusNotifier {
    public static volatile StatusNotifier instance;
    /**
     * The last charge status seen; the notification is rebuilt only when a new reading differs
     * from it.
     */
    public BatteryInfo.ChargeStatus chargeStatus;
    /**
     * Time of the last low-battery alert in milliseconds, or null if none has been posted since
     * start or since the last clear.
     */
    public Long lowBatteryAlertTime;
    /**
     * Start of the current run of readings at or above the stress level, or null when no run is
     * open.
     */
    public Long stressStartTime;

    public NotificationHelper patchNotification;
    public NotificationHelper batteryNotification;
    public NotificationHelper stressNotification;
    public NotificationHelper versionNotification;
    public Context appContext;

    public StatusNotifier(Context context) {
        appContext = context;
    }

    /**
     * Wraps the application context so the singleton doesn't keep a caller's activity alive.
     */
    public static StatusNotifier getInstance(Context context) {
        synchronized (StatusNotifier.class) {
            if (instance == null) {
                synchronized (StatusNotifier.class) {
                    if (instance == null) {
                        instance = new StatusNotifier(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    private void showPatchNotification() {
        patchNotification = getPatchNotification();
        patchNotification.showNotification(1002);
    }

    private void updateBatteryNotification(@Nullable BatteryInfo batteryInfo) {
        if (batteryInfo == null) return;
        NotificationCompat.BigTextStyle bigTextStyle;
        // Repeated readings with the same status skip this block, so the charging messages are
        // posted once per change.
        if (chargeStatus != batteryInfo.getStatus()) {
            chargeStatus = batteryInfo.getStatus();
            batteryNotification = getBatteryNotification();
            batteryNotification.getBuilder().setContentTitle(appContext.getString(R.string.notification_title_battery_state));
            bigTextStyle = new NotificationCompat.BigTextStyle();
            if (batteryInfo.getStatus() == BatteryInfo.ChargeStatus.INCHARGING_NOT_COMPLETE) {
                bigTextStyle.bigText(appContext.getString(R.string.notification_text_in_charge_ing));
                batteryNotification.getBuilder().setStyle(bigTextStyle)
                        .setContentText(appContext.getString(R.string.notification_text_in_charge_ing))
                        .setTicker(appContext.getString(R.string.notification_text_in_charge_ing));
                // Charging, charged and low-battery messages share id 1003, so each replaces
                // whichever battery notice is showing.
                batteryNotification.showNotification(1003);
            } else if (batteryInfo.getStatus() == BatteryInfo.ChargeStatus.INCHARGING_COMPLETE) {
                bigTextStyle.bigText(appContext.getString(R.string.notification_text_in_charge_complete));
                batteryNotification.getBuilder().setStyle(bigTextStyle)
                        .setContentText(appContext.getString(R.string.notification_text_in_charge_complete))
                        .setTicker(appContext.getString(R.string.notification_text_in_charge_complete));
                batteryNotification.showNotification(1003);
            } else if (batteryInfo.getStatus() == BatteryInfo.ChargeStatus.NOT_INCHARGING) {
                // A change to not charging removes the battery notice; the low-battery check below
                // can post a new one in the same call.
                NotificationHelper.cancelNotification(appContext, 1003);
            }
        }
        if (batteryInfo.getStatus() == BatteryInfo.ChargeStatus.NOT_INCHARGING) {
            // The low-battery alert is posted only at a level of 2 or below.
            if (batteryInfo.getLevel() > 2) return;
            long nowMillis = TimeUtils2.getCurrentTime();
            // toMinutes truncates, so a new alert needs more than five whole minutes: a gap of 5
            // min 59 s gives 5 and is skipped, while 6 min gives 6 and posts. The alert therefore
            // repeats at most about every six minutes while the level stays low.
            if (lowBatteryAlertTime == null || TimeUnit.MILLISECONDS.toMinutes(nowMillis - lowBatteryAlertTime) > 5) {
                lowBatteryAlertTime = nowMillis;
                batteryNotification = getBatteryNotification();
                bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(appContext.getString(R.string.notification_text_low_battery));
                batteryNotification.getBuilder().setStyle(bigTextStyle)
                        .setContentTitle(appContext.getString(R.string.notification_title_battery_state))
                        .setContentText(appContext.getString(R.string.notification_text_low_battery))
                        .setTicker(appContext.getString(R.string.notification_text_low_battery));
                batteryNotification.showNotification(1003);
            }
        }
    }

    /**
     * Called once per stress reading. It posts a notification once the readings have stayed at or
     * above the account's stress level for its configured number of minutes, counted from the
     * first qualifying positive reading.
     */
    public void onStressChanged(int stressIndex) {

        Account account = AccountManager.loadAccount(appContext);
        // A value of 0 in the account turns the alert off; the open run, if any, is kept as it is.
        if (account.getStressNotification() == 0) return;
        int alertLevel = account.getStressLevel();
        int alertInterval = account.getStressDuration();
        // Stress counts only as positive indices (negative ones are recovery). An index below the
        // level ends the run.
        if (stressIndex < alertLevel) {
            stressStartTime = null;
            return;
        }
        long nowMillis = TimeUtils2.getCurrentTime();
        if (stressIndex > 0 && stressStartTime == null) {
            stressStartTime = nowMillis;
        }
        // A run opens only on a positive index, so with a level of 0 or less, an index between the
        // level and 0 neither starts nor ends a run.
        if (stressStartTime == null) return;
        long stressIntervalMillis = nowMillis - stressStartTime;
        int thresholdMinutes = 60 * 1000;
        // alertInterval is in minutes. With a level of 3 and a duration of 10, readings of 3 or
        // more from 08:00 on post the alert on the first reading at or after 08:10 (600,000 ms).
        long stressThresholdMillis = alertInterval * thresholdMinutes;
        if (stressIntervalMillis >= stressThresholdMillis) {
            // Clearing the start means the next alert needs a whole new interval of qualifying
            // readings.
            stressStartTime = null;
            showStressNotification(alertInterval, alertLevel);
        }
    }

    private void showStressNotification(int duration, int threshold) {
        stressNotification = getStressNotification();
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The content string is formatted with the level first, then the duration.
        bigTextStyle.bigText(appContext.getString(R.string.notification_stress_content, threshold, duration));
        stressNotification.getBuilder().setStyle(bigTextStyle)
                .setContentTitle(appContext.getString(R.string.notification_stress_title))
                .setContentText(appContext.getString(R.string.notification_stress_content, threshold, duration))
                .setTicker(appContext.getString(R.string.notification_stress_title));
        stressNotification.showNotification(1004);
    }

    /**
     * Builds the stress notification once. Tapping opens the splash screen, one action opens the
     * sensitivity settings, and the other sends a broadcast to
     * StressNotificationBroadcastReceiver.
     */
    private NotificationHelper getStressNotification() {
        if (stressNotification == null) {
            Intent stressIntent = SplashActivity.createIntent(appContext, 4);
            // Each PendingIntent has its own request code, so the system keeps them apart instead
            // of matching one to another.
            PendingIntent stressPendingIntent = PendingIntent.getActivity(appContext, 10006, stressIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent stressSensitivityIntent = new Intent(appContext, SettingActivitySensitivityActivity.class);
            PendingIntent sensitivityPendingIntent = PendingIntent.getActivity(appContext, 1000, stressSensitivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent dismissIntent = new Intent(appContext, StressNotificationBroadcastReceiver.class);
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(appContext, 10001, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            stressNotification = new NotificationHelper(appContext);
            stressNotification.createBuilder(R.mipmap.app_icon_smail, "PatchInfo", "Patch Info", 5)
                    .setAutoCancel(true)
                    .setContentIntent(stressPendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.app_icon))
                    .addAction(0, appContext.getString(R.string.notification_stress_change_settings), sensitivityPendingIntent)
                    .addAction(0, appContext.getString(R.string.notification_stress_dismiss), dismissPendingIntent);
        }
        return stressNotification;
    }

    /**
     * Builds the lead-off notification once with all its text, since nothing restyles it later;
     * later calls return the same helper.
     */
    private NotificationHelper getPatchNotification() {
        if (patchNotification == null) {
            Intent patchInfoIntent = SplashActivity.createIntent(appContext, 1);
            PendingIntent patchInfoPendingIntent = PendingIntent.getActivity(appContext, 10004, patchInfoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            patchNotification = new NotificationHelper(appContext);
            patchNotification.createBuilder(R.mipmap.app_icon_smail, "PatchInfo", "Patch Info", 5);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(appContext.getString(R.string.notification_text_lead_off));
            patchNotification.getBuilder().setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.app_icon))
                    .setAutoCancel(true)
                    .setStyle(bigTextStyle)
                    .setContentIntent(patchInfoPendingIntent)
                    .setContentTitle(appContext.getString(R.string.notification_title_lead_state))
                    .setContentText(appContext.getString(R.string.notification_text_lead_off))
                    .setTicker(appContext.getString(R.string.notification_text_lead_off));
        }
        return patchNotification;
    }

    /**
     * Only the shared parts are set here; updateBatteryNotification sets the title, text and style
     * before each post.
     */
    private NotificationHelper getBatteryNotification() {
        if (batteryNotification == null) {
            Intent batteryInfoIntent = SplashActivity.createIntent(appContext, 2);
            PendingIntent batteryInfoPendingIntent = PendingIntent.getActivity(appContext, 10005, batteryInfoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            batteryNotification = new NotificationHelper(appContext);
            batteryNotification.createBuilder(R.mipmap.app_icon_smail, "PatchInfo", "Battery Info", 5)
                    .setAutoCancel(true)
                    .setContentIntent(batteryInfoPendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.app_icon));
        }
        return batteryNotification;
    }

    /**
     * Builds the version notification once; showVersionNotification fills in its text for each
     * post.
     */
    private void prepareVersionNotification() {
        if (versionNotification == null) {
            Intent versionInfoIntent = SplashActivity.createIntent(appContext, 3);
            PendingIntent versionInfoPendingIntent = PendingIntent.getActivity(appContext, 10007, versionInfoIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent updateIntent = new Intent(appContext, VersionBroadcastReceiver.class);
            updateIntent.putExtra("type", 1);
            PendingIntent updatePendingIntent = PendingIntent.getBroadcast(appContext, 10002, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Both broadcast intents target the same receiver and differ only in the type extra,
            // which doesn't count when the system matches PendingIntents. The separate request
            // codes 10002 and 10003 are what keep the update and dismiss actions distinct.
            Intent dismissIntent = new Intent(appContext, VersionBroadcastReceiver.class);
            dismissIntent.putExtra("type", 2);
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(appContext, 10003, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            versionNotification = new NotificationHelper(appContext);
            versionNotification.createBuilder(R.mipmap.app_icon_smail, "AppInfo", "Version Info")
                    .setAutoCancel(true)
                    .setContentIntent(versionInfoPendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.app_icon))
                    .addAction(0, appContext.getString(R.string.notification_version_update), updatePendingIntent)
                    .addAction(0, appContext.getString(R.string.notification_stress_dismiss), dismissPendingIntent);
        }
    }

    /**
     * Cancels the lead, battery and stress notifications (not the version one, 1006) and clears
     * the alert timers. The next low-battery reading then alerts at once, and the next stress run
     * starts over.
     */
    public void clearAllNotifications() {
        NotificationHelper.cancelNotification(appContext, 1002);
        NotificationHelper.cancelNotification(appContext, 1003);
        NotificationHelper.cancelNotification(appContext, 1004);
        stressStartTime = null;
        lowBatteryAlertTime = null;
    }

    public void onBatteryInfoChanged(@Nullable BatteryInfo batteryInfo) {
        updateBatteryNotification(batteryInfo);
    }

    /**
     * true cancels the lead-off notice 1002; false posts it again.
     */
    public void setPatchNotificationActive(boolean active) {
        if (active) {
            NotificationHelper.cancelNotification(appContext, 1002);
        } else {
            showPatchNotification();
        }
    }

    /**
     * Each call restyles the one cached builder with the given text and reposts under id 1006,
     * replacing any version notice already shown.
     */
    public void showVersionNotification(String notificationText) {
        prepareVersionNotification();
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notificationText);
        versionNotification.getBuilder().setStyle(bigTextStyle)
                .setContentTitle(appContext.getString(R.string.notification_version_title))
                .setContentText(notificationText)
                .setTicker(notificationText);
        versionNotification.showNotification(1006);
    }
}
