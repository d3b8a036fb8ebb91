// Stand-in for MPAndroidChart's ChartTouchListener: the touch listener of a chart and the gesture kinds.
package com.github.mikephil.charting.listener;

import android.view.View;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartTouchListener<T extends Chart<?>> implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected final T mChart;

    public ChartTouchListener(T chart) {
        mChart = chart;
    }

    public ChartGesture getLastGesture() {
        return mLastGesture;
    }
}
