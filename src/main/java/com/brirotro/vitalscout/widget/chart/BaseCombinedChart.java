/*
 * Combined-chart variant of BaseChart. It inflates a layout holding a CombinedChart and, in
 * bindViews, configures it like the bar variant: drag without zoom, no right axis or legend, a
 * bottom x axis, and a fixed 0..100 left axis with a dashed grid. It then exposes that chart
 * through BaseChart's abstract accessors. It attaches no marker and no data, so callers set data
 * on combinedChart directly.
 */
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

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.brirotro.vitalscout.R;

public class BaseCombinedChart extends BaseChart {

    /**
     * Assigned in bindViews during BaseChart's constructor. It has no initializer, which would
     * otherwise replace the value once that constructor returns.
     */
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

    @Override
    @CallSuper
    public void bindViews(View view) {
        // The layout must contain R.id.combinedChart; weekDayView and slideIcon are still null
        // here.
        combinedChart = view.findViewById(R.id.combinedChart);

        combinedChart.getDescription().setEnabled(false);

        combinedChart.setTouchEnabled(true);
        combinedChart.setDragEnabled(true);
        combinedChart.setPinchZoom(false);

        combinedChart.setScaleEnabled(false);
        combinedChart.setScaleXEnabled(false);
        combinedChart.setScaleYEnabled(false);

        YAxis axisRight = combinedChart.getAxisRight();
        axisRight.setEnabled(false);

        combinedChart.getLegend().setEnabled(false);

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_text_grey));


        YAxis axisLeft = combinedChart.getAxisLeft();
        // Same fixed 0..100 scale with a step of 50 as the bar chart, but setDrawAxisLine(true) here where the
        // bar chart passes false.
        axisLeft.setAxisMaximum(100f);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setGranularity(50f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawZeroLine(false);

        applyDashedLine();
    }

    @Override
    public void scrollTo(float x) {
        // Offsets the scroll by the axis range, divided by the x scale, so the target does
        // not sit on the left edge.
        float offset = getXAxis().mAxisRange / combinedChart.getScaleX();
        // Example: axis range 6 at scale 3 gives offset 2, so scrollTo(10) moves the left edge to
        // 8.
        combinedChart.moveViewToX(x - offset);
        updateSlideVisibility();
    }

    @Override
    public View createView() {
        // With this view as root, the layout is attached here and this view itself is returned for
        // initViews to search.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_combined_chart, this);
    }

    @CallSuper
    @MainThread
    public synchronized void updatePosition() {
        ((BarLineChartTouchListener)getChartView().getOnTouchListener()).stopDeceleration();
        combinedChart.fitScreen();
    }

    @Override
    public Chart getChartView() {
        return combinedChart;
    }

    @Override
    public XAxis getXAxis() {
        return combinedChart.getXAxis();
    }

    @Override
    public YAxis getAxisLeft() {
        return combinedChart.getAxisLeft();
    }

    @Override
    public Transformer getTransformer() {
        return combinedChart.getTransformer(YAxis.AxisDependency.LEFT);
    }

    @Override
    public XAxisRenderer getXAxisRenderer() {
        return combinedChart.getRendererXAxis();
    }
}
