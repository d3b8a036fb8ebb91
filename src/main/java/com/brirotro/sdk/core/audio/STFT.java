/*
 * Declares a native transform that maps samples and N to a 2D array.
 */
package com.brirotro.sdk.core.audio;

public class STFT {
    public native static double[][] transform(double[] samples, int N);
}
