package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;

/**
 * The 18-frame layout of Protocol17 (0x6b), enabled only within a session.
 */
public abstract class GatedProtocol extends Protocol17 {

    public GatedProtocol(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
    }

    /**
     * Null means no session; any non-null value, 0 too, enables it.
     */
    public boolean isEnabled(Long session) {
        return session != null;
    }
}
