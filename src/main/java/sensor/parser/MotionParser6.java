/*
 * Decodes motions from six bytes each, as three axes of two bytes with the low byte first, into
 * Motions without timestamps; AccParser reuses parseAxis.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Motion;

public class MotionParser6 implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseMotions(data);
    }

    public Motion[] parseMotions(byte[] motionBytes) {
        Motion[] motions = new Motion[motionBytes.length / 6];
        for (int index = 0; index < motions.length; index++) {
            final int base = 6 * index;
            int x = parseAxis(motionBytes[base+1], motionBytes[base]);
            int y = parseAxis(motionBytes[base+3], motionBytes[base+2]);
            int z = parseAxis(motionBytes[base+5], motionBytes[base+4]);
            Motion motion = new Motion(x, y, z);
            motions[index] = motion;
        }
        return motions;
    }
    /**
     * Combines the pair with ByteUtils. When the high byte is 32 or more, the steps below give val
     * minus 16384, placing it in the negative range; otherwise the unsigned value is returned as
     * is.
     */
    public static int parseAxis(byte high, byte low) {
        int val = ByteUtils.byte2UnsignedInt(high, low);
        if (ByteUtils.toUnsignedInt(high) >= 32) {// high byte >= 0x20 marks a negative value
            int max = ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF"));// 16383
            val = max - val + 1;
            val = val * -1;
        }
        return val;
    }
}
