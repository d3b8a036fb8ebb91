package com.brirotro.sdk.core.baseline;

public class BaselineFilter {
    /**
     * Native filter; this class does not extend NativeLibrary.
     */
    public native static double[] filter(double[] data);
}
