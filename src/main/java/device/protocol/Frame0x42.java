package device.protocol;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.AccParser;
import sensor.parser.ParserRegistry;

import java.util.Map;

/**
 * Reassembles the 0x42 layout, types 0 through 0x86, with the motion fields parsed together in
 * buildResult.
 */
public class Frame0x42 extends AbstractProtocol {
    public static final String NAME = "0x42";
    /**
     * Gives the same key with a "Protocol_" prefix, as in "Protocol_0x42".
     */
    public static final String PROTOCOL_NAME = "Protocol_" + NAME;
    public static final int LAST_TYPE = 0x86;

    public Frame0x42(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public void registerParsers(ParserRegistry registry) {
        super.registerParsers(registry);
        registry.register("acc");
    }

    @Override
    public Map<String, Object> buildResult(Map<String, byte[]> frames) {
        Map<String, Object> result = super.buildResult(frames);
        byte[] data = frames.get("acc");
        byte[] lengthBytes = frames.get("acc_length");
        byte[] timesBytes = frames.get("acc_times");
        Motion[] samples = AccParser.parse(data, lengthBytes, timesBytes);
        result.put("acc", samples);
        return result;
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
            // Lead-on and activity share byte 8.
            addField("activity", data, 8, 1);
            addField("rri", data, 9, 10);
            addField("crc16_bytes", data, 2, 17);
        } else if (type == 1) {
            addField("acc_length", data, 2, 2);
            addField("acc", data, 4, 16);
            addField("crc16_bytes", data, 2, 18);
        } else if (2 <= type && type <= 90) {
            addField("acc", data, 2, 18);
            addField("crc16_bytes", data, 2, 18);
        } else if (type == 91) {
            // Packet 91 finishes the motion data with 2 bytes, and the times begin at byte 4.
            addField("acc", data, 2, 2);
            addField("acc_times", data, 4, 16);
            addField("crc16_bytes", data, 2, 18);
        } else if (92 <= type && type <= 106) {
            // Type 106 holds only 2 time bytes, and the checksum range shrinks to match.
            final int len = type == 106 ? 2 : 18;
            addField("acc_times", data, 2, len);
            addField("crc16_bytes", data, 2, len);
        } else if (107 <= type && type <= 133) {
            addField("ecg", data, 2, 18);
            addField("crc16_bytes", data, 2, 18);
        } else if (type == LAST_TYPE) {
            addField("ecg", data, 2, 14);
            addField("crc16_fw", data, 16, 2);
            // The checksum range is 14 bytes, matching the final ECG bytes.
            addField("crc16_bytes", data, 2, 14);
        }
    }

    @Override
    public boolean isFirstFrame(byte[] data) {
        return (data[1] & 0xff) == 0;
    }

    @Override
    public String getKey() {
        return NAME;
    }
}
