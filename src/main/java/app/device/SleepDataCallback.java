/*
 * Receives the raw samples queried by SleepDataSync.syncSleepData and queues a SleepDataSaveTask
 * on the sync executor. It is the other half of the syncing flag set by syncSleepData: each path
 * out either clears the flag here or passes the batch to the task, whose finally block clears it.
 */
package app.device;

import android.content.Context;
import android.support.annotation.NonNull;

import app.base.callback.DataCallback;
import app.base.error.ApiError;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.RawData;

import java.util.List;

public class SleepDataCallback implements DataCallback<RawData> {
    public final SleepDataSync sleepDataSync;
    public final Context context;
    public final long startTime;
    public final long endTime;
    public final Account account;

    public SleepDataCallback(SleepDataSync sleepDataSync
            , Context context
            , Account account
            , long startTime
            , long endTime) {
        this.sleepDataSync = sleepDataSync;
        this.context = context;
        this.account = account;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(@NonNull List<RawData> samples) {
        // With nothing to analyze no task will run, so the flag must be cleared here, or every
        // later sync would return early.
        if (samples.isEmpty()) {
            SleepDataSync.setSyncing(false);
            return;
        }
        SleepDataSync.getExecutor(sleepDataSync).execute(new SleepDataSaveTask(this, samples));
    }

    @Override
    public void onError(ApiError error) {
        SleepDataSync.setSyncing(false);
    }
}
