package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;

/**
 * The 18-frame layout with temperature of Protocol17Temperature (0x6c), always enabled.
 */
public abstract class StreamProtocol extends Protocol17Temperature {

    public StreamProtocol(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
    }

    /**
     * The session is ignored, null included.
     */
    public boolean isEnabled(Long session) {
        return true;
    }
}
