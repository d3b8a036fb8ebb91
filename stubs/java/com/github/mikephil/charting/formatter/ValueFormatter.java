// Stand-in for MPAndroidChart's ValueFormatter: turns values into axis and bubble labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BubbleEntry;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        // Prints 3f as "3"; MPAndroidChart's String.valueOf gives "3.0".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getBubbleLabel(BubbleEntry bubbleEntry) {
        return getFormattedValue(bubbleEntry.getSize());
    }
}
