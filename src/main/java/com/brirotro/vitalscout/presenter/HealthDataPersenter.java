package com.brirotro.vitalscout.presenter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.base.ui.BasePresenterFragment;
import app.callback.HealthDataListener;
import app.device.service.DeviceLiveData;
import app.device.service.HealthDataCache;
import app.threads.AppExecutors;

import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the processed health data of a time range (day by day through HealthDataCache) and
 * forwards live records of that range.
 */
public abstract class HealthDataPersenter<V extends DeviceContract.DeviceView> extends DevicePersenter<V>
        implements HealthDataContract.Presenter {
    /**
     * False while a range is loading; subclasses collect entries until it is true.
     */
    public static boolean dataLoaded;
    /**
     * Range being loaded and charted.
     */
    public long startTime;
    public long endTime;
    /**
     * Range requested by the view through setTimeRange.
     */
    public long startTime2;
    public long endTime2;
    /**
     * True while the live data reports a sleep that has started and not ended.
     */
    public boolean sleeping;
    public boolean paused;
    /**
     * Number of loads started; only the latest one hands its records on.
     */
    public int loads;

    public HealthDataPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    public HealthDataPersenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    /**
     * The view's range comes in the extras "start" and "end".
     */
    @Override
    @CallSuper
    public void onExtrasReceived(@NonNull Bundle extras) {
        super.onExtrasReceived(extras);
        // A missing extra reads as 0.
        startTime2 = extras.getLong("start");
        endTime2 = extras.getLong("end");
    }

    @Override
    @CallSuper
    public void onViewCreated() {
        super.onViewCreated();
        // Bound to lifecycleOwner, so the observer stops with the view.
        DeviceLiveData.getInstance(context).healthLiveData.observe(lifecycleOwner, new Observer<ProcessedHealthData>() {
            @Override
            public void onChanged(@Nullable ProcessedHealthData data) {
                // Live records are ignored while paused and until the current load has been handed
                // to onDataLoaded.
                if (data == null || paused || !dataLoaded) {
                    return;
                }
                boolean asleep = data.getSleepStart() > 0 && data.getSleepEnd() <= 0;
                // dismissBluetoothDialog runs only on entering a sleep; it sets sleeping, so later
                // records of the same sleep do not repeat it.
                if (asleep && !sleeping) {
                    dismissBluetoothDialog();
                } else if (!asleep) {
                    // A record without an open sleep re-arms the check for the next sleep start.
                    sleeping = false;
                }
                // The range is half-open [startTime, endTime), the same as when loading.
                if (startTime <= data.getRecordTime() && data.getRecordTime() < endTime) {
                    onNewData(data);
                }
            }
        });
        // The first load uses the range taken from the extras.
        setTimeRange(startTime2, endTime2);
    }

    @Override
    public void setTimeRange(long start, long end) {
        startTime2 = start;
        endTime2 = end;
        loadRange(start, end);
    }

    @Override
    @CallSuper
    public void loadRange(long startTime, long endTime) {
        // loadDay's completion compares against these fields, so storing a new range makes older
        // loads drop their results.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public long getStartTime2() {
        return startTime2;
    }

    @Override
    public long getEndTime2() {
        return endTime2;
    }

    /**
     * Origin of the chart's x axis.
     */
    public long getChartStartTime() {
        return startTime;
    }

    @Override
    public void reload() {
        // This reloads the stored range, not startTime2/endTime2.
        reloadData(startTime, endTime);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * Loads [startTime, endTime) one day at a time, then hands the records to onDataLoaded on the
     * main thread.
     */
    @CallSuper
    public void reloadData(final long startTime, final long endTime) {
        dataLoaded = false;
        // loads is incremented before the chain starts, so this load's number is the latest and
        // any earlier chain is discarded when it finishes.
        loadDay(startTime, startTime, endTime, new ArrayList<ProcessedHealthData>(), ++loads);
    }

    /**
     * Each day's callback starts the next day, so days load one at a time in order into the shared
     * result list.
     */
    private void loadDay(final long day, final long start, final long end, final List<ProcessedHealthData> result, final int load) {
        // This also covers an empty range (start >= end): an empty list is handed on.
        if (day >= end) {
            AppExecutors.getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // a newer range or load was requested meanwhile
                    if (start != startTime || end != endTime || load != loads) {
                        return;
                    }
                    // another page's load may have set the flag meanwhile: this one collects too
                    dataLoaded = false;
                    // The flag is false while subclasses collect; setting it true afterwards lets
                    // live records through.
                    onDataLoaded(result);
                    dataLoaded = true;
                }
            });
            return;
        }
        HealthDataCache.getInstance(context).loadHealthData(lifecycleOwner, day, new HealthDataListener() {
            @Override
            public void onHealthDataChanged(@Nullable List<ProcessedHealthData> data) {
                if (data != null) {
                    for (ProcessedHealthData item : data) {
                        // A day's records can fall outside the range; only records in [start, end)
                        // are kept.
                        if (start <= item.getRecordTime() && item.getRecordTime() < end) {
                            result.add(item);
                        }
                    }
                }
                // The chain goes on even when a day returns null, so one missing day does not stop
                // the load.
                loadDay(day + MainActivity.ONE_DAY_MILLIS, start, end, result, load);
            }
        });
    }

    @MainThread
    public abstract void onDataLoaded(@NonNull List<ProcessedHealthData> data);

    @MainThread
    public abstract void onNewData(@NonNull ProcessedHealthData data);

    /**
     * Sleep ranges of the shown range, as loaded by the subclass; null when none could be loaded.
     */
    @MainThread
    public void onSleepRangeData(@Nullable List<SleepRangeData> sleepRanges) {
    }

    /**
     * Called when the live data reports that a sleep is in progress (sleep result pending).
     */
    public void dismissBluetoothDialog() {
        sleeping = true;
    }

    /**
     * Activity states 2 (light) and 3 (active) count as activity; 1 is rest.
     */
    public boolean isInRange(int activityState) {
        return activityState >= 2;
    }

    public boolean isValidActivityLevel(int activityState) {
        return isInRange(activityState);
    }

    public DataType getDataTypeOf(ProcessedHealthData data) {
        return getDataType(data.getRelaxStressIntensity());
    }

    /**
     * Positive relax/stress intensity is stress, negative is recovery.
     */
    public DataType getDataType(int intensity) {
        // Zero intensity is neither stress nor recovery.
        if (intensity > 0) {
            return DataType.STRESS;
        } else if (intensity < 0) {
            return DataType.RECOVERY;
        }
        return DataType.DEFAULT;
    }

    public DataType getDataTypeByLevel(int intensity) {
        return getDataType(intensity);
    }
}
