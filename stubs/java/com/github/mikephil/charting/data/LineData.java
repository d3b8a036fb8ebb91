// Stand-in for MPAndroidChart's LineData: the line data sets; draws nothing.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
