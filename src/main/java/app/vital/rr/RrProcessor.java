/*
 * Runs a NewRR calculator over each sample and stores its per-sample result under RR and its
 * moving average under avRR. The constructor sets the calculator's sample rate from the device
 * and, for VVBP devices, enables its rwl calculation; isValid screens out samples lacking the
 * fields the calculation reads.
 */
package app.vital.rr;

import app.intercept.SampleInterceptor;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.rr.NewRR;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

/**
 * Computes RR and averaged RR from ECG and acceleration data.
 */
public class RrProcessor extends SampleInterceptor {

    /**
     * Keeps state across samples, since its moving average spans more than the current one.
     */
    public NewRR rrCalculator;

    public RrProcessor(Device device) {
        super(device);
        rrCalculator = new NewRR();
        rrCalculator.setSampleRate(device.getSamplingFrequency());
        if (device.isVVBP()) {
            rrCalculator.enableCalRwl();
        }
    }

    @Override
    public SampleData process(SampleData data) {
        try {
            float rr = rrCalculator.processSample(device.getAccSamplingAccuracy(), data);
            float avRr = rrCalculator.getMovingAverage();
            data.putData("RR", rr);
            data.putData("avRR", avRr);
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.e(data.toFileString());
        }
        return data;
    }

    @Override
    public boolean isValid(SampleData data) {
        Long time = (Long) data.getData("time");
        Integer magnification = (Integer) data.getData("magnification");
        int[] ecg = (int[]) data.getData("ecg");
        Motion[] acc = (Motion[]) data.getData("acc");
        int[] rwl = (int[]) data.getData("rwl");

        // VV310 devices are rejected before any field checks, so their samples never get RR values
        // here.
        if (device.isVV310()) {
            return false;
        }

        if (time == null || time <= 0) {
            LogUtils.i("data has no time field, skip RR algo.");
            return false;
        }

        if (ecg == null || ecg.length <= 0) {
            LogUtils.w("data has no ecg data, skip RR algo.");
            return false;
        }

        if (acc == null || acc.length <= 0) {
            LogUtils.w("data has no acc data, skip RR algo.");
            return false;
        }

        if (rwl != null) {
            int length = rwl.length;
        }

        // A missing or non-positive magnification is set to 3776 on the sample.
        if (magnification == null || magnification <= 0) {
            data.putData("magnification", 3776);
        }

        return true;
    }
}
