/*
 * Wraps a ScatterChart from the MPAndroidChart library in the BaseChart view. It configures the
 * chart for drag-only interaction and feeds it circular point sets. bindViews must run before any
 * data method, because it assigns scatterChart and creates the empty scatterData that the other
 * methods add to. Each data change marks the data and chart as changed and then redraws.
 * setEntries also scrolls to the newest x value, but only while the inherited needsRefresh flag is
 * set. A limit line recorded by setLimitLine is attached to the left axis only when initViews
 * runs.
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

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.brirotro.vitalscout.R;

import java.util.ArrayList;
import java.util.List;

public class BaseScatterChart extends BaseChart {

    public ScatterChart scatterChart;

    public ScatterData scatterData;

    public ScatterDataSet scatterDataSet;

    @ColorInt
    public int color;

    public LimitLine limitLine;


    public BaseScatterChart(Context context) {
        super(context);
    }

    public BaseScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScatterChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseScatterChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Requires scatterDataSet to be non-null, which setEntries guarantees. Clearing the flag means
     * later setEntries calls keep the current scroll position.
     */
    private void updateRange() {
        if (needsRefresh) {
            scrollTo(scatterDataSet.getXMax());
            needsRefresh = false;
        }
    }

    @Override
    public void scrollTo(float posX) {
        // The axis range is divided by the view's X scale, and the chart is moved that far to the
        // left of posX. For example, a range of 100, scale 2 and posX 300 give an offset of 50, so
        // the view moves to x = 250.
        float offsetX = getXAxis().mAxisRange / scatterChart.getScaleX();
        scatterChart.moveViewToX(posX - offsetX);
        updateSlideVisibility();
    }

    public void setLimitLine(float position) {
        // The line has an empty label and uses the chart colour as read now. A later setColor does
        // not recolour it.
        limitLine = createLimitLine(position, "", null, getColor());
    }

    @CallSuper
    public synchronized void updatePosition() {
        ((BarLineChartTouchListener) getChartView().getOnTouchListener()).stopDeceleration();
        scatterChart.fitScreen();
    }

    @Override
    @CallSuper
    public void bindViews(View rootView) {
        // The scatter chart is found under the id barChart in the inflated layout.
        scatterChart = rootView.findViewById(R.id.barChart);
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(true);
        // Every zoom path is turned off, so touch input can only drag the chart sideways.
        scatterChart.setPinchZoom(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setScaleXEnabled(false);
        scatterChart.setScaleYEnabled(false);

        scatterChart.getAxisRight().setEnabled(false);
        scatterChart.getLegend().setEnabled(false);

        scatterChart.setDrawMarkers(false);

        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_text_grey));

        YAxis leftAxis = scatterChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);

        applyDashedLine();

        // An empty data object is attached now, so that setEntries, setMinMaxEntries and addEntry
        // only ever add sets to it.
        scatterData = new ScatterData();
        scatterData.setHighlightEnabled(false);
        scatterData.setDrawValues(false);
        scatterChart.setData(scatterData);
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    public void initViews() {
        if (limitLine != null) {
            addLimitLine(getAxisLeft(), limitLine);
        }
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_scatter_chart, this);
    }

    @Override
    public Chart getChartView() {
        return scatterChart;
    }

    @Override
    public Transformer getTransformer() {
        return scatterChart.getTransformer(YAxis.AxisDependency.LEFT);
    }

    @Override
    public XAxis getXAxis() {
        return scatterChart.getXAxis();
    }

    @Override
    public YAxis getAxisLeft() {
        return scatterChart.getAxisLeft();
    }

    @Override
    public XAxisRenderer getXAxisRenderer() {
        return scatterChart.getRendererXAxis();
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public synchronized void setEntries(List<Entry> entries) {
        scatterDataSet = createDataSet(entries, "scatter", getColor());
        // Each call adds another set and does not replace the earlier one. Only the newest set is
        // kept in scatterDataSet.
        scatterData.addDataSet(scatterDataSet);

        scatterData.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        // This runs after the notify calls, so getXMax already covers the new entries.
        updateRange();
    }

    public synchronized void setMinMaxEntries(List<Entry> minEntries, List<Entry> maxEntries) {
        // The min and max sets are not stored in scatterDataSet, so addEntry never appends to
        // them. If no main set exists yet, it creates a new one.
        scatterData.addDataSet(createDataSet(minEntries, "scatterMin", ContextCompat.getColor(getContext(), R.color.dark_grey)));
        scatterData.addDataSet(createDataSet(maxEntries, "scatterMax", getColor()));

        scatterData.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    public synchronized void addEntry(Entry entry) {
        // The first entry after construction or clearValues creates the main set, with a
        // one-element list.
        if (scatterDataSet == null) {
            List<Entry> entries = new ArrayList<>();
            entries.add(entry);
            scatterDataSet = createDataSet(entries, "scatter", getColor());
            scatterData.addDataSet(scatterDataSet);
        } else {
            scatterDataSet.addEntry(entry);
            // The bounds are recomputed so that getXMax and the axis limits include the new point.
            scatterDataSet.calcMinMax();
        }

        scatterData.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    public synchronized void clearValues() {
        scatterData.clearValues();
        // After this reset, the next addEntry builds a fresh set instead of appending to a cleared
        // one.
        scatterDataSet = null;
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    /**
     * This shared styling gives every set circles with no drawn values and no highlight, so only
     * the label and colour differ between sets.
     */
    private ScatterDataSet createDataSet(List<Entry> entries, String label, @ColorInt int color) {
        ScatterDataSet set = new ScatterDataSet(entries, label);
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        set.setColor(color);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        return set;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        // This limits how many x-axis units fit on screen at once; any wider data has to be
        // dragged into view.
        scatterChart.setVisibleXRangeMaximum(maxXRange);
    }
}
