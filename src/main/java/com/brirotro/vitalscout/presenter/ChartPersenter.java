/*
 * Base for chart presenters that pass each health sample, from a loaded batch or live, to two
 * hooks: a minute tracker and the subclass's handleFlashData. The tracker keeps lastRecordTime;
 * when a sample falls in a later minute than the previous one, it calls the subclass's
 * queryDataFrom with the previous minute's time. clear resets that tracker and shows loading, and
 * reloadData and loadRange both pass through it before loading again. lastData holds the most
 * recent sample handled.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import app.base.ui.BasePresenterFragment;

import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.contract.ChartContract;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ChartPersenter<V extends ChartContract.ChartView> extends HealthDataPersenter<V>
implements ChartContract.Presenter{
    /**
     * Record time of the latest sample seen by the minute tracker; null after clear until the next
     * sample arrives.
     */
    public Long lastRecordTime;
    public ProcessedHealthData lastData = null;

    public ChartPersenter(BasePresenterFragment view) {
        super(view);
    }

    public ChartPersenter(MVPBaseActivity view) {
        super(view);
    }

    @Override
    @CallSuper
    @MainThread
    public void onDataLoaded(@NonNull List<ProcessedHealthData> healthDataList) {
        // Nothing is processed once the view is inactive. Otherwise samples go through in list
        // order, so lastData ends as the final element.
        if (!view.isActive()) {
            return;
        }
        for (int i = 0; i < healthDataList.size(); i++) {
            ProcessedHealthData data = healthDataList.get(i);
            handleRealtimeData(data);
            handleFlashData(data);
            lastData = data;
        }
        if (!view.isActive()) {
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onNewData(@NonNull ProcessedHealthData data) {
        handleRealtimeData(data);
        handleFlashData(data);
        lastData = data;
    }

    @MainThread
    public abstract void queryDataFrom(long time);

    @Override
    @CallSuper
    public void clear() {
        lastRecordTime = null;
        view.showLoading();
    }

    @CallSuper
    @Override
    public void reloadData(long startTime, long endTime) {
        clear();
        super.reloadData(startTime, endTime);
    }

    @MainThread
    private void handleRealtimeData(@NonNull ProcessedHealthData data) {
        // The first sample after clear opens the minute, so it never triggers a query by itself.
        if (lastRecordTime == null) {
            lastRecordTime = data.getRecordTime();
        }
        // Same minute: only move the marker. With startTime 0, a last time of 119 000 ms is minute
        // 1 and a sample at 125 000 ms is minute 2, so queryDataFrom(119 000) runs and the marker
        // moves to 125 000.
        if (isSameMinute(data.getRecordTime())) {
            lastRecordTime = data.getRecordTime();
            return;
        }

        // a new minute has started: handle the previous one
        queryDataFrom(lastRecordTime);

        lastRecordTime = data.getRecordTime();

    }

    public abstract void handleFlashData(@NonNull ProcessedHealthData data);


    @Override
    @CallSuper
    public void loadRange(long start, long end) {
        super.loadRange(start, end);
        view.hideLoading();
        // Reloads with the startTime and endTime fields as they stand after super.loadRange. The
        // clear inside reloadData shows loading again after the hideLoading above.
        reloadData(startTime, endTime);
    }

    /**
     * Minutes are counted from startTime, not from the clock: with startTime 30 000, times 80 000
     * and 95 000 fall in minutes 0 and 1. lastRecordTime must be non-null here.
     */
    public boolean isSameMinute(long recordTime) {
        recordTime = recordTime - startTime;
        long lastTime = lastRecordTime - startTime;

        long recordMinute = TimeUnit.MILLISECONDS.toMinutes(recordTime);
        long lastMinute = TimeUnit.MILLISECONDS.toMinutes(lastTime);
        return recordMinute == lastMinute;
    }


}
