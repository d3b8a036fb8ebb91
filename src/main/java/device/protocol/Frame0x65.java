/*
 * Collects a 17-packet record, types 0 to 16 (LAST_TYPE 0x10) read from byte 1, into named fields,
 * with MotionParser3 registered for acc. Type 0 packs time, lead, rri and one HR byte into the
 * full 18-byte payload. Type 1 holds another HR byte, 15 acc bytes and the first two ecg bytes.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

public class Frame0x65 extends AbstractProtocol {
    public static final String NAME = "0x65";
    public static final int LAST_TYPE = 0x10;

    public Frame0x65(Device device, CommandScheduler commandScheduler, SampleListener listener) {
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
            appendField("seconds", data, 2, 4);
            appendField("millis", data, 6, 2);
            appendField("leadOn", data, 8, 1);
            // Byte 8 is appended twice, as leadOn and as activity.
            appendField("activity", data, 8, 1);
            appendField("rri", data, 9, 10);
            appendField("HR", data, 19, 1);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 1) {
            appendField("HR", data, 2, 1);
            appendField("acc", data, 3, 15);
            appendField("ecg", data, 18, 2);
            appendField("crc16_bytes", data, 2, 18);
        } else if (2 <= type && type <= 15) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == LAST_TYPE) {
            // The last packet has only two ecg bytes. crc16_fw follows at 4 and 5, and crc16_bytes
            // covers just the ecg bytes.
            appendField("ecg", data, 2, 2);
            appendField("crc16_fw", data, 4, 2);
            appendField("crc16_bytes", data, 2, 2);
        }
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
