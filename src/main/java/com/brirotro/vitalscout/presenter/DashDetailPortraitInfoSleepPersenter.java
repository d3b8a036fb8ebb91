/*
 * Builds the bars and summary text for a sleep detail chart. In week mode it loads sleep ranges
 * one day at a time into weekSleepRanges and only then runs the base reload. createEntry then
 * turns each day's highest sleep quality and total sleep time into a bar. In the other modes,
 * relax/stress samples are averaged per bucket, and a bar is kept only when the bucket time falls
 * inside a loaded sleep range. maxSleepQuality and stressWindow collect values across
 * handleRealtimeData calls until createEntry reads and resets them. onDataLoaded hands the
 * collected bars to the view and fills the text fields.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.threads.AppExecutors;
import app.base.ui.BasePresenterFragment;
import app.callback.SleepRangeGroupListener;
import app.callback.SleepRangeListener;
import app.device.service.DeviceLiveData;
import app.device.service.HealthDataCache;
import app.device.SleepDataSync;

import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.AnalysisModel;
import com.brirotro.vitalscout.model.AnalysisSleepDetailModel;
import com.brirotro.vitalscout.model.AnalysisSleepModel;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DashDetailPortraitInfoSleepPersenter
        extends DetailChartPersenter<BarEntry, HealthDataContract.MultiBarView> {
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MM-dd", Locale.getDefault());
    public SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("HH:mm aa", Locale.getDefault());
    /**
     * onViewCreated sets this to GMT+0 so a millisecond length prints as elapsed time, e.g.
     * 27000000 ms (7.5 h) becomes "07:30".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Created in onViewCreated from a string resource pattern, so it stays null before that call.
     */
    public SimpleDateFormat totalDurationFormat;

    public AnalysisModel stressAnalysis = new AnalysisModel();
    public AnalysisModel stressWindow = new AnalysisModel();
    public AnalysisSleepModel sleepAnalysis = new AnalysisSleepModel();
    public List<SleepRangeData> sleepRanges;
    public AnalysisSleepDetailModel sleepDetailAnalysis = new AnalysisSleepDetailModel();
    /**
     * -1 means no sample has been seen in the current bucket; clear and createEntry return it to
     * -1.
     */
    public int maxSleepQuality = -1;

    /**
     * One list per day, in query order; createEntry uses the bar x reference as the index into it.
     */
    public List<List<SleepRangeData>> weekSleepRanges = new ArrayList<>();
    public List<BarEntry> barEntries = new ArrayList<>();

    public DashDetailPortraitInfoSleepPersenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    public DashDetailPortraitInfoSleepPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    /**
     * Both ends are inclusive, so a time equal to a range's start or end counts as asleep; null or
     * empty ranges give false.
     */
    private boolean isInSleepRange(long time) {
        if (sleepRanges == null || sleepRanges.isEmpty()) {
            return false;
        }

        for (SleepRangeData item : sleepRanges) {
            if (item.getStartTime() <= time && time <= item.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleRealtimeData(@NonNull ProcessedHealthData data) {
        if (showType == DataDetailShowType.WEEK) {
            // Keeps the highest quality index seen in the bucket rather than an average.
            maxSleepQuality = Math.max(maxSleepQuality, data.getSleepQualityIndex());
        } else {
            maxSleepQuality = Math.max(maxSleepQuality, data.getSleepQualityIndex());
            // Shifts the intensity by 100 and halves it, e.g. -40 gives 30 and 100 gives 100.
            stressWindow.add((100 + data.getRelaxStressIntensity()) / 2d, data.getRecordTime());
        }
    }

    @Override
    public BarEntry createEntry(float reference, long time) {
        if (showType == DataDetailShowType.WEEK) {
            // A quality of zero or below, including the -1 of an empty bucket, yields no bar, and
            // the reset stops it reaching the next bucket.
            if (maxSleepQuality <= 0) {
                maxSleepQuality = -1;
                return null;
            }
            int sleepQuality = maxSleepQuality;
            maxSleepQuality = -1;
            List<SleepRangeData> ranges = weekSleepRanges.get((int) reference);
            // Sums every range of that day, e.g. 23:00–03:00 plus 03:30–07:00 gives 4 h + 3.5 h =
            // 7.5 h; a null group leaves the total at 0.
            long total = 0;
            if (ranges != null && !ranges.isEmpty()) {
                for (SleepRangeData item : ranges) {
                    total += (item.getEndTime() - item.getStartTime());
                }
            }
            // A day with quality but no recorded sleep time produces no bar and is left out of
            // sleepDetailAnalysis.
            if (total <= 0) {
                return null;
            } else {
                sleepDetailAnalysis.add(sleepQuality, total, time);
                BarEntry entry = new BarEntry(reference, sleepQuality);
                barEntries.add(entry);
                return entry;
            }
        } else {
            Double result = stressWindow.getAverage();
            if (result == null || result <= 0) {
                stressWindow.reset();
                return null;
            }
            // Outside every sleep range the window is reset without producing a bar, so its
            // samples do not carry into the next bucket's average.
            if (isInSleepRange(time)) {
                stressAnalysis.add(stressWindow.getAverage(), time);
                stressWindow.reset();
                BarEntry entry = new BarEntry(reference, result.floatValue());
                // Before the load finishes, bars are buffered and handed over in onDataLoaded via
                // setEntries; after that each one is appended to the view directly.
                if (!dataLoaded) {
                    barEntries.add(entry);
                } else {
                    view.addEntry(entry);
                }
                return entry;
            }
            stressWindow.reset();
            return null;
        }
    }

    @Override
    public void onViewCreated() {
        totalDurationFormat = new SimpleDateFormat(context.getString(R.string.detail_sleep_hour_all_time), Locale.getDefault());
        // GMT+0 makes the summed duration in millis format as hours and minutes instead of a local
        // clock time.
        totalDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        super.onViewCreated();
    }

    @Override
    public void reloadData(final long startTime, final long endTime) {
        clear();
        // 需要将开始时间和结束时间提前3小时
        long time = startTime - 10800000L;
        long end = endTime - 10800000L;
        // The shifted bounds are used only for sleep queries; the base reload still gets the
        // original startTime and endTime, e.g. a 00:00–24:00 window queries from 21:00 the
        // previous day.
        if (showType == DataDetailShowType.WEEK) {
            // Groups are rebuilt from empty because ChunkLoadCallback appends to this list.
            weekSleepRanges.clear();
            view.showLoading();
            loadWeekSleepPage(time, end, new SleepRangeGroupListener() {
                @Override
                public void onSleepGroupsChanged(@NonNull List<List<SleepRangeData>> groups) {
                    weekSleepRanges = groups;
                    DashDetailPortraitInfoSleepPersenter.super.reloadData(startTime, endTime);
                }
            });
        } else {
            // When the live session lies entirely inside the window, no query is started after
            // clear().
            if (DeviceLiveData.sessionStart == null || DeviceLiveData.sessionEnd == null
                    || DeviceLiveData.sessionStart < startTime
                    || DeviceLiveData.sessionEnd > endTime
                    || DeviceLiveData.sessionEnd <= startTime) {
                // Cleared so that ranges from an earlier window cannot mark buckets as asleep
                // while the new query is pending.
                sleepRanges = null;
                HealthDataCache.getInstance(context).loadSleepData(lifecycleOwner, time, end, new SleepRangeCallback(this, startTime, endTime));
            }
        }
    }

    /**
     * Lets the inner callback classes run the base reloadData without going through this class's
     * override, which would start another sleep query.
     */
    private void superReloadData(long startTime, long endTime) {
        super.reloadData(startTime, endTime);
    }

    /**
     * Carries the unshifted window bounds so the base reload covers the requested period, not the
     * shifted query period.
     */
    class SleepRangeCallback implements SleepRangeListener {
        private final DashDetailPortraitInfoSleepPersenter presenter;

        private final long start;
        private final long end;

        SleepRangeCallback(DashDetailPortraitInfoSleepPersenter presenter, long start, long end) {
            this.presenter = presenter;
            this.start = start;
            this.end = end;
        }

        @Override
        public void onSleepRangesChanged(@Nullable List<SleepRangeData> ranges) {
            if (ranges == null || ranges.isEmpty()) {
                // With no ranges a sleep sync is requested from the window start and no base
                // reload runs, so no bars are built from this result.
                SleepDataSync.getInstance(presenter.context).syncSleepData(presenter.context, start);
            } else {
                presenter.sleepRanges = ranges;
                // The base reload clears the views, so it runs on the main thread, not inside the listener callback.
                AppExecutors.getInstance().runOnMainThread(new SleepRangeTask(this));
            }
        }
    }

    class SleepRangeTask implements Runnable {

        private final SleepRangeCallback callback;

        SleepRangeTask(SleepRangeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.presenter.superReloadData(callback.start, callback.end);
        }
    }

    /**
     * Fills the day summary: the heading shows the summed duration, and the note and tag show the
     * first range's start and the last range's end. This relies on the ranges being ordered by
     * time.
     */
    private void dismissErrorDialog() {
        long total = 0;
        Long start = null;
        Long end = null;
        if (sleepRanges != null && !sleepRanges.isEmpty()) {
            for (SleepRangeData item : sleepRanges) {
                total += (item.getEndTime() - item.getStartTime());
            }
            start = sleepRanges.get(0).getStartTime();
            end = sleepRanges.get(sleepRanges.size() - 1).getEndTime();
        }
        view.showHeading(totalDurationFormat.format(total));
        if (!sleeping) {
            view.showCaption(null);
            // The column count is only set once some sample has raised the quality above -1.
            if (maxSleepQuality >= 0) {
                view.setColumnCount(maxSleepQuality);
            }
        }
        if (start != null) {
            view.showNote(amPmTimeFormat.format(start));
        } else {
            view.showNote("--");
        }
        if (end != null) {
            view.showTag(amPmTimeFormat.format(end));
        } else {
            view.showTag("--");
        }
    }

    /**
     * Fills the week summary with the max, min and average values from sleepDetailAnalysis;
     * missing values show as "--", and missing dates as an empty string.
     */
    private void dismissOtaDialog() {
        view.showLegendRange(
                formatSleepValue(sleepDetailAnalysis.getMaxPercent()),
                formatTime(sleepDetailAnalysis.getMaxSleepMinutes()),
                formatDate(sleepDetailAnalysis.getMaxReadTime()));
        view.showSeriesRange(formatSleepValue(sleepDetailAnalysis.getMinPercent()),
                formatTime(sleepDetailAnalysis.getMinSleepMinutes()),
                formatDate(sleepDetailAnalysis.getMinReadTime()));
        view.showAnnotation(
                formatSleepValue(sleepDetailAnalysis.getAvaPercent()),
                formatTime(sleepDetailAnalysis.getAvaSleepTimes())
        );
        if (showType == DataDetailShowType.WEEK) {
            // The average value is shown only when it exists and is positive.
            if (sleepDetailAnalysis.getAvaPercent() != null && sleepDetailAnalysis.getAvaPercent() > 0) {
                view.showValue((double) sleepDetailAnalysis.getAvaPercent());
            }
        }
    }

    private String formatDate(Long time) {
        return time == null ? "" : dateFormat.format(time);
    }

    private String formatTime(Long time) {
        if (time == null) {
            return "--";
        } else {
            return timeFormat.format(time);
        }
    }

    private String formatSleepValue(Integer value) {
        return value == null ? "--" : context.getString(R.string.detail_sleep_value, value);
    }

    /**
     * Hour and day views reset the heading, note and tag, while week and month views reset the
     * range and annotation rows. Neither weekSleepRanges nor sleepRanges is cleared here;
     * reloadData handles those.
     */
    @Override
    public void clear() {
        barEntries.clear();
        maxSleepQuality = -1;
        stressAnalysis.reset();
        sleepAnalysis.reset();
        sleepDetailAnalysis.reset();
        view.clearValues();
        view.clearText(); // 清空文字
        if (showType == DataDetailShowType.HOUR || showType == DataDetailShowType.DAY) { // 实时、日
            view.showHeading("--");
            view.showNote("--");
            view.showTag("--");
            if (!sleeping) {
                view.showCaption(null);
                view.setColumnCount(0);
            }
        } else { // 周、月
            view.showLegendRange("--", "--", "--");
            view.showSeriesRange("--", "--", "--");
            view.showAnnotation("--", "--");
        }
        super.clear();
    }

    private void loadWeekSleepPage(long startTime, long endTime, SleepRangeGroupListener listener) {
        // Queries exactly one day, [startTime, startTime + ONE_DAY_MILLIS); ChunkLoadCallback
        // advances to the next day.
        long end = startTime + MainActivity.ONE_DAY_MILLIS;
        HealthDataCache.getInstance(context).loadSleepData(lifecycleOwner, startTime, end, new ChunkLoadCallback(this,startTime, endTime, listener));
    }

    class ChunkLoadCallback implements SleepRangeListener {

        private final DashDetailPortraitInfoSleepPersenter presenter;
        private final long start;
        private final long end;
        private final SleepRangeGroupListener listener;

        ChunkLoadCallback(final DashDetailPortraitInfoSleepPersenter presenter, final long start, final long end, final SleepRangeGroupListener listener) {
            this.presenter = presenter;
            this.start = start;
            this.end = end;
            this.listener = listener;
        }

        @Override
        public void onSleepRangesChanged(@Nullable List<SleepRangeData> ranges) {
            // If the view is inactive, the chain stops here and the group listener is never
            // called.
            if (!presenter.view.isActive()) {
                // fragment 已经退出
                return;
            }
            // A null result is still added so each group's index keeps matching its day offset
            // from the week start.
            presenter.weekSleepRanges.add(ranges);
            // A seven-day window gives seven chained queries; the chain stops once the next day's
            // start reaches end.
            long time = start + MainActivity.ONE_DAY_MILLIS;
            if (time < end) {
                presenter.loadWeekSleepPage(time, end, listener);
            } else {
                AppExecutors.getInstance().runOnMainThread(new ChunkLoadTask(this));
            }
        }
    }

    class ChunkLoadTask implements Runnable {

        private final ChunkLoadCallback callback;

        ChunkLoadTask(final ChunkLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Passes the presenter's list itself, so the week path's weekSleepRanges = groups
            // assignment keeps the same list.
            if (callback.listener != null) {
                callback.listener.onSleepGroupsChanged(callback.presenter.weekSleepRanges);
            }
        }
    }

    @Override
    public void onDataLoaded(@NonNull List<ProcessedHealthData> items) {
        // The base handling runs first, and barEntries is handed to the view only after it has
        // run.
        super.onDataLoaded(items);
        view.setEntries(barEntries);
        if (showType == DataDetailShowType.WEEK) {
            dismissOtaDialog();
        } else {
            dismissErrorDialog();
        }
    }

    @Override
    public void dismissBluetoothDialog() {
        super.dismissBluetoothDialog();
        view.showCaption(context.getString(R.string.dash_main_sleep_pending));
    }

    @Override
    public void onSleepRangeData(List<SleepRangeData> sleeps) {
        super.onSleepRangeData(sleeps);
        sleepRanges = sleeps;
        if (sleepRanges == null || sleepRanges.isEmpty()) {
            view.showCaption(null);
        } else {
            super.reloadData(startTime, endTime);
        }
    }
}
