/*
 * Declares the static native entry points for blood-pressure work: init_calibrate takes ECG, PPG
 * and RRI feature tables, systolic and diastolic calibration tables and a set of scalar settings,
 * while estimate_bp takes the same five tables and returns its estimate as an int array computed
 * on the native side.
 */
package com.brirotro.sdk.core.bp;

import app.nativelib.NativeLibrary;

public class BloodPressure extends NativeLibrary {

    public native static void init_calibrate(int[][] ecgFeature,
                                             int[][] ppgFeature,
                                             int[][] rriFeature,
                                             int[][] sbpCalibrationData,
                                             int[][] dbpCalibrationData,
                                             int sampleRate, int algoVersion, int exclusiveIndex,
                                             int ptMin, int ptMax, int ageMin, int ageMax);

    public native static int[] estimate_bp(int[][] ecgFeature,
                                           int[][] ppgFeature,
                                           int[][] rriFeature,
                                           int[][] sbpCalibrationData,
                                           int[][] dbpCalibrationData);

}
