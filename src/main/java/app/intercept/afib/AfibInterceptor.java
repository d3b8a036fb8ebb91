/*
 * Pipeline stage that passes each valid sample, with the device and listener, to an EventHandler
 * and then forwards the sample unchanged. A sample qualifies only if it has a time, an activity
 * flag set by an earlier stage and a non-empty RR array. This stage must therefore follow the
 * activity stage in the chain.
 */
package app.intercept.afib;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.data.stream.afib.EventHandler;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import app.intercept.SampleInterceptor;

public class AfibInterceptor extends SampleInterceptor {

    public EventHandler eventHandler;

    public AfibInterceptor(Device device, DataReceiveListener listener, boolean debug) {
        super(device, listener);
        eventHandler = new EventHandler(debug);
    }

    @Override
    public SampleData process(SampleData data) {
        eventHandler.addEventData(device, data, listener);

        return data;
    }

    @Override
    public boolean isValid(SampleData data) {

        Long time = (Long) data.getData("time");
        int[] rri = (int[]) data.getData("rri");
        // A sample the activity stage rejected carries no KEY_ACTIVITY value, so it is skipped
        // here too.
        Boolean activity = (Boolean) data.getData(KEY_ACTIVITY);

        if (time == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        if (ListUtils.isEmpty(rri)) {
            return false;
        }

        return true;
    }

}
