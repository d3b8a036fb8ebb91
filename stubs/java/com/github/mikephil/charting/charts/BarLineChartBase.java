// Stand-in for MPAndroidChart's BarLineChartBase: holds the y axes, interaction flags and the visible x window
// (start and maximum width), keeps the x-axis label values of that window up to date; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

/**
 * Unlike the library, zoom and pan are not a ViewPortHandler matrix moved by gestures: the window
 * is only a start x and a width of min(axis range, visible maximum), and nothing is drawn.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected boolean mDragEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected float mLowestVisibleX;
    private final float[] mExtraOffsets = new float[4];

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 0f : mData.getXMax());
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(), empty ? 0f : mData.getYMax());
        mAxisRight.calculate(empty ? 0f : mData.getYMin(), empty ? 0f : mData.getYMax());
        updateViewport();
    }

    /** Keeps the window inside the x axis and recomputes the label values shown in it. */
    private void updateViewport() {
        float range = getVisibleXRange();
        float max = mXAxis.mAxisMaximum - range;
        mLowestVisibleX = Math.max(mXAxis.mAxisMinimum, Math.min(mLowestVisibleX, max));
        mLeftAxisTransformer.prepareMatrixValuePx(mLowestVisibleX, range, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mLowestVisibleX, range, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mXAxisRenderer.computeAxis(mLowestVisibleX, mLowestVisibleX + range, false);
    }

    public float getVisibleXRange() {
        return Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum);
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    public float getHighestVisibleX() {
        return mLowestVisibleX + getVisibleXRange();
    }

    /** The x-axis zoom: full axis range over the visible range. */
    @Override
    public float getScaleX() {
        if (mXAxis == null) return super.getScaleX(); // called while View is being constructed
        float range = getVisibleXRange();
        // The library reads this zoom from the ViewPortHandler; here it comes from the window,
        // e.g. an axis range of 30 with a visible maximum of 10 gives 3, and an empty range gives
        // 1.
        return range <= 0f ? 1f : mXAxis.mAxisRange / range;
    }

    /** Moves the window so that it starts at xValue (as far as the axis allows). */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        updateViewport();
        invalidate();
    }

    /** Returns the window to the start of the axis. */
    public void fitScreen() {
        mLowestVisibleX = mXAxis.mAxisMinimum;
        updateViewport();
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        updateViewport();
    }

    /** The x distance covered by a number of pixels of the content area. */
    public float pixelsToXRange(float pixels) {
        float width = mViewPortHandler.contentWidth();
        return width <= 0f ? 0f : pixels / width * getVisibleXRange();
    }

    /** The closest value (in x) of the visible, highlightable data sets at a touch point, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        // The library's highlighter also weighs the touch's y distance; here only the x distance
        // picks the set, and on a tie the earlier set is kept.
        float xValue = mLeftAxisTransformer.getValueXByPixel(x);
        Highlight best = null;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(xValue);
            if (e != null && (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue))) {
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        applyExtraOffsets();
        updateViewport();
    }

    /** Extra space (dp) around the content area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        applyExtraOffsets();
    }

    private void applyExtraOffsets() {
        float d = getResources().getDisplayMetrics().density;
        mViewPortHandler.restrainViewPort(mExtraOffsets[0] * d, mExtraOffsets[1] * d, mExtraOffsets[2] * d, mExtraOffsets[3] * d);
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }
}
