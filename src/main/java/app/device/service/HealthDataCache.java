/*
 * In-memory cache of health readings grouped by local day index, of sleep ranges keyed by query
 * start time, and of the most recent reading. The maps are static, so they are shared however the
 * singleton is reached, and the instance methods that change them lock the instance. Live readings
 * enter through updateHealthData or appendHealthData, which keep each day's list ordered by record
 * time. loadHealthData and loadSleepData answer from the cache when they can; otherwise they query
 * the repository or data store and merge the result.
 */
package app.device.service;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;

import app.account.AccountManager;
import app.account.data.ProcessedDataStore;
import app.base.callback.DataCallback;
import app.base.error.ApiError;
import app.callback.HealthDataListener;
import app.callback.SleepRangeListener;
import app.repository.HealthStatisticsRepository;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.vitalscout.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HealthDataCache {

    public static final SimpleArrayMap<Long, List<SleepRangeData>> sleepCache = new SimpleArrayMap<>();
    public static final SimpleArrayMap<Long, List<ProcessedHealthData>> healthCache = new SimpleArrayMap<>();
    /**
     * Days whose full range has been fetched; a day list built only from live readings does not
     * count as complete.
     */
    private static final Set<Long> loadedHealthDays = new HashSet<>();

    public static volatile ProcessedHealthData latestHealthData;

    public void clearLatest() {
        latestHealthData = null;
    }

    public static SimpleArrayMap getSleepCache() {
        return sleepCache;
    }

    public synchronized ProcessedHealthData getLatestHealthData() {
        return latestHealthData;
    }

    public synchronized void clearCaches() {
        sleepCache.clear();
        healthCache.clear();
        loadedHealthDays.clear();
    }

    //  singleton instance
    public static volatile HealthDataCache instance;

    public static HealthDataCache getInstance(Context context) {
        if (instance == null) {
            synchronized (HealthDataCache.class) {
                if (instance == null) {
                    instance = new HealthDataCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Context context;

    public HealthDataCache(Context context) {
        this.context = context;

    }

    /**
     * Trims from the tail every entry at or after the new time, then appends. Example: times [10,
     * 20, 30] with a new 20 remove 30 and 20, stop at 10, and end as [10, 20]. On an empty or new
     * day list the item is simply added.
     */
    public synchronized void appendHealthData(ProcessedHealthData data) {
        Long day = toDayIndex(data.getRecordTime());
        List<ProcessedHealthData> list;
        if (healthCache.containsKey(day)) {
            list = healthCache.get(day);
        } else {
            list = new ArrayList<>();
            healthCache.put(day, list);
        }
        while (list.size() > 0) {
            ProcessedHealthData item = list.get(list.size() - 1);
            if (item.getRecordTime() >= data.getRecordTime()) {
                list.remove(item);
            } else {
                break;
            }
        }
        list.add(data);
    }

    public synchronized void updateHealthData(ProcessedHealthData data) {
        latestHealthData = data;
        Long day = toDayIndex(data.getRecordTime());
        List<ProcessedHealthData> list;
        if (healthCache.containsKey(day)) {
            list = healthCache.get(day);
        } else {
            list = new ArrayList<>();
            healthCache.put(day, list);
        }
        // Walks forward, deleting any entry with an equal record time and stopping at the first
        // later one, so the list stays sorted with one entry per time. Example: [10, 20, 30] with
        // a new 20 skips 10, removes the old 20, stops before 30 and inserts at index 1, giving
        // [10, 20, 30].
        int i = 0;
        while (i < list.size()) {
            ProcessedHealthData item = list.get(i);
            if (item.getRecordTime() == data.getRecordTime()) {
                list.remove(i);
                continue;
            }
            if (data.getRecordTime() < item.getRecordTime()) {
                break;
            }
            i++;
        }
        list.add(i, data);
    }

    /**
     * Shifts UTC millis by the zone's raw offset, which excludes daylight saving, then divides by
     * one day. Example: with an offset of +8 h (28,800,000 ms), time 57,600,000 gives 86,400,000 /
     * 86,400,000 = day 1.
     */
    public static long toDayIndex(long time) {
        TimeZone mTZ = TimeZone.getDefault();
        long offset = mTZ.getRawOffset();
        return (time + offset) / TimeUnit.DAYS.toMillis(1);
    }

    public synchronized void loadHealthData(@Nullable LifecycleOwner owner, long startTime, HealthDataListener listener) {
        Long day = toDayIndex(startTime);
        // Both checks are needed: the day must be marked loaded and its list must still be
        // present, and clearCaches undoes both by emptying the two collections.
        if (loadedHealthDays.contains(day) && healthCache.containsKey(day)) {
            listener.onHealthDataChanged(healthCache.get(day));
            return;
        }
        Account account = AccountManager.loadAccount(context);
        if (account == null) {
            // Without a stored account nothing is queried, and the listener is told there is no
            // data.
            listener.onHealthDataChanged(null);
            return;
        }
        long endTime = startTime + MainActivity.ONE_DAY_MILLIS;
        HealthStatisticsRepository.getInstance(context).getProcessedData(null, account.getAccountId(), startTime, endTime, new DataCallback<ProcessedHealthData>() {
            @Override
            public void onSuccess(@NonNull List<ProcessedHealthData> list) {
                // Merges under the cache lock; updateHealthData takes the same monitor again,
                // which Java allows because monitors are reentrant.
                synchronized (HealthDataCache.this) {
                    for (ProcessedHealthData data : list) {
                        updateHealthData(data);
                    }
                    loadedHealthDays.add(day);
                }
                if (listener != null) {
                    // The listener gets the fetched list, while a later cache hit returns the
                    // merged day list, which may also hold live readings.
                    listener.onHealthDataChanged(list);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (listener != null) {
                    listener.onHealthDataChanged(null);
                }
            }
        });
    }

    public synchronized void loadSleepData(@Nullable LifecycleOwner owner, long startTime, long endTime, SleepRangeListener listener) {
        // Keyed by the exact startTime; endTime is not part of the key.
        if (sleepCache.containsKey(startTime)) {
            if (listener != null) {
                listener.onSleepRangesChanged(sleepCache.get(startTime));
            }
            return;
        }
        Account account = AccountManager.loadAccount(context);
        if (account == null) {
            if (listener != null) {
                listener.onSleepRangesChanged(null);
            }
            return;
        }
        ProcessedDataStore.getInstance(context).querySleepRanges(owner, account.getAccountId(), startTime, endTime, new DataCallback<SleepRangeData>() {
            @Override
            public void onSuccess(@NonNull List<SleepRangeData> list) {
                synchronized (HealthDataCache.this) {
                    // Empty results are not cached, so the next call for the same start queries
                    // again.
                    if ((list != null) && (!list.isEmpty())) {
                        sleepCache.put(startTime, list);
                    } else {
                        sleepCache.remove(startTime);
                    }
                    if (listener != null) {
                        listener.onSleepRangesChanged(list);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                if (listener != null) {
                    listener.onSleepRangesChanged(null);
                }
            }
        });
    }

}
