/*
 * Extends GatedProtocol with a firmware-based override of whether the protocol is enabled for a
 * session.
 */
package device.protocol;

import app.ble.device.DeviceInfoReader;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;

public class Frame0x6b extends GatedProtocol {
    public static final String NAME = "0x6b";

    public Frame0x6b(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public boolean isEnabled(Long session) {
        // Non-legacy devices whose firmware version compares above the given string are enabled
        // for every session. All other devices fall back to GatedProtocol's rule.
        if (!DeviceInfoReader.isLegacyDevice(device) && VersionUtils.compareVersion(device.getFwVersion(), "1.2.1.0023") > 0) {
            return true;
        }
        return super.isEnabled(session);
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
