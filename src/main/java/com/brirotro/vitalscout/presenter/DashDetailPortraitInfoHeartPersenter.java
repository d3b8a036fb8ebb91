/*
 * Builds heart-rate or respiration-rate chart points from incoming samples and fills the max, min
 * and average text of the detail view. handleRealtimeData gathers samples of the current dataType
 * into pendingModel, and each createEntry call folds them into one point: the average for HOUR and
 * DAY, or a min–max pair for other types. That point goes into summaryModel, and pendingModel is
 * then reset. Points are buffered in the two lists until HealthDataPersenter.dataLoaded is set and
 * are sent to the view one by one after that. onDataLoaded hands the buffers to the view, and for
 * HOUR the summary is rebuilt only from a chart x range passed to setRange.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import app.base.ui.BasePresenterFragment;
import app.util.DateFormats;

import com.github.mikephil.charting.data.Entry;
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

public class DashDetailPortraitInfoHeartPersenter extends DetailChartPersenter<Entry, HealthDataContract.DataView<Entry>> implements DashDetailContract.DashDetailInfoContract {

    public static final String TAG3 = "DashDetailPortraitInfoHeartPersenter";
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MM-dd", Locale.getDefault());
    /**
     * Holds one value per finished point, which feeds the summary text; for HOUR it is rebuilt
     * from chartData whenever a range is selected.
     */
    public AnalysisModel summaryModel = new AnalysisModel();
    /**
     * Holds the raw samples of the point being built; every createEntry call empties it, and so
     * does clear.
     */
    public AnalysisModel pendingModel = new AnalysisModel();

    /**
     * Holds the lower bounds of min–max points and is filled only for show types other than HOUR
     * and DAY.
     */
    public List<Entry> rangeEntries = new ArrayList<>();
    /**
     * Holds the upper points, which are the average for HOUR and DAY and the maximum otherwise;
     * they are buffered until loading finishes.
     */
    public List<Entry> averageEntries = new ArrayList<>();

    public DashDetailPortraitInfoHeartPersenter(BasePresenterFragment view) {
        super(view);
    }
    public DashDetailPortraitInfoHeartPersenter(MVPBaseActivity view) {
        super(view);
    }
    @Override
    public void clear() {
        // Buffers and both models are emptied before the view text is reset to the "--"
        // placeholders, and super.clear runs last.
        rangeEntries.clear();
        averageEntries.clear();
        summaryModel.reset();
        pendingModel.reset();

        view.refresh();
        view.clearValues();
        view.showSeries("--",null);
        view.showLegend("--",null);
        view.showLabel("--");

        super.clear();
    }

    @Override
    public void handleRealtimeData(@NonNull ProcessedHealthData data) {
        // Samples of any other data type are dropped, so pendingModel only ever mixes values of
        // one kind.
        switch (dataType) {
            case HR:
                pendingModel.add(Double.valueOf(data.getCorrectedHr()), data.getRecordTime());
                break;
            case RR:
                pendingModel.add(Double.valueOf(data.getRespirationRate()), data.getRecordTime());
                break;
        }
    }

    @Override
    public Entry createEntry(float value, long time) {
        Double rangeMax, rangeMin;
        switch (showType) {
            case HOUR:
            case DAY:
                // A null or non-positive average means there are no usable samples, so the pending
                // data is discarded and no point is made.
                rangeMax = pendingModel.getAverage();
                if (null != rangeMax && rangeMax > 0) {
                    summaryModel.add(rangeMax, time);
                } else {
                    pendingModel.reset();
                    return null;
                }
                break;
            default:
                // With pending samples 58, 64 and 71, this gives an upper point at 71 in
                // averageEntries, a lower point at 58 in rangeEntries, and stores the 71/58 pair
                // in summaryModel.
                rangeMax = pendingModel.getMaxValue();
                rangeMin = pendingModel.getMinValue();
                if (null == rangeMax || null == rangeMin || rangeMax <= 0 || rangeMin <= 0) {
                    pendingModel.reset();
                    return null;
                }

                rangeEntries.add(new Entry(value, rangeMin.floatValue()));
                summaryModel.add(rangeMax, rangeMin, time);
                break;
        }

        // pendingModel is reset after each point so that samples never carry over into the next
        // point.
        pendingModel.reset();

        Entry entry = new Entry(value, rangeMax.floatValue());

        // Before loading finishes, points are buffered for onDataLoaded; after that, each one goes
        // straight to the view.
        if (!HealthDataPersenter.dataLoaded) {
            averageEntries.add(entry);
        } else {
            view.addEntry(entry);
        }
        return entry;
    }

    @Override
    public void onDataLoaded(@NonNull List<ProcessedHealthData> data) {
        super.onDataLoaded(data);

        // HOUR and DAY show a single series of averages, while other types pair the lower and
        // upper lists.
        switch (showType) {
            case HOUR:
            case DAY:
                view.setEntries(averageEntries);
                break;
            default:
                view.setDualEntries(rangeEntries, averageEntries);
                break;
        }
        // HOUR leaves the summary empty until a range arrives through setRange.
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
        // The end is moved to second 59 so that readings anywhere in the last selected minute are
        // included.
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
        // The scan stops at the first reading past endTime, so it relies on chartData being in
        // ascending read-time order.
        for (int i = 0; i < chartData.size(); i++) {
            ChartDataModel data = chartData.get(i);
            long readTime = data.getReadTime();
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
        switch (showType) {
            case DAY:
            case HOUR:
                // HOUR and DAY show the max, min and average values with their times; other types
                // show the two min–max pairs that summaryModel reports for its ranges, and no
                // average label.
                view.showSeries(formatValue(summaryModel.getMaxValue()), formatDate(summaryModel.getMaxDateTime()));
                view.showLegend(formatValue(summaryModel.getMinValue()), formatDate(summaryModel.getMinDateTime()));
                view.showLabel(formatValue(summaryModel.getAverage()));
                break;
            default:
                view.showSeries(formatRange(summaryModel.getMaxRangeMin(), summaryModel.getMaxRangeMax()), formatDate(summaryModel.getMaxRangeDatetime()));
                view.showLegend(formatRange(summaryModel.getMinRangeMin(), summaryModel.getMinRangeMax()), formatDate(summaryModel.getMinRangeDatetime()));
                break;
        }
    }

    /**
     * 格式化纯平均值
     */
    private CharSequence formatValue(Double value) {
        // A missing value shows the same "--" placeholder that clear sets.
        if (null == value) {
            return "--";
        }
        String string = context.getString(R.string.detail_value, value);
        SpannableStringBuilder spanString = new SpannableStringBuilder(string);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        // The last three characters of the formatted string are drawn at half size.
        spanString.setSpan(sizeSpan, string.length() - 3, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 格式化数值+范围，用于显示
     */
    private CharSequence formatRange(Double min, Double max) {
        if (null == min || null == max) {
            return "--";
        }
        String string = context.getString(R.string.detail_range, min, max);
        SpannableStringBuilder spanString = new SpannableStringBuilder(string);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        spanString.setSpan(sizeSpan, string.length() - 3, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 格式化time，用于显示
     */
    private String formatDate(Long millis) {
        if (null == millis) {
            return "";
        }

        // WEEK shows the weekday and month-day, DAY uses a 12-hour hour format, and every other
        // type uses a 12-hour time; a null time gives an empty string.
        if (showType == DataDetailShowType.WEEK) {
            return dateFormat.format(millis);
        } else if (showType == DataDetailShowType.DAY) {
            return DateFormats.getHour12Format().format(millis);
        }

        return DateFormats.getTime12Format().format(millis);
    }
}
