/*
 * Turns every three bytes into one Motion, passing each byte as an axis value; trailing bytes that
 * don't fill a triple are dropped, so 7 bytes give two motions.
 */
package sensor.parser;

import com.brirotro.sdk.model.Motion;

public class MotionParser3 implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseMotions(data);
    }

    public Motion[] parseMotions(byte[] motionBytes) {
        Motion[] motions = new Motion[motionBytes.length / 3];
        for (int index = 0; index < motions.length; index++) {
            Motion motion = new Motion(motionBytes[3 * index], motionBytes[3 * index + 1],
                    motionBytes[3 * index + 2]);
            motions[index] = motion;
        }
        return motions;
    }
}
