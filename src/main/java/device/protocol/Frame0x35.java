/*
 * Reassembles one record from a run of packets whose byte 1 is a sequence type, from 0 for the
 * first packet up to LAST_TYPE 0xdf (223) for the last. For each packet, parseFrame hands named
 * slices of it to appendField according to its type: time, lead and rri bytes first, then acc,
 * then acc_times, then ecg. toValues then decodes the collected fields. acc is taken away from the
 * registry and decoded with AccParser from acc, acc_length and acc_times together.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.AccParser;
import sensor.parser.ParserRegistry;

import java.util.Map;

public class Frame0x35 extends AbstractProtocol {
    public static final String NAME = "0x35";
    public static final int LAST_TYPE = 0xdf;

    public Frame0x35(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
    }

    @Override
    public void registerParsers(ParserRegistry registry) {
        super.registerParsers(registry);
        // acc is removed after the base registration, so it is not decoded field by field.
        // toValues decodes it from three fields at once.
        registry.unregister("acc");
    }

    @Override
    public Map<String, Object> toValues(Map<String, byte[]> frames) {
        Map<String, Object> result = super.toValues(frames);
        byte[] data = frames.get("acc");
        byte[] lengthBytes = frames.get("acc_length");
        byte[] timesBytes = frames.get("acc_times");
        Motion[] samples = AccParser.parse(data, lengthBytes, timesBytes);
        // acc is added only when AccParser returns samples, so a null result leaves acc out of the
        // map.
        if (samples != null) {
            result.put("acc", samples);
        }
        return result;
    }

    @Override
    public boolean isLastFrame(byte[] data) {
        // & 0xff turns the signed byte into 0 to 255, so 0xdf compares as 223 rather than as -33.
        return (data[1] & 0xff) == LAST_TYPE;
    }

    @Override
    public void parseFrame(byte[] data) {
        final int type = data[1] & 0xff;
        if (type == 0) {
            // The last two arguments act as start and count, since each field starts where the one
            // before it ends: 2+4=6, 6+2=8, 8+1=9, 9+10=19. crc16_bytes then spans the same 17
            // bytes, from index 2 to 18.
            appendField("seconds", data, 2, 4);
            appendField("millis", data, 6, 2);
            appendField("leadOn", data, 8, 1);
            appendField("rri", data, 9, 10);
            appendField("crc16_bytes", data, 2, 17);
        } else if (type == 1) {
            appendField("acc_length", data, 2, 2);
            appendField("acc", data, 4, 16);
            appendField("crc16_bytes", data, 2, 18);
        } else if (2 <= type && type <= 166) {
            appendField("acc", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 167) {
            appendField("acc", data, 2, 14);
            appendField("acc_times", data, 16, 4);
            appendField("crc16_bytes", data, 2, 18);
        } else if (168 <= type && type <= 195) {
            final int len = type == 195 ? 10 : 18;
            appendField("acc_times", data, 2, len);
            appendField("crc16_bytes", data, 2, len);
        } else if (196 <= type && type <= 222) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == LAST_TYPE) {
            appendField("ecg", data, 2, 14);
            appendField("crc16_fw", data, 16, 2);
            appendField("crc16_bytes", data, 2, 18);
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
