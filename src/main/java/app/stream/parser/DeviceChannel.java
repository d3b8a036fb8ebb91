package app.stream.parser;

import com.brirotro.sdk.model.BatteryInfo;

public interface DeviceChannel {
    void reset();

    void decodeSamples(byte[] data);

    void decodeHeader(byte[] data);

    /**
     * Two single bytes are passed separately from the data array.
     */
    BatteryInfo decodeBattery(byte first, byte second, byte[] data);
}
