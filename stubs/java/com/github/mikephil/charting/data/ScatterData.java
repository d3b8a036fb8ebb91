// Stand-in for MPAndroidChart's ScatterData: the scatter data sets; draws nothing.
package com.github.mikephil.charting.data;

public class ScatterData extends ChartData<ScatterDataSet> {
}
