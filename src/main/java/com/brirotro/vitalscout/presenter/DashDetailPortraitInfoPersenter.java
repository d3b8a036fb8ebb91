/*
 * Builds bar-chart points from the absolute relax/stress intensity of incoming samples and fills
 * the max, min and average text of the detail view. handleRealtimeData gathers qualifying samples
 * into pendingModel, and each createEntry call turns their average into one bar. That bar's value
 * goes into summaryModel, and pendingModel is then reset. Bars are buffered in barEntries until
 * HealthDataPersenter.dataLoaded is set and are added to the view directly after that. For HOUR
 * the summary text is rebuilt only from a chart x range passed to setRange.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;

import app.base.ui.BasePresenterFragment;
import app.util.DateFormats;

import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DashDetailContract;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.AnalysisModel;
import com.brirotro.vitalscout.model.ChartDataModel;
import com.brirotro.vitalscout.model.DataDetailShowType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DashDetailPortraitInfoPersenter extends DetailChartPersenter<BarEntry, HealthDataContract.DataView<BarEntry>> implements DashDetailContract.DashDetailInfoContract {

    public static final String TAG4 = "DashDetailPortraitInfoPersenter";
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MM-dd", Locale.getDefault());
    public AnalysisModel summaryModel = new AnalysisModel();
    public AnalysisModel pendingModel = new AnalysisModel();

    /**
     * Holds the bars made before loading completes; onDataLoaded hands them to the view in one
     * call.
     */
    public List<BarEntry> barEntries = new ArrayList<>();

    public DashDetailPortraitInfoPersenter(BasePresenterFragment view) {
        super(view);
    }
    public DashDetailPortraitInfoPersenter(MVPBaseActivity view) {
        super(view);
    }

    @Override
    public void clear() {
        // super.clear runs first here, and the view is refreshed only for WEEK, while the
        // placeholder text is reset for every type.
        super.clear();

        barEntries.clear();

        summaryModel.reset();

        pendingModel.reset();

        if (showType == DataDetailShowType.WEEK) {
            view.refresh();
        }
        view.clearValues();
        view.showSeries("--",null);
        view.showLegend("--",null);
        view.showLabel("--");
    }

    @Override
    public void handleRealtimeData(@NonNull ProcessedHealthData data) {
        int dataState = data.getCurrentState();

        // A sample counts only when its state fails isInRange and its type matches dataType;
        // Math.abs stores an intensity of -42 as 42.
        if (!isInRange(dataState) && getDataTypeOf(data) == dataType) {
            pendingModel.add(Double.valueOf(Math.abs(data.getRelaxStressIntensity())), data.getRecordTime());
        }
    }

    @Override
    public BarEntry createEntry(float value, long time) {
        // A null or non-positive average discards the pending samples and produces no bar.
        Double average = pendingModel.getAverage();
        if (null == average || average <= 0) {
            pendingModel.reset();
            return null;
        }
        summaryModel.add(average, time);
        pendingModel.reset();

        BarEntry entry = new BarEntry(value, average.floatValue());

        // Before loading finishes, bars are buffered for onDataLoaded; after that, each one is
        // added to the view immediately.
        if (!HealthDataPersenter.dataLoaded) {
            barEntries.add(entry);
        } else {
            view.addEntry(entry);
        }
        return entry;
    }

    @Override
    public void onDataLoaded(@NonNull List<ProcessedHealthData> data) {
        super.onDataLoaded(data);

        view.setEntries(barEntries);

        // For HOUR the summary stays empty until a range arrives through setRange.
        if (showType != DataDetailShowType.HOUR) {
            dismissErrorDialog();
        }
    }

    @Override
    public void setRange(float start, float end) {
        if (showType != DataDetailShowType.HOUR) return;
        long fixStart, fixEnd;
        //将x轴时间转换为毫秒
        //x轴的刻度为1分钟
        fixStart = getStartTime2() + (long) (1f * (start) * 60 * 1000);
        fixEnd = getStartTime2() + (long) (1f * (end) * 60 * 1000);

        Calendar calendar = Calendar.getInstance();
        //将时间转换为分钟的开始时间，即秒和毫秒为0
        calendar.setTimeInMillis(fixStart);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        fixStart = calendar.getTimeInMillis();

        calendar.setTimeInMillis(fixEnd);
        // The end is moved to second 59 so that the whole last selected minute is inside the
        // range.
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        fixEnd = calendar.getTimeInMillis();

        loadDataRange(fixStart, fixEnd);
    }

    /**
     * 加载选中的数据
     */
    private void loadDataRange(long startTime, long endTime) {
        if (showType != DataDetailShowType.HOUR) return;

        summaryModel.reset();
        for (int i = 0; i < chartData.size(); i++) {
            ChartDataModel data = chartData.get(i);
            long readTime = data.getReadTime();
            // The scan stops at the first reading past endTime, so it relies on chartData being in
            // ascending read-time order.
            if (readTime > endTime) {
                break;
            }
            if (startTime <= readTime && readTime <= endTime) {
                summaryModel.add(data.getValue(), data.getReadTime());
            }
        }
        dismissErrorDialog();
    }

    private void dismissErrorDialog() {
        view.showSeries(formatValue(summaryModel.getMaxValue()), formatDate(summaryModel.getMaxDateTime()));

        view.showLegend(formatValue(summaryModel.getMinValue()), formatDate(summaryModel.getMinDateTime()));

        view.showLabel(formatValue(summaryModel.getAverage()));

        // The numeric average is passed to showValue only for WEEK, and only when it is positive.
        if (showType == DataDetailShowType.WEEK && !(null == summaryModel.getAverage() || summaryModel.getAverage() <= 0)) {
            view.showValue(summaryModel.getAverage());
        }
    }


    /**
     * 格式化数值，用于显示
     */
    private String formatValue(Double value) {
        if (null == value) {
            return "--";
        }

        // 数值在 0 和 1 之间时显示 1
        if (0 < value && value < 1) {
            value = 1D;
        }

        return context.getString(R.string.detail_sleep_value, value.intValue());
    }

    /**
     * 格式化time，用于显示
     */
    private String formatDate(Long millis) {
        String date = "";
        // A null or zero time yields an empty date string; otherwise WEEK, DAY and all other types
        // each use their own format.
        if (null == millis || millis == 0) {
            return date;
        }
        if (showType == DataDetailShowType.WEEK) {
            date = dateFormat.format(millis);
        } else if (showType == DataDetailShowType.DAY) {
            date = DateFormats.getHour12Format().format(millis);
        } else {
            date = DateFormats.getTime12Format().format(millis);
        }
        return date;
    }
}
