/*
 * Buffers samples and their RR intervals for as long as consecutive samples arrive less than three
 * seconds apart. It hands out windows of WINDOW_SIZE intervals converted to seconds. A gap empties
 * both buffers and starts over with the new sample. Taking a window does not trim the sample
 * buffer, so getSamples returns every sample since the last reset or clearBuffers.
 */
package app.intercept.afib;

import com.brirotro.sdk.data.stream.afib.EventHandler;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;

public class RriWindow {

    public static final int WINDOW_SIZE = 50;
    public ArrayList<Integer> rriBuffer;
    public ArrayList<SampleData> sampleBuffer;
    public SampleData lastSample;
    public boolean debug;

    public RriWindow(boolean debug) {
        rriBuffer = new ArrayList<>();
        sampleBuffer = new ArrayList<>();
        this.debug = debug;
    }

    /**
     * Copies RR values up to the first non-positive one. For [800, 750, 0, 900] only 800 and 750
     * are added.
     */
    private void addSample(SampleData sampleData) {
        lastSample = sampleData;
        sampleBuffer.add(sampleData);

        int[] rri = (int[]) sampleData.getData("rri");
        if (rri != null && rri.length > 0) {
            for (int i : rri) {
                if ((i > 0)) {
                    rriBuffer.add(i);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * A null input is ignored, and the first sample only seeds the buffers. Returns null until at
     * least 50 intervals are buffered. It then removes the oldest 50 and returns them divided by
     * 1000, so 800 becomes 0.8. Any leftover intervals stay for the next window.
     */
    public double[] pushSample(SampleData sampleData) {
        if (sampleData == null) {
            return null;
        }

        if (lastSample == null) {
            addSample(sampleData);
            return null;
        }

        if (isContinuous(lastSample, sampleData)) {
            addSample(sampleData);

            if (rriBuffer.size() < WINDOW_SIZE) {
                return null;
            }

            // 取出前 WINDOW_SIZE 个RRI，由毫秒换算成秒
            double[] rri = new double[WINDOW_SIZE];
            for (int i = 0; i < rri.length; i++) {
                double x = ((double) rriBuffer.remove(0) / 1000);

                rri[i] = x;
            }

            return rri;
        } else {
            EventHandler.log("isContinious = false, preData = " + lastSample + ", data = " + sampleData, debug);
            reset();
            addSample(sampleData);
            return null;
        }
    }

    public void reset() {
        clearBuffers();
        lastSample = null;
    }

    public void clearBuffers() {
        sampleBuffer.clear();
        rriBuffer.clear();
    }

    private boolean isContinuous(SampleData lastData, SampleData currentData) {

        if (lastData == null || currentData == null) {
            throw new RuntimeException("can not compare a null data");
        }

        boolean isContinuous = false;

        try {
            long sub = (long) currentData.getData("time") - (long) lastData.getData("time");
            // A gap of 0 ms, or of 3000 ms or more, is a break. A missing or non-Long time throws,
            // and the catch treats that as a break too.
            if (0 < sub && sub < 3 * 1000) {
                isContinuous = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isContinuous;
    }

    public ArrayList<SampleData> getSamples() {
        return sampleBuffer;
    }

}
