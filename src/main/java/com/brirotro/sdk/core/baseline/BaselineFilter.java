/*
 * Declares a native filter that maps one double array to another.
 */
package com.brirotro.sdk.core.baseline;

import app.nativelib.NativeLibrary;

public class BaselineFilter extends NativeLibrary {
    /**
     * Native filter.
     */
    public native static double[] filter(double[] data);
}
