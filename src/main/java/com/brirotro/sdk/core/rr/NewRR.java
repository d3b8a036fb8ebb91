/*
 * Produces an RR value from ECG sample packets through a native handle created in the constructor.
 * processSample only stores the first timestamp and rebuilds the native state after a gap.
 * Otherwise it feeds ECG, RWL marks and up to five accelerometer points to newrr_append_ecg.
 * Between calls it keeps the last rounded result, the native moving average and the packet time.
 */
package com.brirotro.sdk.core.rr;

import app.nativelib.NativeLibrary;
import app.vital.packagelost.PackageValidator;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

public class NewRR extends NativeLibrary {
    public long lastTime;
    public int handle;
    /**
     * Stays Integer.MIN_VALUE until the first native append updates it.
     */
    public double movingAverage = Integer.MIN_VALUE;
    public PackageValidator gapChecker;
    public float lastRr;
    public int sampleRate;

    public int setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return newrr_set_hz(handle, sampleRate);
    }

    public NewRR() {
        handle = newrr_new();
        gapChecker = new PackageValidator();
    }

    public void release() {
        newrr_release(handle);
        lastTime = 0;
    }

    public float getMovingAverage() {
        return (float)movingAverage;
    }

    public void reinit() {
        // Only rates of 128 or 250 rebuild the handle; for any other rate the existing native
        // state is kept.
        if (sampleRate == 128 || sampleRate == 250) {
            newrr_release(handle);
            this.handle = newrr_new();
            newrr_set_hz(handle, sampleRate);
        }
    }

    public void enableCalRwl() {
        newrr_set_cal_rwl(handle, 1);
    }


    public float processSample(int frequency, SampleData sample) {
        if (lastTime <= 0) { // set time only
            long time = (Long) sample.getData("time");
            lastTime = time;
            return 0;
        }
        long time = (Long) sample.getData("time");
        // When the validator reports a loss between the stored and the new time, the packet is
        // skipped after a reinit and only its time is kept.
        if (gapChecker.checkPackageLoss(time, lastTime)) {
            reinit();
            lastTime = time;
            return 0;
        }
        int[] rwls = (int[]) sample.getData("rwl");
        if (rwls == null) {
            // Five -1 entries stand for no RWL data, so countValid reports 0 to the native call.
            rwls = new int[] {-1, -1, -1, -1, -1};
            sample.putData("rwl", rwls);
        }
        Motion[] acc = (Motion[]) sample.getData("acc");
        int accSize = Math.min(5, acc.length);
        // Picks evenly spaced points: 25 readings give accSize 5 and step 5, so indices 0, 5, 10,
        // 15 and 20 are used; 3 readings give accSize 3 and step 1.
        int step = acc.length / accSize;
        int[] accX = new int[accSize];
        int[] accY = new int[accSize];
        int[] accZ = new int[accSize];
        // Integer division keeps the ratio at 1 below 4096; 4096 gives 2 and 8192 gives 4, and
        // every axis is divided by it.
        int frequencyRatio = Math.max(1, frequency / 2048);
        for (int i = 0; i < accSize; i++) {
            accX[i] = acc[i * step].getX() / frequencyRatio;
            accY[i] = acc[i * step].getY() / frequencyRatio;
            accZ[i] = acc[i * step].getZ() / frequencyRatio;
        }
        double[] dECG = toDoubles(sample.getRealEcgValue());
        double rr = newrr_append_ecg(handle, dECG, dECG.length, rwls, countValid(rwls), accSize, accX, accY, accZ);
        movingAverage = newrr_get_moving_average(handle);
        if (rr >= 0) {
            // Rounds to one decimal: 15.27 becomes 152.7, rounds to 153, and yields 15.3.
            lastRr = (float)(Math.round(rr * 10) / 10.0);
        } else {
            // Negative results carry an error code offset by 10000, so -9996 gives 4. Only code 4
            // zeroes lastRr; other codes keep the previous value.
            int errorCode = (int)(rr + 10000);
            LogUtils.e("NewRR", "newrr_append_ecg return error code = " + errorCode, new Object[0]);
            if (errorCode == 4) {
                lastRr = 0;
            }
        }
        float result = lastRr;
        lastTime = time;
        return result;
    }

    public static int countValid(int[] rwls) {
        if (rwls == null) {
            return 0;
        }
        // Counts entries that are 0 or above, e.g. {120, -1, 85} gives 2.
        int i = rwls.length;
        for (int rwl : rwls) {
            if (rwl < 0) {
                i--;
            }
        }
        return i;
    }

    public static double[] toDoubles(float[] data) {
        double[] dout = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            dout[i] = data[i];
        }
        return dout;
    }

    public static native int newrr_new();
    public static native void newrr_release(int handle);
    public static native int newrr_set_hz(int handle, int fs);
    public static native int newrr_get_use_fft_fusion(int handle);
    public static native int newrr_get_use_acc_result(int handle);
    public static native void newrr_set_cal_rwl(int handle, int cal_rwl);
    public static native double newrr_append_ecg(int handle, double[] data_ptr, int data_len,
                                                 int[] rwl_data, int rwl_data_len,
                                                 int acc_data_len, int[] acc_x_ptr, int[] acc_y_ptr, int[] acc_z_ptr);
    public static native double newrr_get_moving_average(int handle);
}
