// Stand-in for MPAndroidChart's CombinedData: holds the bar, line, bubble and scatter data of a combined chart;
// its data sets are theirs, in that order. Draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private BarData mBarData;
    private LineData mLineData;
    private BubbleData mBubbleData;
    private ScatterData mScatterData;

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BubbleData data) {
        mBubbleData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        notifyDataChanged();
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BubbleData getBubbleData() {
        return mBubbleData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        // Builds a new list on every call, so changes made to it are lost; MPAndroidChart returns
        // its stored list.
        List<IDataSet<? extends Entry>> sets = new ArrayList<>(mDataSets);
        for (ChartData<?> data : new ChartData<?>[]{mBarData, mLineData, mBubbleData, mScatterData}) {
            if (data != null) sets.addAll(data.getDataSets());
        }
        return sets;
    }
}
