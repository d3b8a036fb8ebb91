// Stand-in for MPAndroidChart's BubbleData: the bubble data sets; draws nothing.
package com.github.mikephil.charting.data;

public class BubbleData extends ChartData<BubbleDataSet> {
}
