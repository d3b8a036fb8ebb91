// Stand-in for MPAndroidChart's BarLineChartTouchListener: drags move the visible window, a tap highlights the
// closest value; reports each gesture to the chart's OnChartGestureListener. No fling, zoom or deceleration.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {

    private static final float TOUCH_SLOP = 8f;
    private float mStartX;
    private float mLastX;
    private float mLastY;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        super(chart);
    }

    /** Stops any ongoing movement; the stand-in has no fling, so only the gesture state is reset. */
    public void stopDeceleration() {
        // MPAndroidChart zeroes the fling velocity here and leaves the last gesture unchanged.
        mLastGesture = ChartGesture.NONE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = event.getX();
                mLastY = event.getY();
                mLastGesture = ChartGesture.NONE;
                if (l != null) l.onChartGestureStart(event, mLastGesture);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past a fixed 8 px starts a drag, which pans x only;
                // MPAndroidChart uses a dp threshold on distance in both directions and pans y
                // too.
                if (mLastGesture == ChartGesture.DRAG || Math.abs(event.getX() - mStartX) > TOUCH_SLOP) {
                    if (!mChart.isDragEnabled()) break;
                    mLastGesture = ChartGesture.DRAG;
                    float dX = event.getX() - mLastX;
                    float dY = event.getY() - mLastY;
                    mChart.moveViewToX(mChart.getLowestVisibleX() - mChart.pixelsToXRange(dX));
                    if (l != null) l.onChartTranslate(event, dX, dY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mLastGesture == ChartGesture.NONE) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (mChart.isHighlightPerTapEnabled()) {
                        mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()));
                    }
                    if (l != null) l.onChartSingleTapped(event);
                }
                if (l != null) l.onChartGestureEnd(event, mLastGesture);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (l != null) l.onChartGestureEnd(event, mLastGesture);
                break;
            default:
                break;
        }
        return true;
    }
}
