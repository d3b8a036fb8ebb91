/*
 * Keeps GatedProtocol's handling under header 0xeb but is disabled for every session, since
 * isEnabled returns false without reading its argument.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0xeb extends GatedProtocol {
    public static final String NAME = "0xeb";

    public Frame0xeb(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public boolean isEnabled(Long session) {
        return false;
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
