// Stand-in for MPAndroidChart's IDataSet: what the chart data and the app read from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    String getLabel();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean isHighlightEnabled();

    void setDrawValues(boolean enabled);

    void setHighlightEnabled(boolean enabled);

    void calcMinMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is closest to the given x, or null when the set is empty. */
    T getEntryForXValue(float xValue);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
