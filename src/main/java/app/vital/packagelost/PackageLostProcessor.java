/*
 * Watches the time field of consecutive samples and posts a DisContinuousEvent on the default
 * event bus when the gap between them falls outside the normal range. process keeps the previous
 * sample in lastData and returns every sample unchanged; checkGap classifies the gap and
 * postLostEvent posts only while DisContinuousEvent.sOpenEvent is on.
 */
package app.vital.packagelost;

import app.intercept.SampleInterceptor;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.data.stream.packagelost.DisContinuousEvent;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.util.Objects;

/**
 * Detects data gaps between consecutive samples and posts DisContinuousEvent.
 */
public class PackageLostProcessor extends SampleInterceptor {

    /**
     * Passed into each posted event as is.
     */
    public boolean sendEvents;
    public SampleData lastData;

    public PackageLostProcessor(Device device, DataReceiveListener outputListener, boolean sendEvents) {
        super(device, outputListener);
        this.sendEvents = sendEvents;
    }

    @Override
    public SampleData process(SampleData data) {
        if (lastData == null) {
            lastData = data;
        } else {
            checkGap(data, lastData);
            // lastData moves forward even after a gap or a missing time, so each sample is
            // compared only with its direct predecessor.
            lastData = data;
        }
        return data;
    }

    private void checkGap(SampleData current, SampleData previous) {
        if (previous == null || current == null) {
            LogUtils.w("PackageLost: null input");
            return;
        }

        Long curTime = (Long) current.getData("time");
        Long preTime = (Long) previous.getData("time");

        // Without both times nothing is posted.
        if (preTime == null || curTime == null) {
            LogUtils.w("PackageLost: empty time, preTime=" + Objects.toString(preTime) + ", curTime=" + Objects.toString(curTime));
            return;
        }

        // Gaps fall in four bands: under 500 (including zero and negative), 500 to 1499 as normal,
        // 1500 to 2499, and 2500 or more; every band but the normal one posts an event. For
        // example 10000 then 11800 gives 1800 and posts the middle-band event.
        if (curTime - preTime < 500) {
            LogUtils.w("PackageLost: discontinuous(< 500): preTime = " + preTime + ", curTime = " + curTime);
            postLostEvent(preTime, curTime, "discontinuous data( < 500ms), preTime = " + preTime);
            return;
        }

        if (curTime - preTime < 1500) {
            // No lost / delayed
            return;
        }

        if (curTime - preTime >= 2500) {
            LogUtils.w("PackageLost: discontinuous(>= 2500): preTime = " + preTime + ", curTime = " + curTime);
            postLostEvent(preTime, curTime, "discontinuous data( >= 2500), preTime = " + preTime);
            return;
        }

        LogUtils.w("PackageLost: discontinuous(1500 <delta< 2500): preTime = " + preTime + ", curTime = " + curTime);
        postLostEvent(preTime, curTime, "discontinuous data(1500 <= delta < 2500), preTime = " + preTime);
    }

    private void postLostEvent(long preTime, long curTime, String errorMsg) {
        // Static switch shared by all instances; when off, gaps are only logged.
        if (DisContinuousEvent.sOpenEvent) {
            EventBusHelper.getDefault().post(new DisContinuousEvent(
                    device, sendEvents, preTime, curTime, errorMsg));
        }
    }
}
