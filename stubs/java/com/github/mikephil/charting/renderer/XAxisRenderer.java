// Stand-in for MPAndroidChart's XAxisRenderer: computes the x-axis label values of the visible range into the
// axis (mEntries/mCenteredEntries/mEntryCount) and holds the label paint; draws nothing.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    public Paint getPaintAxisLabels() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        return mAxisLabelPaint;
    }

    /**
     * Label values between min and max: labelCount values spread evenly when the count is forced, otherwise
     * multiples of range / labelCount (raised to a multiple of the granularity when one is set).
     */
    public void computeAxis(float min, float max, boolean inverted) {
        if (inverted) {
            float t = min;
            min = max;
            max = t;
        }
        float range = Math.abs(max - min);
        int labelCount = mXAxis.getLabelCount();
        float[] entries;
        float interval;
        if (range <= 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            entries = new float[]{};
            interval = 0f;
        } else if (mXAxis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                entries[i] = min + i * interval;
            }
        } else {
            // MPAndroidChart rounds this interval to one significant digit and lifts it to the
            // granularity; this stub keeps range / labelCount and rounds up to a granularity
            // multiple.
            interval = range / labelCount;
            if (mXAxis.isGranularityEnabled() && mXAxis.getGranularity() > 0f) {
                float g = mXAxis.getGranularity();
                interval = (float) Math.ceil(interval / g - 1e-4) * g;
            }
            double first = Math.ceil(min / interval - 1e-4) * interval;
            int n = Math.max(0, Math.min(1000, (int) Math.floor((max - first) / interval + 1e-4) + 1));
            entries = new float[n];
            for (int i = 0; i < n; i++) {
                entries[i] = (float) (first + i * interval);
            }
        }
        mXAxis.mEntries = entries;
        mXAxis.mEntryCount = entries.length;
        mXAxis.mCenteredEntries = new float[entries.length];
        for (int i = 0; i < entries.length; i++) {
            mXAxis.mCenteredEntries[i] = entries[i] + interval / 2f;
        }
    }
}
