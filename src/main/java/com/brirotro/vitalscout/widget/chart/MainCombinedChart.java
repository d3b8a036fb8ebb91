/*
 * Draws a 24-hour chart where one x unit stands for 100 minutes, with three colored bar sets
 * (stress, recovery, activity) and any number of line sets on a 0 to 100 y scale. bindViews must
 * run first: it sets up the axes and creates the shared barData and lineData that every later call
 * adds to. Bars arrive either as whole lists through setBarData, which may also scroll once to the
 * latest x, or one entry at a time through the add methods, which create each set on first use.
 * updatePosition empties both data holders and drops the set references, so the next entries start
 * fresh sets. The setters and add methods notify and redraw the chart after changing data.
 */
package com.brirotro.vitalscout.widget.chart;

import android.content.Context;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import app.util.DateFormats;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.CombinedData;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashDetailPortraitPersenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainCombinedChart extends BaseCombinedChart {

    /**
     * Labels given to the three bar sets when they are created.
     */
    public static final String STRESS_LABEL = "STRESS";
    public static final String RECOVERY_LABEL = "RECOVERY";
    public static final String ACTIVITY_LABEL = "ACTIVITY";

    /**
     * Null until setBarData or the matching add method creates them, and null again after
     * updatePosition.
     */
    public BarDataSet stressDataSet;
    public BarDataSet recoveryDataSet;
    public BarDataSet activityDataSet;

    /**
     * 0.6 x units, which is 60 minutes, so at most one hour is visible at a time.
     */
    public float visibleRangeMax;

    /**
     * Assigned only in bindViews, so every method that touches these needs bindViews to have run.
     */
    public LineData lineData;
    public BarData barData;

    public MainCombinedChart(Context context) {
        super(context);
    }

    public MainCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainCombinedChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Scrolls once to the largest getXMax() of the three bar sets, then clears pendingScroll so later
     * data does not move the view again. All three sets must be non-null here; setBarData assigns
     * each of them before calling this.
     */
    private void updateAxisMaximum() {
        // needsRefresh is set false after the scroll, so a later setBarData call does not scroll
        // unless the flag is true again.
        if (needsRefresh) {
            // Example: maxima of 5.2, 7.1 and 6.0 scroll to 7.1, which is 710 minutes into the
            // day.
            float x = Math.max(Math.max(stressDataSet.getXMax(), recoveryDataSet.getXMax()), activityDataSet.getXMax());
            scrollTo(x);
            needsRefresh = false;
        }
    }

    @Override
    @CallSuper
    public void bindViews(View view) {
        // combinedChart is used right below, so the base binding has to happen first.
        super.bindViews(view);

        // Modify xAxis label format
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // One x unit stands for 100 minutes; full hours get the hour label
                long millis = TimeUnit.MINUTES.toMillis(Math.round(value * 100));
                // Minute within the hour; the rounding above gives the nearest whole
                // minute. Example: value 0.6 gives 60 minutes, remainder 0, so the hour label;
                // value 0.9 gives 90 minutes, remainder 30, so the 24-hour time.
                long remainder = millis / 1000 / 60 % 60;
                if (remainder == 0) {
                    // millis is an offset from midnight, so formatting it as a UTC instant gives
                    // that clock time with no zone shift.
                    return DateFormats.getUtcHour12Format().format(millis);
                }
                return DateFormats.getUtcTime24Format().format(millis);
            }
        };

        AxisBase xAxis = combinedChart.getXAxis();
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0f);
        // 100 * 1440 / 10000 = 14.4 units, and 14.4 * 100 minutes is exactly 24 hours.
        xAxis.setAxisMaximum(100f * (24f * 60f) / 10000f);
        // 0.3 units, so labels are at least 30 minutes apart.
        xAxis.setGranularity(100f * (0.5f * 60f) / 10000f);

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        // With a 0 to 100 range this gives grid lines at 0, 50 and 100; labels stay hidden.
        leftAxis.setGranularity(50f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);

        // Limit line at 100%
        createLimitLine(100, "100%", LimitLine.LimitLabelPosition.LEFT_BOTTOM,
                ContextCompat.getColor(getContext(), R.color.dark_grey));


        // Init bar data
        barData = new BarData();
        barData.setDrawValues(false);
        barData.setHighlightEnabled(false);
        // 0.008 units is 0.8 minutes of width per bar.
        barData.setBarWidth(0.008f);


        // Init line data
        lineData = new LineData();
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(false);

        // Combine data
        CombinedData data = new CombinedData();
        // The fields keep references to these holders, so sets added to them later show up once
        // the chart is notified.
        data.setData(barData);
        data.setData(lineData);

        combinedChart.setData(data);

        visibleRangeMax = (100f * (1f * 60f) / 10000f);
        combinedChart.setVisibleXRangeMaximum(visibleRangeMax);
    }

    @MainThread
    synchronized public void setBarData(@NonNull List<BarEntry> stressEntryList,
                                        @NonNull List<BarEntry> recoveryEntryList,
                                        @NonNull List<BarEntry> activityEntryList) {
        // barData keeps any sets from earlier calls; only updatePosition empties it, while these
        // fields point to the newest sets.
        stressDataSet = createBarDataSet(stressEntryList, STRESS_LABEL, DataType.STRESS);
        recoveryDataSet = createBarDataSet(recoveryEntryList, RECOVERY_LABEL, DataType.RECOVERY);
        activityDataSet = createBarDataSet(activityEntryList, ACTIVITY_LABEL, DataType.ACTIVITY);
        barData.addDataSet(stressDataSet);
        barData.addDataSet(recoveryDataSet);
        barData.addDataSet(activityDataSet);
        barData.notifyDataChanged();
        // barData has recomputed its bounds, and this makes the chart pick them up before
        // invalidate redraws it.
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
        // Runs after the notifies, so the scroll target uses the new data.
        updateAxisMaximum();
    }

    @MainThread
    synchronized public void setLineData(@NonNull List<List<Entry>> lineGroupList) {
        for (List<Entry> lineEntryList : lineGroupList) {
            // Each list becomes its own line, so separate lists are not joined; the label is the
            // list's toString text.
            lineData.addDataSet(createLineDataSet(lineEntryList, lineEntryList.toString()));
        }
        lineData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * The first entry creates and registers the stress set; later ones are appended to it and
     * followed by calcMinMax(). The chart is refreshed in both cases. addRecoveryEntry and
     * addActivityEntry follow the same pattern.
     */
    @MainThread
    synchronized public void addStressEntry(@NonNull BarEntry entry) {
        // Null before setBarData and after updatePosition, so the first entry then starts a new
        // set.
        if (stressDataSet == null) {
            // Create new data set.
            List<BarEntry> entryList = new ArrayList<>();
            entryList.add(entry);
            stressDataSet = createBarDataSet(entryList, STRESS_LABEL, DataType.STRESS);
            barData.addDataSet(stressDataSet);
        } else {
            stressDataSet.addEntry(entry);
            // Recomputes the set's x and y bounds over all its entries, so the chart's extents
            // include the new entry.
            stressDataSet.calcMinMax();
        }
        barData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    @MainThread
    synchronized public void addRecoveryEntry(@NonNull BarEntry entry) {
        // Same lazy creation as addStressEntry, for the recovery set.
        if (recoveryDataSet == null) {
            // Create new data set.
            List<BarEntry> entryList = new ArrayList<>();
            entryList.add(entry);
            recoveryDataSet = createBarDataSet(entryList, RECOVERY_LABEL, DataType.RECOVERY);
            barData.addDataSet(recoveryDataSet);
        } else {
            recoveryDataSet.addEntry(entry);
            recoveryDataSet.calcMinMax();
        }
        barData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    @MainThread
    synchronized public void addActivityEntry(@NonNull BarEntry entry) {
        // Same lazy creation as addStressEntry, for the activity set.
        if (activityDataSet == null) {
            // Create new data set.
            List<BarEntry> entryList = new ArrayList<>();
            entryList.add(entry);
            activityDataSet = createBarDataSet(entryList, ACTIVITY_LABEL, DataType.ACTIVITY);
            barData.addDataSet(activityDataSet);
        } else {
            activityDataSet.addEntry(entry);
            activityDataSet.calcMinMax();
        }
        barData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    @Override
    @CallSuper
    @MainThread
    synchronized public void updatePosition() {
        super.updatePosition();
        // The set fields are cleared next so that later add calls create new sets and do not
        // append to ones already removed.
        barData.clearValues();
        lineData.clearValues();
        stressDataSet = null;
        recoveryDataSet = null;
        activityDataSet = null;
    }

    @MainThread
    synchronized public void clearLineData() {
        // Only the data is cleared here; the chart shows the change on its next notify and redraw.
        lineData.clearValues();
    }

    private BarDataSet createBarDataSet(List<BarEntry> entryList, String label, DataType dataType) {
        BarDataSet dataSet = new BarDataSet(entryList, label);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        // The color resource depends on dataType and is resolved against this view's context.
        dataSet.setColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(dataType)));
        return dataSet;
    }

    private LineDataSet createLineDataSet(List<Entry> entryList, String label) {
        LineDataSet dataSet = new LineDataSet(entryList, label);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        // Every line uses the SLEEP color and a 5-pixel width without circles, so all groups look
        // the same.
        dataSet.setColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(DataType.SLEEP)));
        dataSet.setLineWidth(5f);
        return dataSet;
    }

}
