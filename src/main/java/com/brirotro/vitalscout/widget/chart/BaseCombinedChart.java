package com.brirotro.vitalscout.widget.chart;

import android.content.Context;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import c.d.c.a.e.j_2;
import c.d.c.a.e.k_2;
import c.d.c.a.l.a_2;
import c.d.c.a.o.q;
import c.d.c.a.p.i_2;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.brirotro.vitalscout.R;

/**
 * Combined-chart version of BaseChart. Unlike the bar chart, it sets no data or marker here, so
 * subclasses must supply chart data.
 */
public class BaseCombinedChart extends BaseChart {

    public CombinedChart combinedChart;

    public BaseCombinedChart(Context context) {
        super(context);
    }

    public BaseCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseCombinedChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs inside the BaseChart constructor, so combinedChart exists before getChartView is used
     * in initViews.
     */
    @Override
    @CallSuper
    public void bindViews(View view) {
        combinedChart = view.findViewById(R.id.combinedChart);

        combinedChart.getDescription().a(false);

        combinedChart.setTouchEnabled(true);
        combinedChart.setDragEnabled(true);
        combinedChart.setPinchZoom(false);

        combinedChart.setScaleEnabled(false);
        combinedChart.setScaleXEnabled(false);
        combinedChart.setScaleYEnabled(false);

        k_2 axisRight = combinedChart.getAxisRight();
        axisRight.a(false);

        combinedChart.getLegend().a(false);

        j_2 xAxis = combinedChart.getXAxis();
        xAxis.a(j_2.a_2.BOTTOM);
        xAxis.d(false);
        xAxis.c(false);
        xAxis.a(ContextCompat.getColor(getContext(), R.color.hor_chart_text_grey));


        k_2 axisLeft = combinedChart.getAxisLeft();
        // Same fixed 0..100 scale with a step of 50 as the bar chart, but c(true) here where the
        // bar chart passes false.
        axisLeft.f(100f);
        axisLeft.h(0f);
        axisLeft.i(50f);
        axisLeft.d(true);
        axisLeft.c(true);
        axisLeft.j(false);

        applyDashedLine();
    }

    @Override
    public void scrollTo(float x) {
        // Offsets the scroll by the axis value at I, divided by the x scale, so the target does
        // not sit on the left edge.
        float offset = getXAxis().I / combinedChart.getScaleX();
        combinedChart.a(x - offset);
        updateSlideVisibility();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_combined_chart, this);
    }

    /**
     * Must run on the main thread: it stops the touch listener's fling and then refreshes the
     * view.
     */
    @CallSuper
    @MainThread
    public synchronized void updatePosition() {
        ((a_2)getChartView().getOnTouchListener()).e();
        combinedChart.h();
    }

    @Override
    public Chart getChartView() {
        return combinedChart;
    }

    @Override
    public j_2 getXAxis() {
        return combinedChart.getXAxis();
    }

    @Override
    public k_2 getAxisLeft() {
        return combinedChart.getAxisLeft();
    }

    @Override
    public i_2 getTransformer() {
        return combinedChart.a(k_2.a_2.LEFT);
    }

    @Override
    public q getXAxisRenderer() {
        return combinedChart.getRendererXAxis();
    }
}
