/*
 * Handles header-0x31 packets of 17 frames, serials 0 to 16. Frame 15 ends the data with ECG and
 * millis, and the tail carries only the firmware checksum. No HR or rwl field is produced, so
 * those sample values are null.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

public class Protocol31 extends AbstractProtocol {

    public static final String HEADER = "0x31";
    public static final int TAIL_SN = 16;

    public Protocol31(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
    }

    @Override
    public void registerParsers(ParserRegistry parsers) {
        super.registerParsers(parsers);
        // acc is registered with MotionParser3 after the base parsers.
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
     * Each packet yields 15 acc bytes (3 + 12), 256 ecg bytes (6 + 13 × 18 + 16) and 288
     * checksummed bytes (16 × 18), which is the full payload of frames 0 to 15.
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
        } else if (2 <= serialNumber && serialNumber <= 14) {
            appendField("ecg", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else {
            if (15 == serialNumber) {
                appendField("ecg", data, 2, 16);
                appendField("millis", data, 18, 2);
                appendField("crc16_bytes", data, 2, 18);
            } else {
                if (16 == serialNumber) {
                    appendField("crc16_fw", data, 2, 2);
                }
            }
        }
    }


    @Override
    public String getHeader() {
        return HEADER;
    }
}
