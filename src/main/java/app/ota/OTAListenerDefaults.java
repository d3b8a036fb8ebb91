package app.ota;

import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.model.Device;

public final class OTAListenerDefaults {

    /**
     * Empty bodies that stand in for default methods of OTAListener, so an implementor can take
     * any callback as a no-op; every method here ignores its arguments and returns.
     */
    public static void $default$onCancel(OTAListener oTAListener, Device device) {
    }

    public static void $default$onComplete(OTAListener oTAListener, Device device) {
    }

    public static void $default$onDfuStart(OTAListener oTAListener, Device device) {
    }

    public static void $default$onError(OTAListener oTAListener, Device device, int i, String str) {
    }

    public static void $default$onProgressChanged(OTAListener oTAListener, Device device, int i) {
    }

    public static void $default$onStart(OTAListener oTAListener, Device device) {
    }
}
