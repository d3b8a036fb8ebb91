/*
 * Collects a record of packets typed 0 to 30 (LAST_TYPE 0x1e), reading the type from byte 1 and
 * slicing each payload into named fields. MotionParser3 is registered for acc. rwl spans types 0
 * and 1 (1 then 4 bytes), acc spans types 1 and 2 (12 then 3 bytes), and ecg runs from type 2 to
 * type 29.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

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
            appendField("seconds", data, 2, 4);
            appendField("millis", data, 6, 2);
            appendField("leadOn", data, 8, 1);
            // leadOn and activity share byte 8.
            appendField("activity", data, 8, 1);
            appendField("rri", data, 9, 10);
            appendField("rwl", data, 19, 1);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 1) {
            appendField("rwl", data, 2, 4);
            appendField("HR", data, 6, 2);
            appendField("acc", data, 8, 12);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 2) {
            // Three acc bytes follow the 12 from type 1, and ecg then starts at index 5.
            appendField("acc", data, 2, 3);
            appendField("ecg", data, 5, 15);
            appendField("crc16_bytes", data, 2, 18);
        } else if (3 <= type && type <= 28) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else if (type == 29) {
            // Type 29 keeps byte 19 for crc16_fw, so ecg and crc16_bytes take 17 bytes.
            appendField("ecg", data, 2, 17);
            appendField("crc16_fw", data, 19, 1);
            appendField("crc16_bytes", data, 2, 17);
        } else if (type == 30) {
            appendField("crc16_fw", data, 2, 1);
        }
    }

    @Override
    public String getHeader() {
        return NAME;
    }
}
