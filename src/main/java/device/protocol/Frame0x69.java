/*
 * Uses BasicProtocol's handling unchanged; getHeader supplying the name 0x69 is its only override.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0x69 extends BasicProtocol {
    public static final String NAME = "0x69";

    public Frame0x69(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
