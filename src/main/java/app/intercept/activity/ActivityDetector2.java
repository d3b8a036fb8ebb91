/*
 * Keeps a sliding window of the three most recent samples. Once the window is full, each detect
 * call flattens their accelerometer axes and ECG values into arrays and passes them to the native
 * activity detector. clear empties the window, so detection starts again after three new samples.
 */
package app.intercept.activity;

import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class ActivityDetector2 {
    public ArrayList<SampleData> window = new ArrayList<>();

    public ActivityDetector2() {

    }

    /**
     * Returns false for the first two samples after construction or clear. With samples s1 to s4,
     * the fourth call drops s1 and runs detection on s2, s3 and s4.
     */
    public boolean detect(SampleData data) {
        window.add(data);
        if (window.size() < 3) {
            return false;
        } else if (window.size() > 3) {
            while (window.size() > 3) {
                window.remove(0);
            }
        }

        float[] accX = new float[0];
        float[] accY = new float[0];
        float[] accZ = new float[0];
        short[] ecgBuf = new short[0];

        // The divisor comes from the newest sample only and is applied to the accelerometer values
        // of all three windowed samples. For example, a raw value of 512 with accAccuracy 256
        // becomes 2.0.
        Integer accAccuracy = (Integer) data.getData("accAccuracy");
        for (int i = 0; i < window.size(); i++) {
            Motion[] acc = (Motion[]) window.get(i).getData("acc");
            int[] ecg = (int[]) window.get(i).getData("ecg");

            for (int j = 0; j < acc.length; j++) {
                float accFloat = acc[j].getX() / accAccuracy.floatValue();
                accX = ArrayUtils.add(accX, accFloat);
            }
            for (int j = 0; j < acc.length; j++) {
                float accFloat = acc[j].getY() / accAccuracy.floatValue();
                accY = ArrayUtils.add(accY, accFloat);
            }
            for (int j = 0; j < acc.length; j++) {
                float accFloat = acc[j].getZ() / accAccuracy.floatValue();
                accZ = ArrayUtils.add(accZ, accFloat);
            }

            // ECG ints are narrowed to short, so values outside -32768 to 32767 wrap around.
            for (int i2 = 0; i2 < ecg.length; i2++) {
                ecgBuf = ArrayUtils.add(ecgBuf, (short) ecg[i2]);
            }

        }
        return BrirotroLibrary.detectActivity(accX, accY, accZ, ecgBuf);
    }

    public void clear() {
        window.clear();
    }
}
