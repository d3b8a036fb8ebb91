/*
 * Keeps BasicProtocol's handling under header 0xe9 but is disabled for every session, since
 * isEnabled returns false without reading its argument.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0xe9 extends BasicProtocol {
    public static final String NAME = "0xe9";

    public Frame0xe9(Device device, CommandScheduler commandScheduler, SampleListener listener) {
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
