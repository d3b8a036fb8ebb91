/*
 * Applies SplitProtocol's handling unchanged under the header name 0x70, which is all this class
 * supplies.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0x70 extends SplitProtocol {
    public static final String NAME = "0x70";

    public Frame0x70(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
