/*
 * Pipeline stage that works on SampleData. Only SampleData objects that pass isValid go through
 * process; any other object is forwarded as-is by the inherited update. Also holds the device and
 * listener that subclasses report to, and the string keys that stages use to read and write values
 * in a SampleData.
 */
package app.intercept;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

public class SampleInterceptor extends ObservableInterceptor {

    /**
     * Keys for results that stages store in a sample. ActivityInterceptor writes KEY_ACTIVITY, and
     * AfibInterceptor and AfibEventJudge read it.
     */
    public static final String KEY_PACKAGE_LOST = "key_package_lost";

    public static final String KEY_ALIGN = "align";

    public static final String KEY_BASELINE = "baseline";

    public static final String KEY_ACTIVITY = "activity";

    public static final String KEY_AFIB_EVENT = "afibEvent";

    public static final String KEY_RR = "RR";

    public static final String KEY_FB = "fb";

    public static final String KEY_RRI = "rri";

    public static final String KEY_ECG_SMOOTH = "ecgSmooth";

    public static final String KEY_POST = "post";

    public Device device;

    public DataReceiveListener listener;

    public SampleInterceptor() {
        this(null);
    }

    public SampleInterceptor(Device device) {
        this(device, null);
    }

    public SampleInterceptor(Device device, DataReceiveListener listener) {
        this.device = device;
        this.listener = listener;
    }

    /**
     * The default passes the data through. A subclass returns the sample to be published to the
     * next stage.
     */
    public SampleData process(SampleData data) {
        return data;
    }

    @Override
    public boolean accepts(Object object) {
        if (object instanceof SampleData) {
            return isValid((SampleData) object);
        }
        return false;
    }

    public boolean isValid(SampleData data) {
        return true;
    }

    /**
     * The cast relies on update calling transform only after accepts returned true, which requires
     * a SampleData.
     */
    @Override
    public Object transform(Object object) {
        return process((SampleData) object);
    }
}
