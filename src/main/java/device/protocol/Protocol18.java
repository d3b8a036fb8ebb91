/*
 * Decodes a 19-frame packet with serials 0 to 18, the serial in byte 1 and 18 payload bytes from
 * byte 2. Acceleration spans frames 1 to 4, ECG begins partway through frame 4, and getHeader is
 * left to a subclass.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;

public abstract class Protocol18 extends AbstractProtocol {

    public static final int TAIL_SN = 18;

    public Protocol18(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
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
     * Each packet yields 60 acc bytes (12 + 18 + 18 + 12), 256 ecg bytes (6 + 13 × 18 + 16) and 2
     * HR bytes. crc16_bytes covers 18 × 18 + 16 = 340 bytes and stops before the tail's checksum
     * in bytes 18 and 19, so every frame, tail included, must be 20 bytes long.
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
        } else if (serialNumber == 2 || serialNumber == 3) {
            appendField("acc", data, 2, 18);
            appendField("crc16_bytes", data, 2, 18);
        } else {
            if (serialNumber == 4) {
                appendField("acc", data, 2, 12);
                appendField("ecg", data, 14, 6);
                appendField("crc16_bytes", data, 2, 18);
            } else {
                if (5 <= serialNumber && serialNumber <= 17) {
                    appendField("ecg", data, 2, 18);
                    appendField("crc16_bytes", data, 2, 18);
                } else {
                    if (serialNumber == 18) {
                        appendField("ecg", data, 2, 16);
                        appendField("crc16_fw", data, 18, 2);
                        appendField("crc16_bytes", data, 2, 16);
                    }
                }
            }
        }
    }

}
