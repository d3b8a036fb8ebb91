/*
 * Collects a 17-packet record, types 0 to 16 (LAST_TYPE 0x10) read from byte 1, into named fields,
 * with MotionParser3 registered for acc. HR spans types 0 and 1, and rwl sits in type 1. acc spans
 * types 1 and 2 (12 then 3 bytes), and ecg runs from type 2 to type 16.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

public class Frame0x67 extends AbstractProtocol {
    public static final String NAME = "0x67";
    public static final int LAST_TYPE = 0x10;

    public Frame0x67(Device device, CommandScheduler commandScheduler, SampleListener listener) {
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
            // Byte 8 becomes both leadOn and activity.
            appendField("activity", data, 8, 1);
            appendField("rri", data, 9, 10);
            appendField("HR", data, 19, 1);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 1) {
            appendField("HR", data, 2, 1);
            // rwl takes bytes 3 to 7, so acc starts at 8 and fills 12 bytes up to index 19.
            appendField("rwl", data, 3, 5);
            appendField("acc", data, 8, 12);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 2) {
            appendField("acc", data, 2, 3);
            appendField("ecg", data, 5, 15);
            appendField("crc16_bytes", data, 2, 18);
        } else if (3 <= type && type <= 15) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == LAST_TYPE) {
            // The last packet carries seven ecg bytes and crc16_fw at 9 and 10, with crc16_bytes
            // over the ecg bytes only.
            appendField("ecg", data, 2, 7);
            appendField("crc16_fw", data, 9, 2);
            appendField("crc16_bytes", data, 2, 7);
        }
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
