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

import c.d.c.a.e.j_2;
import c.d.c.a.e.k_2;
import c.d.c.a.f.a_2;
import c.d.c.a.f.b_2;
import c.d.c.a.o.q;
import c.d.c.a.p.i_2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.vitalscout.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart view backed by a single bar data set. barData is created in bindViews, which runs
 * during the BaseChart constructor, so field initializers here would run after it and must not
 * reset these fields.
 */
public class BaseBarChart extends BaseChart {

    public b_2 barDataSet;
    public BarChart barChart;
    public a_2 barData;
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
        // Runs from the BaseChart constructor, before this subclass's own constructor body, so the
        // layout must already be inflated by createView.
        barChart = view.findViewById(R.id.barChart);

        barChart.getDescription().a(false);

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setPinchZoom(false);

        barChart.setScaleEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);

        k_2 axisRight = barChart.getAxisRight();
        axisRight.a(false);

        barChart.getLegend().a(false);
        c.d.c.a.e.i_2 markerView = new CustomMarkerView(getContext());
        markerView.setChartView(barChart);
        barChart.setMarker(markerView);
        barChart.setDrawMarkers(true);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setHighlightPerTapEnabled(true);


        j_2 xAxis = barChart.getXAxis();
        xAxis.a(j_2.a_2.BOTTOM);
        xAxis.d(false);
        xAxis.c(false);
        xAxis.a(ContextCompat.getColor(getContext(), R.color.hor_chart_text_grey));

        k_2 axisLeft = barChart.getAxisLeft();
        // The left axis is pinned to a fixed 0..100 scale with a step of 50 instead of following
        // the data.
        axisLeft.f(100f);
        axisLeft.h(0f);
        axisLeft.i(50f);
        axisLeft.d(true);
        axisLeft.f(false);
        axisLeft.c(false);
        axisLeft.j(false);
        applyDashedLine();

        // The data object is attached while still empty; later entries are added to this same
        // instance so the chart never needs setData again.
        barData = new a_2();
        barData.a(false);
        barChart.setData(barData);

        barChart.r();
        barChart.invalidate();
    }

    @Override
    public void scrollTo(float x) {
        // Shifts the target left by the axis value at I, divided by the current x scale, so that x
        // does not land on the left edge. For example, with I = 2 and scale 2, scrolling to 10
        // moves to 9.
        float offset = getXAxis().I / barChart.getScaleX();
        barChart.a(x - offset);
        updateSlideVisibility();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        barChart.setVisibleXRangeMaximum(maxXRange);
    }

    public void addUnlabeledLimitLine(float position) {
        createLimitLine(position, "", null, getColor());
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_bar_chart, this);
    }

    /**
     * Resets the touch listener's state before h() refreshes the view, so a fling or drag in
     * progress does not keep moving the chart.
     */
    @CallSuper
    public synchronized void updatePosition() {
        ((c.d.c.a.l.a_2) getChartView().getOnTouchListener()).e();
        barChart.h();
    }

    @Override
    public Chart getChartView() {
        return barChart;
    }

    @Override
    public j_2 getXAxis() {
        return barChart.getXAxis();
    }

    @Override
    public k_2 getAxisLeft() {
        return barChart.getAxisLeft();
    }

    @Override
    public i_2 getTransformer() {
        return barChart.a(k_2.a_2.LEFT);
    }

    @Override
    public q getXAxisRenderer() {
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
        barDataSet = createDataSet(list, "bar", getColor());
        barData.a(barDataSet);
        barData.n();
        barChart.r();
        barChart.invalidate();
        // Scrolls only on the first load after requestRefresh, so later updates keep the user's
        // position.
        scrollToDataIfNeeded();
    }

    public synchronized void addEntry(BarEntry barEntry) {
        // The first entry creates the data set lazily; later entries go into the existing set,
        // which O0 then recalculates.
        if (barDataSet == null) {
            List<BarEntry> list = new ArrayList<>();
            list.add(barEntry);
            barDataSet = createDataSet(list, "bar", getColor());
            barData.a(barDataSet);
        } else {
            barDataSet.c(barEntry);
            barDataSet.O0();
        }
        // The data totals are recomputed and the chart is notified before it redraws, so that axis
        // bounds include the new entry.
        barData.n();
        barChart.r();
        barChart.invalidate();

    }

    private b_2 createDataSet(List<BarEntry> values, String label, @ColorInt int color) {
        b_2 set = new b_2(values, label);
        set.c(false);
        set.a(false);
        set.j(color);
        return set;
    }


    private void scrollToDataIfNeeded() {
        if (needsRefresh) {
            scrollTo(barDataSet.d0());
            needsRefresh = false;
        }
    }
}
