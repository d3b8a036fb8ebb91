package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

/**
 * Reassembles the 0x66 layout, types 0 through 0x1e, with motion parsed by MotionParser3.
 */
public class Frame0x66 extends AbstractProtocol {
    public static final String NAME = "0x66";
    public static final int LAST_TYPE = 0x1e;

    public Frame0x66(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public void registerParsers(ParserRegistry registry) {
        super.registerParsers(registry);
        registry.register("acc", new MotionParser3());
    }

    @Override
    public boolean isFirstFrame(byte[] data) {
        return (data[1] & 0xff) == 0;
    }

    @Override
    public boolean isLastFrame(byte[] data) {
        return (data[1] & 0xff) == LAST_TYPE;
    }

    @Override
    public void parseFrame(byte[] data) {
        final int type = data[1] & 0xff;
        if (type == 0) {
            addField("seconds", data, 2, 4);
            addField("millis", data, 6, 2);
            addField("leadOn", data, 8, 1);
            addField("activity", data, 8, 1);
            addField("rri", data, 9, 10);
            // The rwl field starts with one byte here and carries on with four bytes in packet 1.
            addField("rwl", data, 19, 1);
            addField("crc16_bytes", data, 2, 18);
        } else if (type == 1) {
            addField("rwl", data, 2, 4);
            addField("HR", data, 6, 2);
            addField("acc", data, 8, 12);
            addField("crc16_bytes", data, 2, 18);
        } else if (type == 2) {
            // The last 3 motion bytes are followed by the start of the ECG data.
            addField("acc", data, 2, 3);
            addField("ecg", data, 5, 15);
            addField("crc16_bytes", data, 2, 18);
        } else if (3 <= type && type <= 28) {
            addField("ecg", data, 2, 18);
            addField("crc16_bytes", data, 2, 18);
        } else if (type == 29) {
            addField("ecg", data, 2, 17);
            addField("crc16_fw", data, 19, 1);
            addField("crc16_bytes", data, 2, 17);
        } else if (type == 30) {
            // Type 30 equals LAST_TYPE and holds one checksum byte.
            addField("crc16_fw", data, 2, 1);
        }
    }

    @Override
    public String getKey() {
        return NAME;
    }
}
