package com.brirotro.sdk.core.ecg;

import app.nativelib.NativeLibrary;

public class KalmanFilter extends NativeLibrary {
    /**
     * Each call passes one block of samples; false (a gap before this block, EcgFilterProcessor)
     * starts a new stream so the filter does not carry state from earlier blocks.
     */
    public static native float[] filterEcg(float[] data, boolean first);
}
