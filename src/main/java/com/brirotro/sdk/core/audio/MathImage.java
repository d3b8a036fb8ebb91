/*
 * Declares a native resize of a 2D double array between two height/width pairs.
 */
package com.brirotro.sdk.core.audio;

public class MathImage {
    public native static double[][] DoubleResize(double[][] buf, int height0, int width0, int height1, int width1);
}
