/*
 * Starts sleep-data queries for the saved account and routes analyzed sleep ranges to a listener.
 * syncSleepData guards itself with the static syncing flag, which SleepDataCallback or
 * SleepDataSaveTask clears once the batch ends; fetchSleepData queries the same window without the
 * flag. Both callbacks queue their analysis on one single-thread executor, so batches are analyzed
 * one at a time in the order they arrive.
 */
package app.device;

import android.content.Context;

import app.account.AccountManager;
import app.account.data.ProcessedDataStore;
import app.device.service.DeviceLiveData;
import app.model.SleepSegment;
import app.model.TimeRange;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.SleepRangeData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SleepDataSync {
    public static volatile SleepDataSync instance;
    public Context appContext;
    /**
     * A single worker thread, so save tasks never overlap and run in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static boolean syncing;

    public SleepDataSync(Context context) {
        appContext = context;
    }

    public static boolean setSyncing(boolean status) {
        syncing = status;
        return status;
    }

    public void syncSleepData(Context context, long oneHourBefore) {
        // A second call while a batch is in flight is dropped, not queued.
        if (syncing) return;
        syncing = true;
        Account account = AccountManager.loadAccount(context);
        // the queried window starts three hours before the given time and spans one day
        long startTime = oneHourBefore - 3 * 60 * 60 * 1000;
        // For example, oneHourBefore of 10:00 gives a window from 07:00 to 07:00 the next day:
        // minus 10,800,000 ms, then plus 86,400,000 ms.
        long endTime = startTime +  24 * 60 * 60 * 1000;
        ProcessedDataStore.getInstance(context).queryRawDataForAccount(account, startTime, endTime, new SleepDataCallback(this, context, account, startTime, endTime));
    }

    public static ExecutorService getExecutor(SleepDataSync sleepDataSync) {
        return sleepDataSync.executor;
    }

    public static SleepDataSync getInstance(Context context) {
        if (instance == null) {
            synchronized (SleepDataSync.class) {
                if (instance == null) {
                    instance = new SleepDataSync(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void saveSleepRange(boolean isSpo2, Long startTime, Long endTime) {
        // The flag picks the listener: true goes to the remote client through RemoteServiceBridge,
        // false to DeviceLiveData.
        if (isSpo2) {
            RemoteServiceBridge.getInstance(appContext).onSessionRange(new TimeRange(startTime, endTime));

        } else {
            DeviceLiveData.getInstance(appContext).onSessionRange(new TimeRange(startTime, endTime));
        }
    }

    public void saveSleepRangeWithData(boolean isSpo2, Long startTime, Long endTime, List<SleepRangeData> sleepRangeData) {
        if (isSpo2) {
            RemoteServiceBridge.getInstance(appContext).onSleepSegment(new SleepSegment(startTime, endTime, sleepRangeData));
        } else {
            DeviceLiveData.getInstance(appContext).onSleepSegment(new SleepSegment(startTime, endTime, sleepRangeData));
        }
    }

    public void fetchSleepData(Context context, long oneHourBefore) {
        Account account = AccountManager.loadAccount(context);
        long startTime = oneHourBefore - 3 * 60 * 60 * 1000;
        long endTime = startTime + 24 * 60 * 60 * 1000;
        ProcessedDataStore.getInstance(context).queryRawDataForAccount(account, startTime, endTime, new QuietSleepDataCallback(this, context, account, startTime, endTime));
    }
}
