/*
 * Applies StreamProtocol's handling unchanged under the header name 0x6c, which is all this class
 * supplies.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0x6c extends StreamProtocol {
    public static final String NAME = "0x6c";

    public Frame0x6c(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
