/*
 * Implementers take a device's raw byte arrays, can be stopped, and build BatteryInfo from bytes.
 */
package app.stream.parser;

import com.brirotro.sdk.model.BatteryInfo;

public interface DeviceChannel {
    void stop();

    void dispatch(byte[] data);

    void receive(byte[] data);

    BatteryInfo readBattery(byte first, byte second, byte[] data);
}
