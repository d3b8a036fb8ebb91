/*
 * Draws a landscape chart of one day that overlays HR and RR lines, stress, recovery and activity
 * bars, sleep lines and note bubbles on a single MPAndroidChart CombinedChart. bindViews builds
 * the axes and three empty holders (BarData, LineData, BubbleData) that stay wired into the chart,
 * and every later call adds or removes data sets inside those holders. Callers either load whole
 * series with setAllEntries or append points one at a time with the add*Entry methods, which
 * create a set on first use. Per-series visibility flags are kept in fields so that sets created
 * later start with the right visibility. updatePosition empties everything and nulls the set
 * references so the next load starts fresh.
 */
package com.brirotro.vitalscout.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import app.dashboard.CustomMarkerView;
import app.util.DateFormats;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashDetailPortraitPersenter;
import com.brirotro.vitalscout.presenter.DashboardLandPersenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LandCombinedChart extends BaseCombinedChart {

    /**
     * These labels are the keys that getDataSetByLabel uses to find a set again, and that the
     * create helpers compare against to pick which visibility flag to apply, so a renamed label
     * breaks both lookups.
     */
    public static final String HR_LABEL = "HR";
    public static final String RR_LABEL = "RR";
    public static final String STRESS_LABEL = "STRESS";
    public static final String RECOVERY_LABEL = "RECOVERY";
    public static final String ACTIVITY_LABEL = "ACTIVITY";
    public static final String NOTE_LABEL = "NOTE";


    /**
     * The three holders are created once in bindViews and handed to the chart, so later code
     * changes their contents in place and never replaces them.
     */
    public BarData barData;

    public LineData lineData;

    public BubbleData bubbleData;

    /**
     * Each set reference stays null until its series is loaded or gets its first point, and is
     * reset to null by updatePosition; the add*Entry methods test for null to decide whether to
     * create the set.
     */
    public LineDataSet hrDataSet;

    public LineDataSet rrDataSet;

    public BarDataSet stressDataSet;

    public BarDataSet recoveryDataSet;

    public BarDataSet activityDataSet;

    public BubbleDataSet noteDataSet;


    /**
     * Labels a note bubble with how many notes it groups: a count of 1 or less shows no text, 5
     * shows "5", and 12 shows "9+" to keep the label short. Each bubble's data object must be a
     * NoteGroup or the cast fails.
     */
    public ValueFormatter bubbleValueFormatter = new ValueFormatter() {
        @Override
        public String getBubbleLabel(BubbleEntry e) {
            int size = ((DashboardLandPersenter.NoteGroup) e.getData()).getCount();
            if (size <= 1) {
                return "";
            }
            return size > 9 ? "9+" : String.valueOf(size);
        }
    };

    /**
     * The flags outlive the data sets: the create helpers read them when a set is built, so hiding
     * a series survives a reload.
     */
    public boolean hrVisible = true;
    public boolean rrVisible = true;
    public boolean stressVisible = true;
    public boolean recoveryVisible = true;
    public boolean activityVisible = true;
    public boolean sleepVisible = true;


    public LandCombinedChart(Context context) {
        super(context);
    }

    public LandCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LandCombinedChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run before any data method, because it creates the holders that every other method
     * writes into.
     */
    @Override
    @CallSuper
    public void bindViews(View rootView) {
        super.bindViews(rootView);

        combinedChart.setScaleXEnabled(true);
        MarkerView mv = new CustomMarkerView(getContext());
        mv.setChartView(combinedChart);
        combinedChart.setMarker(mv);
        combinedChart.setDrawMarkers(true);
        combinedChart.setHighlightPerDragEnabled(true);
        combinedChart.setHighlightPerTapEnabled(true);
        // Adds 8 units of padding on the left and 1 on top around the chart content.
        combinedChart.setExtraOffsets(8f, 1f, 0f, 0f);

        // x values are in units of 100 minutes
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getAxisLabel(float position, AxisBase axis) {
                long time = TimeUnit.MINUTES.toMillis(Math.round(position * 100));
                return DateFormats.getUtcHour12Format().format(time);
            }
        };

        AxisBase xAxis = combinedChart.getXAxis();
        xAxis.setValueFormatter(valueFormatter);
        // The range 0 to 14.4 covers 1440 minutes, one full day, and a granularity of 0.6 keeps
        // axis labels at least 60 minutes apart.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(14.4f);
        xAxis.setGranularity(0.6f);


        YAxis leftAxis = combinedChart.getAxisLeft();
        // Everything is drawn on a fixed 0 to 100 left scale with its own labels turned off; the
        // limit lines from setHrRrVisible supply the visible scale instead.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(50f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);

        barData = new BarData();
        barData.setDrawValues(false);
        barData.setHighlightEnabled(false);
        // Bar width is in x units, so 0.008 is 0.8 minutes, a thin tick for each sample.
        barData.setBarWidth(0.008f);
        lineData = new LineData();
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(false);

        bubbleData = new BubbleData();
        bubbleData.setDrawValues(false);
        // Only the note bubbles can be highlighted, so taps and drags select notes and the marker
        // view shows their details; bars and lines turn highlighting off.
        bubbleData.setHighlightEnabled(true);

        // A chart can hold one data object of each type, and these calls register the three
        // holders that all later updates modify.
        CombinedData combinedData = new CombinedData();
        combinedData.setData(barData);
        combinedData.setData(lineData);
        combinedData.setData(bubbleData);

        combinedChart.setData(combinedData);
    }

    /**
     * Stores the flag and, if a recovery set is already in the chart, changes it at once; the
     * label match ignores case. With no set yet, only the flag changes and createBarDataSet
     * applies it later.
     */
    public void setRecoveryVisible(Boolean recoveryVisible) {
        this.recoveryVisible = recoveryVisible;

        if (combinedChart.getBarData() != null) {
            IDataSet set = combinedChart.getBarData().getDataSetByLabel(RECOVERY_LABEL, true);
            if (set != null) {
                set.setVisible(recoveryVisible);
                combinedChart.invalidate();
            }
        }
    }

    /**
     * Applies to every sleep line added through addLineDataSets; lines added later read
     * sleepVisible in createSleepDataSet.
     */
    public void setVisibleSleep(Boolean visible) {
        this.sleepVisible = visible;

        for (LineDataSet lineDataSet : lineDataSets) {
            lineDataSet.setVisible(visible);
            combinedChart.invalidate();
        }
    }

    /**
     * Tracks the sleep lines separately from HR and RR, because all of them share lineData and
     * clearLineDataSets must remove only the sleep lines.
     */
    public List<LineDataSet> lineDataSets = new ArrayList<>();

    @MainThread
    public synchronized void addLineDataSets(@NonNull List<List<Entry>> sleeplines) {
        for (List<Entry> sleeplineData : sleeplines) {
            // Each sleep line is labelled with its entry list's string form, so the labels do not
            // match the HR or RR labels and lookups by those labels never return a sleep line.
            LineDataSet lineDataSet = createSleepDataSet(sleeplineData, sleeplineData.toString());
            lineData.addDataSet(lineDataSet);
            lineDataSets.add(lineDataSet);
        }

        lineData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Removes only the tracked sleep lines and leaves HR and RR in lineData, then empties the
     * tracking list so the same lines are not removed twice.
     */
    @MainThread
    public synchronized void clearLineDataSets() {
        for (LineDataSet lineDataSet : lineDataSets) {
            lineData.removeDataSet(lineDataSet);
        }
        lineDataSets.clear();
        lineData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Sleep lines are thick (width 5) with no circles, values or highlight, and they start hidden
     * or shown according to sleepVisible when they are created.
     */
    private LineDataSet createSleepDataSet(List<Entry> sleeplineData, String label) {
        LineDataSet lineDataSet = new LineDataSet(sleeplineData, label);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(DataType.SLEEP)));
        lineDataSet.setLineWidth(5f);
        lineDataSet.setVisible(sleepVisible);
        return lineDataSet;
    }


    /**
     * Same pattern as setRecoveryVisible, applied to the stress bar set.
     */
    public void setStressVisible(Boolean stressVisible) {
        this.stressVisible = stressVisible;

        IDataSet set;
        if (combinedChart.getBarData() != null) {
            set = combinedChart.getBarData().getDataSetByLabel(STRESS_LABEL, true);
            if (set != null) {
                set.setVisible(stressVisible);
                combinedChart.invalidate();
            }
        }
    }

    /**
     * Same pattern as setRecoveryVisible, applied to the activity bar set.
     */
    public void setActivityVisible(Boolean activityVisible) {
        this.activityVisible = activityVisible;

        IDataSet set;
        if (combinedChart.getBarData() != null) {
            set = combinedChart.getBarData().getDataSetByLabel(ACTIVITY_LABEL, true);
            if (set != null) {
                set.setVisible(activityVisible);
                combinedChart.invalidate();
            }
        }
    }

    /**
     * These setters only record the flag, so they affect sets created afterwards and leave sets
     * already on the chart unchanged until the next reload.
     */
    public void setVisibleHR(boolean hrVisible) {
        this.hrVisible = hrVisible;
    }

    public void setVisibleRR(boolean rrVisible) {
        this.rrVisible = rrVisible;
    }

    public void setVisibleStress(boolean stressVisible) {
        this.stressVisible = stressVisible;
    }

    public void setVisibleRecovery(boolean recoveryVisible) {
        this.recoveryVisible = recoveryVisible;
    }

    public void setVisibleActivity(boolean activityVisible) {
        this.activityVisible = activityVisible;
    }

    public boolean isHrVisible() {
        return hrVisible;
    }

    public boolean isRrVisible() {
        return rrVisible;
    }

    public boolean isStressVisible() {
        return stressVisible;
    }

    public boolean isRecoveryVisible() {
        return recoveryVisible;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public boolean isSleepVisible() {
        return sleepVisible;
    }

    /**
     * Runs once for each pending request: it reads all five series sets, so it may only be called
     * after all of them are assigned, as setAllEntries does. Clearing needsRefresh stops later
     * loads from scrolling again.
     */
    private void applyPendingRange() {
        if (needsRefresh) {
            // Scrolls to the latest x found in any series; for example, maxima of 10.2, 11.0, 9.8,
            // 10.5 and 10.9 scroll to 11.0.
            float posX = Math.max(hrDataSet.getXMax(), rrDataSet.getXMax());
            posX = Math.max(posX, stressDataSet.getXMax());
            posX = Math.max(posX, recoveryDataSet.getXMax());
            posX = Math.max(posX, activityDataSet.getXMax());
            scrollTo(posX);
            needsRefresh = false;
        }
    }

    /**
     * Clears the values of all three holders but keeps the holders attached to the chart, and
     * nulls every set reference so the next setAllEntries or add*Entry call builds new sets.
     * fitScreen resets any zoom.
     */
    @Override
    @CallSuper
    @MainThread
    public synchronized void updatePosition() {
        super.updatePosition();
        barData.clearValues();
        lineData.clearValues();
        bubbleData.clearValues();
        hrDataSet = null;
        rrDataSet = null;
        stressDataSet = null;
        recoveryDataSet = null;
        activityDataSet = null;
        noteDataSet = null;
        combinedChart.fitScreen();
    }

    /**
     * Resets only the note bubbles and leaves the line and bar series as they are.
     */
    @MainThread
    public synchronized void initViews() {
        bubbleData.clearValues();
        noteDataSet = null;
        bubbleData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Loads the five series in one step. It adds to the holders without clearing them, so calling
     * it twice without updatePosition in between leaves duplicate sets in the chart.
     */
    @MainThread
    public synchronized void setAllEntries(@NonNull List<Entry> hrEntries,
                                           @NonNull List<Entry> rrEntries,
                                           @NonNull List<BarEntry> stressEntries,
                                           @NonNull List<BarEntry> recoveryEntries,
                                           @NonNull List<BarEntry> activityEntries) {
        hrDataSet = createLineDataSet(hrEntries, HR_LABEL, DataType.HR);
        rrDataSet = createLineDataSet(rrEntries, RR_LABEL, DataType.RR);
        lineData.addDataSet(hrDataSet);
        lineData.addDataSet(rrDataSet);
        lineData.notifyDataChanged();

        stressDataSet = createBarDataSet(stressEntries, STRESS_LABEL, DataType.STRESS);
        recoveryDataSet = createBarDataSet(recoveryEntries, RECOVERY_LABEL, DataType.RECOVERY);
        activityDataSet = createBarDataSet(activityEntries, ACTIVITY_LABEL, DataType.ACTIVITY);
        barData.addDataSet(stressDataSet);
        barData.addDataSet(recoveryDataSet);
        barData.addDataSet(activityDataSet);
        barData.notifyDataChanged();

        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
        // The scroll must come after notifyDataSetChanged so it works on the updated x range.
        applyPendingRange();

    }

    /**
     * The first point creates the set and registers it with barData. Later points are appended,
     * and calcMinMax refreshes the set's bounds so the axis range and applyPendingRange see the
     * new x maximum.
     */
    @MainThread
    public synchronized void addStressEntry(@NonNull BarEntry entry) {
        if (stressDataSet == null) {
            List<BarEntry> entries = new ArrayList<>();
            entries.add(entry);
            stressDataSet = createBarDataSet(entries, STRESS_LABEL, DataType.STRESS);
            barData.addDataSet(stressDataSet);
        } else {
            stressDataSet.addEntry(entry);
            stressDataSet.calcMinMax();
        }

        barData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    @MainThread
    public synchronized void addRecoveryEntry(@NonNull BarEntry entry) {
        if (recoveryDataSet == null) {
            List<BarEntry> entries = new ArrayList<>();
            entries.add(entry);
            recoveryDataSet = createBarDataSet(entries, RECOVERY_LABEL, DataType.RECOVERY);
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
    public synchronized void addRrEntry(@NonNull Entry entry) {
        if (rrDataSet == null) {
            List<Entry> entries = new ArrayList<>();
            entries.add(entry);
            rrDataSet = createLineDataSet(entries, RR_LABEL, DataType.RR);
            lineData.addDataSet(rrDataSet);
        } else {
            rrDataSet.addEntry(entry);
            rrDataSet.calcMinMax();
        }

        lineData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    @MainThread
    public synchronized void addHrEntry(@NonNull Entry entry) {
        if (hrDataSet == null) {
            List<Entry> entries = new ArrayList<>();
            entries.add(entry);
            hrDataSet = createLineDataSet(entries, HR_LABEL, DataType.HR);
            lineData.addDataSet(hrDataSet);
        } else {
            hrDataSet.addEntry(entry);
            hrDataSet.calcMinMax();
        }

        lineData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    @MainThread
    public synchronized void addActivityEntry(@NonNull BarEntry entry) {
        if (activityDataSet == null) {
            List<BarEntry> entries = new ArrayList<>();
            entries.add(entry);
            activityDataSet = createBarDataSet(entries, ACTIVITY_LABEL, DataType.ACTIVITY);
            barData.addDataSet(activityDataSet);
        } else {
            activityDataSet.addEntry(entry);
            activityDataSet.calcMinMax();
        }

        barData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Builds a new note set from the whole list and adds it to bubbleData.
     */
    @MainThread
    public synchronized void setNoteEntries(@NonNull List<BubbleEntry> entries) {
        noteDataSet = createNoteDataSet(entries, NOTE_LABEL);
        bubbleData.addDataSet(noteDataSet);

        bubbleData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Same create-or-append pattern as the series add methods, using the note styling.
     */
    @MainThread
    public synchronized void addNoteEntry(@NonNull BubbleEntry entry) {
        if (noteDataSet == null) {
            List<BubbleEntry> entries = new ArrayList<>();
            entries.add(entry);
            noteDataSet = createNoteDataSet(entries, NOTE_LABEL);
            bubbleData.addDataSet(noteDataSet);
        } else {
            noteDataSet.addEntry(entry);
            noteDataSet.calcMinMax();
        }

        bubbleData.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * The label decides which visibility flag applies; a label that matches none of the three
     * keeps the library's default visibility.
     */
    private BarDataSet createBarDataSet(List<BarEntry> entries, String label, DataType dataType) {
        BarDataSet barDataSet = new BarDataSet(entries, label);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(dataType)));

        if (TextUtils.equals(label, STRESS_LABEL)) {
            barDataSet.setVisible(stressVisible);
        } else if (TextUtils.equals(label, RECOVERY_LABEL)) {
            barDataSet.setVisible(recoveryVisible);
        } else if (TextUtils.equals(label, ACTIVITY_LABEL)) {
            barDataSet.setVisible(activityVisible);
        }

        return barDataSet;
    }

    /**
     * Lines are drawn without circles or values; only the HR and RR labels pick up a visibility
     * flag.
     */
    private LineDataSet createLineDataSet(List<Entry> entries, String label, DataType dataType) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(dataType)));

        if (TextUtils.equals(label, HR_LABEL)) {
            lineDataSet.setVisible(hrVisible);
        } else if (TextUtils.equals(label, RR_LABEL)) {
            lineDataSet.setVisible(rrVisible);
        }
        return lineDataSet;
    }

    /**
     * Bubbles are the only sets that show values, drawn as white 10-point text produced by
     * bubbleValueFormatter. A highlight circle width of 0 means a selected bubble gets no extra
     * ring.
     */
    private BubbleDataSet createNoteDataSet(List<BubbleEntry> entries, String label) {
        BubbleDataSet bubbleDataSet = new BubbleDataSet(entries, label);
        bubbleDataSet.setHighlightEnabled(true);
        bubbleDataSet.setDrawValues(true);
        bubbleDataSet.setValueTextSize(10f);
        bubbleDataSet.setHighlightCircleWidth(0f);
        bubbleDataSet.setValueTextColor(Color.WHITE);
        bubbleDataSet.setValueFormatter(bubbleValueFormatter);
        // With normalisation off, each bubble's size is taken as given and not scaled against the
        // largest bubble in the set.
        bubbleDataSet.setNormalizeSizeEnabled(false);
        bubbleDataSet.setColor(ContextCompat.getColor(getContext(), R.color.yellowDark));
        return bubbleDataSet;
    }

    /**
     * Besides storing the two flags, this redraws the limit lines that serve as the visible left
     * scale, because HR and RR read different units on the same 0 to 100 axis.
     */
    public void setHrRrVisible(Boolean hrVisible, Boolean rrVisible) {
        this.hrVisible = hrVisible;
        this.rrVisible = rrVisible;

        // Clears the previous limit lines first so the scales do not stack on top of each other.
        resetAxisLeft();

        // With both lines hidden, only the bars remain, so the scale shows a midline at 50 and a
        // "100%" line at the top.
        if (!hrVisible && !rrVisible) {
            createLimitLine(50f, "", null, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(100f, "100%", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        } else if (hrVisible) {
            createLimitLine(0f, "0", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(20f, "40", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(40f, "80", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(60f, "120", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(80f, "160", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(100f, "200", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        } else if (rrVisible) {
            createLimitLine(0f, "0", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(20f, "10", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(40f, "20", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(60f, "30", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(80f, "40", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            createLimitLine(100f, "50", LimitLine.LimitLabelPosition.RIGHT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        }

        // Looks the lines up by label, ignoring case, so the change also reaches HR and RR sets
        // that are already drawn.
        if (combinedChart.getLineData() != null) {
            IDataSet hrSet = combinedChart.getLineData().getDataSetByLabel(HR_LABEL, true);
            if (hrSet != null) {
                hrSet.setVisible(hrVisible);
            }

            IDataSet rrSet = combinedChart.getLineData().getDataSetByLabel(RR_LABEL, true);
            if (rrSet != null) {
                rrSet.setVisible(rrVisible);
            }
        }

        // Redraws so both the new limit lines and the visibility changes show right away.
        combinedChart.invalidate();

    }
}
