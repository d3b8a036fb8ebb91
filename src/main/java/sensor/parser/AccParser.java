/*
 * Decodes acceleration records. It checks three byte arrays for consistency, then builds one
 * timestamped Motion per record up to the stated count, logging and returning null on any
 * mismatch.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Motion;

public class AccParser {
    public static final String TAG = "ACCParser_2Bytes_DynamicLength";
    public static Motion[] parse(byte[] acc_bytes, byte[] acc_length, byte[] acc_times) {
        if (acc_bytes == null || acc_length == null || acc_times == null) {
            LogUtils.e(TAG, "NPE accBytes/acc_length/acc_times");
            return null;
        }
        // The declared record count comes from the first two bytes of acc_length; any extra bytes
        // there are ignored.
        int accLength = ByteUtils.byte2UnsignedInt(acc_length[0], acc_length[1]);

        int cnt = acc_bytes.length / 6;
        // Each timestamp byte must pair with one 6-byte record, and the declared count may not
        // exceed them: with 12 acc bytes, 2 time bytes and a count of 1, only bytes 0 to 5 become
        // a Motion.
        if (cnt != acc_times.length || accLength > acc_times.length) {
            LogUtils.e(TAG, "error accBytes.length = " +
                    acc_bytes.length + ", acc_times.length = " + acc_times.length + ", accLength = " + accLength);
            return null;
        }
        int[] timestamps = new int[acc_times.length];
        for (int i = 0; i < timestamps.length; i++) {
            timestamps[i] = ByteUtils.toUnsignedInt(acc_times[i]);
        }

        Motion[] motions = new Motion[accLength];
        for (int x = 0; x < accLength; x++) {
            int base = 6 * x;
            int xx = MotionParser6.parseAxis(acc_bytes[base + 1], acc_bytes[base]);
            int yy = MotionParser6.parseAxis(acc_bytes[base + 3], acc_bytes[base + 2]);
            int zz = MotionParser6.parseAxis(acc_bytes[base + 5], acc_bytes[base + 4]);
            motions[x] = new Motion(xx, yy, zz, timestamps[x]);
        }
        return motions;
    }
}
