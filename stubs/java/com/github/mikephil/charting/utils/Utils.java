// Stand-in for MPAndroidChart's Utils: text measuring.
package com.github.mikephil.charting.utils;

import android.graphics.Paint;

public final class Utils {

    private Utils() {
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }
}
