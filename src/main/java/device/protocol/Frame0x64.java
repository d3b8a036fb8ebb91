/*
 * Collects a record of packets typed 0 to 30 (LAST_TYPE 0x1e), reading the type from byte 1 and
 * slicing each payload into named fields. MotionParser3 is registered for acc. acc appears only in
 * type 0 (3 bytes at index 17) and type 1 (12 bytes), and ecg runs from type 1 through type 29.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

public class Frame0x64 extends AbstractProtocol {
    public static final String NAME = "0x64";
    public static final int LAST_TYPE = 0x1e;

    public Frame0x64(Device device, CommandScheduler commandScheduler, SampleListener listener) {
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
            appendField("leadOn", data, 6, 1);
            // Byte 6 is appended as both leadOn and activity.
            appendField("activity", data, 6, 1);
            appendField("rri", data, 7, 10);
            appendField("acc", data, 17, 3);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 1) {
            appendField("acc", data, 2, 12);
            appendField("ecg", data, 14, 6);
            appendField("crc16_bytes", data, 2, 18);
        } else if (2 <= type && type <= 28) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 29) {
            // Type 29 ends ecg at index 9 and adds millis, HR and rwl. It keeps byte 19 for
            // crc16_fw, so crc16_bytes stops at 17 bytes.
            appendField("ecg", data, 2, 8);
            appendField("millis", data, 10, 2);
            appendField("HR", data, 12, 2);
            appendField("rwl", data, 14, 5);
            appendField("crc16_fw", data, 19, 1);
            appendField("crc16_bytes", data, 2, 17);
        } else if (type == LAST_TYPE) {
            // The closing packet holds a single crc16_fw byte.
            appendField("crc16_fw", data, 2, 1);
        }
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
