/*
 * Decodes an 18-frame packet with serials 0 to 17. Byte 1 holds the serial, and bytes 2 to 19
 * carry the payload. First and tail frames are serials 0 and 17, and getHeader is left to a
 * subclass.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;

public abstract class Protocol17 extends AbstractProtocol {

    public static final int TAIL_SN = 17;

    public Protocol17(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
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
     * Each packet yields 2 HR bytes (frames 0 and 1), 30 acc bytes (12 + 18) and 256 ecg bytes (14
     * × 18 + 4). crc16_bytes gathers 17 × 18 + 4 = 310 payload bytes, which is everything except
     * the tail's checksum at bytes 6 and 7. Byte 8 of frame 0 feeds both bit-flag parsers.
     */
    @Override
    public void parseFrame(byte[] data) {
        int serialNumber = data[1] & 0XFF;
        if (serialNumber == 0) {
            appendField("seconds", data, 2, 4);
            appendField("millis", data, 6, 2);
            appendField("leadOn", data, 8, 1);
            appendField("activity", data, 8, 1);
            appendField("rri", data, 9, 10);
            appendField("HR", data, 19, 1);
            appendField("crc16_bytes", data, 2, 18);
        } else if (serialNumber == 1) {
            appendField("HR", data, 2, 1);
            appendField("rwl", data, 3, 5);
            appendField("acc", data, 8, 12);
            appendField("crc16_bytes", data, 2, 18);
        } else if (serialNumber == 2) {
            appendField("acc", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else {
            if (3 <= serialNumber && serialNumber <= 16) {
                appendField("ecg", data, 2, 18);
                appendField("crc16_bytes", data, 2, 18);
            } else {
                if (serialNumber == 17) {
                    appendField("ecg", data, 2, 4);
                    appendField("crc16_fw", data, 6, 2);
                    appendField("crc16_bytes", data, 2, 4);
                }
            }
        }
    }


}
