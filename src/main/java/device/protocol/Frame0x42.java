/*
 * Reassembles a record sent as packets of type 0 to 134 (LAST_TYPE 0x86), taking the type from
 * byte 1. Type 0 carries time, lead and rri bytes, and type 1 opens acc with acc_length. acc
 * continues through type 91, acc_times runs from 91 to 106, and types 107 to 134 carry ecg. acc is
 * removed from the registry, and toValues decodes it with AccParser from acc, acc_length and
 * acc_times.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.AccParser;
import sensor.parser.ParserRegistry;

import java.util.Map;

public class Frame0x42 extends AbstractProtocol {
    public static final String NAME = "0x42";
    /**
     * Built by concatenation, so it reads Protocol_0x42; getHeader returns only NAME.
     */
    public static final String PROTOCOL_NAME = "Protocol_" + NAME;
    public static final int LAST_TYPE = 0x86;

    public Frame0x42(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public void registerParsers(ParserRegistry registry) {
        super.registerParsers(registry);
        registry.unregister("acc");
    }

    @Override
    public Map<String, Object> toValues(Map<String, byte[]> frames) {
        Map<String, Object> result = super.toValues(frames);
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
            appendField("seconds", data, 2, 4);
            appendField("millis", data, 6, 2);
            appendField("leadOn", data, 8, 1);
            // leadOn and activity are both read from byte 8.
            appendField("activity", data, 8, 1);
            appendField("rri", data, 9, 10);
            appendField("crc16_bytes", data, 2, 17);
        } else if (type == 1) {
            appendField("acc_length", data, 2, 2);
            appendField("acc", data, 4, 16);
            appendField("crc16_bytes", data, 2, 18);
        } else if (2 <= type && type <= 90) {
            appendField("acc", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 91) {
            // Type 91 holds the last two acc bytes, then acc_times from index 4 to 19.
            appendField("acc", data, 2, 2);
            appendField("acc_times", data, 4, 16);
            appendField("crc16_bytes", data, 2, 18);
        } else if (92 <= type && type <= 106) {
            // Type 106 ends the acc_times run with 2 bytes, while types 92 to 105 carry a full 18.
            final int len = type == 106 ? 2 : 18;
            appendField("acc_times", data, 2, len);
            appendField("crc16_bytes", data, 2, len);
        } else if (107 <= type && type <= 133) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == LAST_TYPE) {
            appendField("ecg", data, 2, 14);
            appendField("crc16_fw", data, 16, 2);
            // In the last packet, crc16_bytes covers only the 14 ecg bytes, not crc16_fw at 16 and
            // 17.
            appendField("crc16_bytes", data, 2, 14);
        }
    }

    @Override
    public boolean isFirstFrame(byte[] data) {
        return (data[1] & 0xff) == 0;
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
