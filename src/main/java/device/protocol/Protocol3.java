/*
 * Decodes a 4-frame packet with serials 0 to 3, carrying time, lead-on flag, RR intervals, HR, rwl
 * and acceleration. It has no ECG or activity field, so those sample values are null, and
 * getHeader is left to a subclass.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import sensor.callback.ListenerHolder;
import sensor.parser.MotionParser3;
import sensor.parser.ParserRegistry;

public abstract class Protocol3 extends AbstractProtocol {

    public static final int TAIL_SN = 3;

    public Protocol3(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        super(device, scheduler, listener);
    }

    /**
     * Registers MotionParser3 for acc after the base set, which had registered MotionParser6 under
     * that key.
     */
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

    @Override
    public void parseFrame(byte[] data) {
        int serialNumber = data[1] & 0XFF;
        if (serialNumber == 0) {
            appendField("seconds", data, 2, 4);
            appendField("millis", data, 6, 2);
            appendField("leadOn", data, 8, 1);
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
            // The tail holds only the 2-byte firmware checksum. crc16_bytes covers the 3 × 18 = 54
            // payload bytes of frames 0 to 2, and acc totals 30 bytes.
            if (serialNumber == TAIL_SN) {
                appendField("crc16_fw", data, 2, 2);
            }
        }
    }


}
