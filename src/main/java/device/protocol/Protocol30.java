/*
 * Handles header-0x30 packets of 30 frames, serials 0 to 29, and is the handler the dispatcher
 * stores under key 0x30. Unlike the 17- and 18-frame layouts, millis and a 2-byte HR arrive in the
 * tail rather than in the first frames.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

public class Protocol30 extends AbstractProtocol {

    public static final String HEADER = "0x30";
    public static final int TAIL_SN = 29;

    public Protocol30(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
    }

    @Override
    public void registerParsers(ParserRegistry parsers) {
        super.registerParsers(parsers);
        parsers.register("acc", new MotionParser3());
    }

    @Override
    public boolean isFirstFrame(byte[] data) {
        return (data[1] & 0XFF) == 0;
    }

    @Override
    public boolean isLastFrame(byte[] data) {
        return (data[1] & 0XFF) == TAIL_SN;
    }

    /**
     * Each packet yields 23 acc bytes (3 + 12 + 8), 492 ecg bytes (6 + 27 × 18) and 534
     * checksummed bytes (29 × 18 + 12), ending before the checksum at tail bytes 14 and 15.
     * parseTime reads the tail's millis together with frame 0's seconds once the packet is
     * complete.
     */
    @Override
    public void parseFrame(byte[] data) {
        int serialNumber = data[1] & 0XFF;
        if (serialNumber == 0) {
            appendField("seconds", data, 2, 4);
            appendField("leadOn", data, 6, 1);
            appendField("activity", data, 6, 1);
            appendField("rri", data, 7, 10);
            appendField("acc", data, 17, 3);
            appendField("crc16_bytes", data, 2, 18);
        } else if (serialNumber == 1) {
            appendField("acc", data, 2, 12);
            appendField("ecg", data, 14, 6);
            appendField("crc16_bytes", data, 2, 18);
        } else if (2 <= serialNumber && serialNumber <= 28) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else {
            if (serialNumber == 29) {
                appendField("acc", data, 2, 8);
                appendField("millis", data, 10, 2);
                appendField("HR", data, 12, 2);
                appendField("crc16_fw", data, 14, 2);
                appendField("crc16_bytes", data, 2, 12);
            }
        }
    }


    @Override
    public String getHeader() {
        return HEADER;
    }
}
