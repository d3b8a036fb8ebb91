/*
 * Receives the raw samples queried by SleepDataSync.fetchSleepData and, if any arrived, hands them
 * to a QuietSleepDataSaveTask on that sync object's single-thread executor. It carries the account
 * and query window so the task can build its analyzer. Unlike SleepDataCallback, it never touches
 * the shared syncing flag.
 */
package app.device;

import android.content.Context;
import android.support.annotation.NonNull;

import app.base.callback.DataCallback;
import app.base.error.ApiError;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.RawData;

import java.util.List;

public class QuietSleepDataCallback implements DataCallback<RawData> {
    public final SleepDataSync sleepDataSync;
    public final Context context;
    public final long startTime;
    public final long endTime;
    public final Account account;

    public QuietSleepDataCallback(SleepDataSync sleepDataSync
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
        // An empty result schedules nothing, so the save task can rely on at least one sample.
        if (samples.isEmpty()) {
            return;
        }
        SleepDataSync.getExecutor(sleepDataSync).execute(new QuietSleepDataSaveTask(this, samples));
    }

    @Override
    public void onError(ApiError error) {

    }
}
