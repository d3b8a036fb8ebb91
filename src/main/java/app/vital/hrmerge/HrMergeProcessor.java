/*
 * Delays each sample by one step: the held sample is published only after the next one arrives,
 * carrying that newer sample's HR, rwl and rri values. pendingData holds the delayed sample, while
 * bypass publishes samples straight through. accepts decides which samples reach this logic at
 * all, and any it rejects pass on unchanged.
 */
package app.vital.hrmerge;

import app.intercept.SampleInterceptor;
import app.intercept.Switchable;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.util.Observable;

/**
 * Merges HR/rwl/rri values from each sample into the previous one before publishing it.
 */
public class HrMergeProcessor extends SampleInterceptor implements Switchable {

    public volatile boolean bypass;
    /**
     * The sample waiting for its successor; kept current in bypass mode too, so re-enabling
     * resumes from the latest sample.
     */
    public SampleData pendingData;

    public HrMergeProcessor(Device device, DataReceiveListener outputListener) {
        super(device, outputListener);

        // VVBP devices start bypassed.
        if (device.isVVBP()) {
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        bypass = !enabled;
    }

    @Override
    public boolean isValid(SampleData data) {
        return super.isValid(data);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (accepts(arg)) {
            SampleData current = (SampleData) arg;
            if (bypass) {
                publish(arg);
                this.pendingData = current;
            } else {
                if (pendingData == null) {
                    this.pendingData = current;
                } else {
                    if (pendingData.isFromSameDevice(current)) {
                        // Values from the newer sample overwrite the held one's before the held
                        // one is published.
                        pendingData.putData("HR", current.getData("HR"));
                        pendingData.putData("rwl", current.getData("rwl"));
                        pendingData.putData("rri", current.getData("rri"));
                        SampleData dataToSend = pendingData;
                        pendingData = current;
                        publish(dataToSend);
                    }
                }
            }
        } else {
            publish(arg);
        }
    }

    @Override
    public boolean accepts(Object object) {
        // VVBP samples are always accepted and so reach the bypass path in update; firmware at or
        // above 1.2.1.0023 is never accepted, so those samples pass through unmerged.
        if (device.isVVBP()) {
            return true;
        }
        if (VersionUtils.compareVersion(device.getFwVersion(), "1.2.1.0023") >= 0) {
            return false;
        }
        return super.accepts(object);
    }
}
