/*
 * Computes heart rate from blocks of RR intervals through one native instance, whose id lives in
 * instanceId, and keeps the newest ten timestamped blocks on the Java side. init must run before
 * calculate. calculate resets the buffer and the native timing state on a time jump, or when ten
 * buffered blocks sum to zero, then hands the block to the native calculation. destroy clears
 * state, releases the instance and sets the id back to -1.
 */
package com.brirotro.sdk.core.hr;

import com.brirotro.sdk.common.utils.log.LogUtils;

import app.nativelib.NativeLibrary;

import java.util.ArrayList;
import java.util.List;

public class HRCalculator extends NativeLibrary {

    public static final String TAG = "HRCalculator";

    public List<RriSample> samples = new ArrayList<>();

    /**
     * Holds -1 until init and again after destroy; every native call here passes this value.
     */
    public long instanceId = -1;

    private native void clear_inst_params(long instanceId);

    private native void clear_inst_next_time(long instanceId);

    private native HRResult calculate_hr_from_rri(long instanceId, int[] rris);

    private native long newInstance();

    private native HRResult getCurrentResult(long instanceId);

    private native void releaseInstance(long instanceId);

    public long getInstanceId() {
        return instanceId;
    }

    public void init() {
        instanceId = newInstance();

    }

    public void releaseInstance() {
        releaseInstance(instanceId);
    }

    public HRResult calculate(long time, int[] rris) {

        RriSample sample = new RriSample();
        sample.time = time;
        sample.rri = rris;

        // a gap of 10 seconds or more, or a time not after the last one, resets the buffer
        if (isDiscontinuous(sample)) {
            LogUtils.e(TAG, "instanceId(" + instanceId + "), discontinuous data: time = " + time + ", preTime = " + getLastTime(), new Object[0]);

            // Worked case: a last time of 5000 and a new time of 15000 give a gap of 10000, which
            // resets. An empty buffer counts as last time 0, so a first time of 10000 or more also
            // resets.
            samples.clear();
            clear_inst_next_time(instanceId);
        }

        samples.add(sample);

        while (samples.size() > 10) {
            samples.remove(0);
        }

        if (hasZeroRriSum(samples)) {
            LogUtils.w(TAG, "instanceId(" + instanceId + "), 10 seconds rri sum = 0, clear_inst_next_time", new Object[0]);
            samples.clear();
            clear_inst_next_time(instanceId);
        }

        // The current block is passed on even right after a reset, so a reset never skips a
        // result.
        return calculate_hr_from_rri(instanceId, rris);
    }

    private boolean hasZeroRriSum(List<RriSample> rris) {
        if (rris.size() < 10) {
            return false;
        }

        // Only the first entry of each block's rri array is summed; ten blocks whose first values
        // are all 0 give 0 and trigger the reset.
        return sumRri(rris) == 0;

    }

    private int sumRri(List<RriSample> rris) {
        int sum = 0;

        for (int i = 0; i < rris.size(); i++) {
            if (rris.get(i) != null) {
                sum += rris.get(i).rri[0];
            }
        }

        return sum;
    }

    private boolean isDiscontinuous(RriSample sample) {
        if (sample.time - getLastTime() >= 10 * 1000 || sample.time - getLastTime() <= 0) {


            return true;
        }

        return false;
    }

    private long getLastTime() {
        long time = 0;

        if (samples.size() > 0) {
            time = samples.get(samples.size() - 1).time;
        }

        return time;
    }

    public HRResult getCurrentResult() {
        return getCurrentResult(instanceId);
    }

    public void clear() {
        samples.clear();
        clear_inst_params(instanceId);
    }

    public void destroy() {
        clear();
        releaseInstance(instanceId);
        instanceId = -1;
    }

    public static class RriSample {

        public long time;

        public int[] rri;
    }

}
