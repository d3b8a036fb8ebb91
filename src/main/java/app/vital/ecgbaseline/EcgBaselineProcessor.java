/*
 * Smooths ECG baseline drift by holding up to three accepted samples and publishing each one a
 * step late, so a sample can be filtered together with its neighbours on both sides. update
 * decides between publishing the middle sample filtered, publishing it raw, or restarting the
 * window when two neighbours are not continuous in time. publishRaw, set through setEnabled, picks
 * raw or filtered output.
 */
package app.vital.ecgbaseline;

import app.intercept.SampleInterceptor;
import app.intercept.Switchable;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.baseline.BaselineFilter;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;
import java.util.Observable;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Filters ECG baseline drift using a 3-sample sliding window.
 */
public class EcgBaselineProcessor extends SampleInterceptor implements Switchable {

    /**
     * Accepted samples, oldest first, never more than three after update trims it; index 1 is the
     * sample whose neighbours are both present.
     */
    public ArrayList<SampleData> window = new ArrayList<>();
    /**
     * Starts false, so the filtered sample is published unless this flag is set true.
     */
    public volatile boolean publishRaw;

    public EcgBaselineProcessor(Device device) {
        super(device);
        // VVBP devices start with filtering switched off, which sets publishRaw to true.
        if (this.device.isVVBP()) {
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Inverted: enabling filtering clears publishRaw.
        publishRaw = !enabled;
    }

    @Override
    public boolean isValid(SampleData data) {
        Long time = (Long) data.getData("time");
        int[] ecg = (int[]) data.getData("ecg");
        if (time == null || time <= 0 || ecg == null || ecg.length <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (accepts(arg)) {
            SampleData current = (SampleData) arg;
            window.add(current);
            while (window.size() > 3) {
                window.remove(0);
            }
            // With one sample there is no neighbour yet, so nothing is published; with two, the
            // oldest goes out unfiltered because it has no predecessor, and a gap between the two
            // drops it so the newer sample starts a fresh window.
            if (window.size() == 1) {
                return;
            } else if (window.size() == 2) {
                publish(window.get(0));
                if (!isContinuous(window.get(0), window.get(1))) {
                    LogUtils.w("not continuous data: times = " + formatTimes(window));
                    window.remove(0);
                }
            } else if (window.size() == 3) {
                // With three, the middle sample is published; if the gap to the newest breaks
                // continuity, the middle one goes out raw and both older samples are removed,
                // leaving the newest alone. For example, times 1000, 2000, 4500 publish the 2000
                // sample raw and keep only 4500.
                if (isContinuous(window.get(1), window.get(2))) {
                    // true publishes the raw middle sample and false publishes the filtered copy.
                    if (publishRaw) {
                        publish(window.get(1));
                    } else {
                        publish(buildFilteredSample());
                    }
                } else {
                    LogUtils.w("not continuous data: times = " + formatTimes(window));
                    publish(window.get(1));
                    window.remove(0);
                    window.remove(0);
                }
            }
        } else {
            publish(arg);
        }
    }

    /**
     * The filtered ECG is stored only on the new SampleData built from the middle sample; when
     * filtering yields null the copy keeps the middle sample's ecg.
     */
    private SampleData buildFilteredSample() {
        int[] filteredEcg = filterEcgWindow(window);
        SampleData data1 = window.get(1);
        SampleData copy = new SampleData(data1);
        if (filteredEcg != null) {
            copy.putData("ecg", filteredEcg);
        }
        return copy;
    }

    /**
     * Produces text such as [1000, 2000, 4500] for the log.
     */
    private String formatTimes(ArrayList<SampleData> data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int z = 0; z < data.size(); z++) {
            buffer.append(data.get(z).getData("time") + "");
            if (z != (data.size() - 1)) {
                buffer.append(", ");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    private int[] filterEcgWindow(ArrayList<SampleData> data) {
        // Concatenates the three ECG arrays in window order into one double array and filters it
        // as a whole; the array returned is whatever BaselineFilter.filter produces, not cut back
        // to the middle sample's length.
        double[] ecgArray = new double[0];
        for (int i = 0; i < 3; i++) {
            SampleData sampleData = data.get(i);
            int[] ecg = (int[]) sampleData.getData("ecg");
            for (int j = 0; j < ecg.length; j++) {
                ecgArray = ArrayUtils.add(ecgArray, (double) ecg[j]);
            }
        }
        double[] filterArray = BaselineFilter.filter(ecgArray);
        if (filterArray == null) {
            LogUtils.e("error: null ecg array from BaseLine output, raw ecg.length = " + ecgArray.length);
            return null;
        }
        return toIntEcg(filterArray);
    }

    private int[] toIntEcg(double[] filterArray) {
        int[] ecg = new int[filterArray.length];
        for (int i = 0; i < filterArray.length; i++) {
            // Rounds to two decimals and then casts, which drops the fraction toward zero: 12.347
            // becomes 1235, then 12.35, then 12; -3.7 becomes -3.
            ecg[i] = (int) (Math.round(filterArray[i] * 100) / 100.0);
        }
        return ecg;
    }

    private boolean isContinuous(SampleData last, SampleData current) {
        long preTime = (Long) last.getData("time");
        long curTime = (Long) current.getData("time");
        long timeDelta = curTime - preTime;
        // Continuous only when the newer time is more than 500 and less than 2000 after the older
        // one; equal, reversed or larger gaps all count as a break.
        return timeDelta < 2 * 1000 && timeDelta > 500;
    }
}
