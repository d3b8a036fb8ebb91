/*
 * Decodes an 18-frame layout with serials 0 to 17, where frame 1 gives 2 bytes to temperature and
 * 10 to acc. First and tail frames are serials 0 and 17, and getHeader is left to a subclass.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;

public abstract class Protocol17Temperature extends AbstractProtocol {

    public static final int TAIL_SN = 17;

    public Protocol17Temperature(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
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
     * Each packet yields 2 HR bytes, 2 temperature bytes, 28 acc bytes (10 + 18), 256 ecg bytes
     * (14 × 18 + 4) and 310 checksummed payload bytes (17 × 18 + 4). Frames 0 to 16 must be at
     * least 20 bytes long and the tail at least 8.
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
            appendField("temperature", data, 8, 2);
            appendField("acc", data, 10, 10);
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
                    // The tail has 4 ECG bytes, followed by the checksum at bytes 6 and 7.
                    appendField("ecg", data, 2, 4);
                    appendField("crc16_fw", data, 6, 2);
                    appendField("crc16_bytes", data, 2, 4);
                }
            }
        }
    }


}
