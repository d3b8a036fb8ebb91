/*
 * Bar-chart widget built on the shared BaseChart behavior. It inflates a layout holding a BarChart
 * and configures it in bindViews for horizontal dragging without zoom, on a fixed 0..100 left
 * axis. It keeps at most one BarDataSet inside a single BarData: setEntries replaces the set,
 * addEntry appends to it (creating it on first use) and clearValues drops it, and each then
 * recalculates and redraws the chart. setEntries also scrolls to the newest x once per
 * requestRefresh. The color field colors each new set and each unlabeled limit line.
 */
package com.brirotro.vitalscout.widget.chart;

import android.content.Context;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.dashboard.CustomMarkerView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.brirotro.vitalscout.R;

import java.util.ArrayList;
import java.util.List;

public class BaseBarChart extends BaseChart {

    /**
     * No field here has an initializer. bindViews runs inside BaseChart's constructor, before this
     * class's initializers would run, so an initializer would overwrite what bindViews assigned.
     */
    public BarDataSet barDataSet;
    public BarChart barChart;
    public BarData barData;
    /**
     * The color is read only when a set or limit line is created, so it must be set before
     * setEntries, addEntry or addUnlabeledLimitLine. A later change does not recolor what already
     * exists, and the value is 0 until setColor is called.
     */
    @ColorInt
    public int color;

    public BaseBarChart(Context context) {
        super(context);
    }

    public BaseBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseBarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @CallSuper
    public void bindViews(View view) {
        // Called from BaseChart.initViews with the inflated root, which must contain
        // R.id.barChart. weekDayView and slideIcon are still unbound at this point.
        barChart = view.findViewById(R.id.barChart);

        barChart.getDescription().setEnabled(false);

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setPinchZoom(false);

        barChart.setScaleEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);

        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);

        barChart.getLegend().setEnabled(false);
        MarkerView markerView = new CustomMarkerView(getContext());
        markerView.setChartView(barChart);
        barChart.setMarker(markerView);
        barChart.setDrawMarkers(true);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setHighlightPerTapEnabled(true);


        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_text_grey));

        YAxis axisLeft = barChart.getAxisLeft();
        // Fixed 0..100 scale with a step of at least 50 between grid lines. Labels and axis line
        // are hidden, leaving only the dashed grid that applyDashedLine styles.
        axisLeft.setAxisMaximum(100f);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setGranularity(50f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawLabels(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawZeroLine(false);
        applyDashedLine();

        // An empty BarData is attached at once, so setEntries, addEntry and clearValues can rely
        // on barData and the chart's data existing.
        barData = new BarData();
        barData.setHighlightEnabled(false);
        barChart.setData(barData);

        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    @Override
    public void scrollTo(float x) {
        // Shifts the target left by the axis range, divided by the current x scale, so that x
        // does not land on the left edge. For example, with range 2 and scale 2, scrolling to 10
        // moves to 9.
        float offset = getXAxis().mAxisRange / barChart.getScaleX();
        barChart.moveViewToX(x - offset);
        updateSlideVisibility();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        barChart.setVisibleXRangeMaximum(maxXRange);
    }

    public void addUnlabeledLimitLine(float position) {
        // An empty label and a null position give an unlabeled line at the library's default label
        // position, added to the left axis in the current color.
        createLimitLine(position, "", null, getColor());
    }

    @Override
    public View createView() {
        // With this view as root, inflate attaches the layout here and returns this view itself,
        // which initViews then searches.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_bar_chart, this);
    }

    /**
     * Resets the touch listener's state before fitScreen() refreshes the view, so a fling or drag in
     * progress does not keep moving the chart.
     */
    @CallSuper
    public synchronized void updatePosition() {
        ((BarLineChartTouchListener) getChartView().getOnTouchListener()).stopDeceleration();
        barChart.fitScreen();
    }

    @Override
    public Chart getChartView() {
        return barChart;
    }

    @Override
    public XAxis getXAxis() {
        return barChart.getXAxis();
    }

    @Override
    public YAxis getAxisLeft() {
        return barChart.getAxisLeft();
    }

    @Override
    public Transformer getTransformer() {
        return barChart.getTransformer(YAxis.AxisDependency.LEFT);
    }

    @Override
    public XAxisRenderer getXAxisRenderer() {
        return barChart.getRendererXAxis();
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    @CallSuper
    public synchronized void setEntries(List<BarEntry> list) {
        // Removing old sets before adding keeps barData to this single set. notifyDataChanged
        // recomputes data bounds, the chart's notifyDataSetChanged rebuilds the axes from them,
        // and invalidate redraws.
        barData.clearValues();
        barDataSet = createDataSet(list, "bar", getColor());
        barData.addDataSet(barDataSet);
        barData.notifyDataChanged();
        barChart.notifyDataSetChanged();
        barChart.invalidate();
        // Runs last because scrollTo reads mAxisRange, which is only current after the
        // notifications above.
        scrollToDataIfNeeded();
    }

    public synchronized void addEntry(BarEntry barEntry) {
        // The first entry creates the data set lazily; later entries go into the existing set,
        // which calcMinMax then recalculates.
        if (barDataSet == null) {
            List<BarEntry> list = new ArrayList<>();
            list.add(barEntry);
            barDataSet = createDataSet(list, "bar", getColor());
            barData.addDataSet(barDataSet);
        } else {
            barDataSet.addEntry(barEntry);
            barDataSet.calcMinMax();
        }
        // Unlike setEntries, this path never scrolls, even while needsRefresh is set.
        barData.notifyDataChanged();
        barChart.notifyDataSetChanged();
        barChart.invalidate();

    }

    public synchronized void clearValues() {
        barData.clearValues();
        // Nulling the set makes the next addEntry build a fresh one rather than append to a set
        // that is no longer in barData.
        barDataSet = null;
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    private BarDataSet createDataSet(List<BarEntry> values, String label, @ColorInt int color) {
        BarDataSet set = new BarDataSet(values, label);
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        set.setColor(color);
        return set;
    }


    private void scrollToDataIfNeeded() {
        // needsRefresh starts true, so the first setEntries scrolls to the set's largest x. Later
        // calls keep the view in place until requestRefresh sets the flag again.
        if (needsRefresh) {
            scrollTo(barDataSet.getXMax());
            needsRefresh = false;
        }
    }
}
