/*
 * Keeps SplitProtocol's handling under header 0xf0 but is disabled for every session, since
 * isEnabled returns false without reading its argument.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0xf0 extends SplitProtocol {
    public static final String NAME = "0xf0";

    public Frame0xf0(Device device, CommandScheduler commandScheduler, SampleListener listener) {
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
