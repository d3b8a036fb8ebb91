/*
 * Declares a native filtfilt taking a sample array and an explicit size.
 */
package com.brirotro.sdk.core.audio;

import app.nativelib.NativeLibrary;

public class HighPassFilter extends NativeLibrary {
    public native static double[] filtfilt(double[] samples, int size);
}
