// Stand-in for MPAndroidChart's BubbleDataSet: a bubble series with highlight circle width and size
// normalisation flag; draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {

    private float mHighlightCircleWidth = 2.5f;
    private boolean mNormalizeSize = true;

    public BubbleDataSet(List<BubbleEntry> entries, String label) {
        super(entries, label);
    }

    public void setHighlightCircleWidth(float width) {
        // Stored as given; the library converts dp to pixels.
        mHighlightCircleWidth = width;
    }

    public float getHighlightCircleWidth() {
        return mHighlightCircleWidth;
    }

    public void setNormalizeSizeEnabled(boolean normalizeSize) {
        mNormalizeSize = normalizeSize;
    }

    public boolean isNormalizeSizeEnabled() {
        return mNormalizeSize;
    }
}
