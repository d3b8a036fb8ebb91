/*
 * Converts each sample's integer ECG into float values by dividing by its magnification, runs them
 * through BrirotroLibrary.filterEcg, and stores the result under ecgMV while leaving ecg as it
 * was. lastTime carries the previous sample's time so the filter is told whether this sample
 * follows on without a gap.
 */
package app.vital.ecgfilter;

import app.intercept.SampleInterceptor;

import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.model.SampleData;

/**
 * ECG signal filtering based on continuity between consecutive samples.
 */
public class EcgFilterProcessor extends SampleInterceptor {

    /**
     * Zero until the first sample, so the first one is always treated as continuous.
     */
    public long lastTime;

    @Override
    public SampleData process(SampleData data) {
        long time = (Long) data.getData("time");
        int magnification = (Integer) data.getData("magnification");
        int[] ecg = (int[]) data.getData("ecg");

        float[] ecgFloats = new float[ecg.length];
        for (int i = 0; i < ecg.length; i++) {
            // For example 7552 with magnification 3776 gives 2.0.
            ecgFloats[i] = (float) ecg[i] / ((float) magnification * 1.0f);
        }

        boolean isContinuous = true;
        // Continuous means the gap is strictly between 500 and 2000.
        if (lastTime > 0L && !(time - lastTime > 500 && time - lastTime < 2000)) {
            isContinuous = false;
        }

        float[] filteredFloats = BrirotroLibrary.filterEcg(ecgFloats, isContinuous);
        lastTime = time;
        data.putData("ecgMV", filteredFloats);
        return data;
    }

    @Override
    public boolean isValid(SampleData data) {
        Long time = (Long) data.getData("time");
        Integer magnification = (Integer) data.getData("magnification");
        int[] ecg = (int[]) data.getData("ecg");

        if (time == null || time <= 0 || ecg == null || ecg.length <= 0) {
            return false;
        }

        if (magnification == null || magnification <= 0) {
            // A missing or non-positive magnification is replaced with 3776 on the sample, giving
            // process a positive divisor.
            data.putData("magnification", 3776);
        }

        return true;
    }
}
