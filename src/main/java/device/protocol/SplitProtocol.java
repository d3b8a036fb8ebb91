package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;

/**
 * The 4-frame layout without ECG of Protocol3 (0x70), always enabled.
 */
public abstract class SplitProtocol extends Protocol3 {

    public SplitProtocol(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
    }

    /**
     * The session is ignored, null included.
     */
    public boolean isEnabled(Long session) {
        return true;
    }
}
