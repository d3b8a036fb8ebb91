/*
 * Declares the native check that receives three axis arrays and a state array.
 */
package com.brirotro.sdk.core.activity;

import app.nativelib.NativeLibrary;

public class ActivityDetector extends NativeLibrary {
    public native static boolean detectActivity(float[] xWaveVal, float[] yWaveVal, float[] zWaveVal, short[] state);
}
