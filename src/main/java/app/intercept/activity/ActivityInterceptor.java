/*
 * Pipeline stage that tags each valid sample with a Boolean under KEY_ACTIVITY, computed by
 * ActivityDetector2, so later stages can read it. A sample missing accelerometer data, ECG data or
 * accAccuracy is rejected and forwarded without the tag.
 */
package app.intercept.activity;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

import app.intercept.SampleInterceptor;

public class ActivityInterceptor extends SampleInterceptor {

    public static final String TAG = "ActivityInterceptor";
    public ActivityDetector2 detector;

    public ActivityInterceptor() {
        detector = new ActivityDetector2();
    }

    @Override
    public SampleData process(SampleData data) {
        // The detector keeps the last three valid samples, so the result covers this sample and
        // the two before it. It stays false until three valid samples have arrived.
        boolean activity = detector.detect(data);
        data.putData(KEY_ACTIVITY, activity);
        return data;
    }

    @Override
    public boolean isValid(SampleData data) {

        Motion[] acc = (Motion[]) data.getData("acc");
        int[] ecg = (int[]) data.getData("ecg");
        Integer accAccuracy = (Integer) data.getData("accAccuracy");

        if (acc == null || acc.length <= 0) {
            LogUtils.w(TAG, "empty acc list");
            return false;
        }

        if (ecg == null || ecg.length <= 0) {
            LogUtils.w(TAG, "empty ecg list");
            return false;
        }

        if (accAccuracy == null) {
            LogUtils.w(TAG, "accAccuracy can not be null");
            return false;
        }

        return true;
    }

    /**
     * Emptying the detector window means the next two valid samples after a reset are tagged
     * false.
     */
    @Override
    public void reset() {
        detector.clear();
    }
}
