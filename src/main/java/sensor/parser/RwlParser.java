/*
 * Reads each byte as unsigned, turning 255 into -1, then forces every value after the first -1 to
 * -1 as well, logging each forced value; [3, 255, 7] becomes [3, -1, -1].
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.log.LogUtils;

public class RwlParser implements Parser {
    public static final String TAG = "RWLParser";

    @Override
    public Object parse(byte[] data) {
        return parseRwl(data);
    }

    public int[] parseRwl(byte[] rwl_bytes) {
        int[] rwl = new int[rwl_bytes.length];
        for (int i = 0; i < rwl.length; i++) {
            rwl[i] = rwl_bytes[i] & 0xff;
            if (rwl[i] == 255) {
                rwl[i] = -1;
            }
        }

        // Because the check reads the already-updated previous entry, a single -1 spreads through
        // all later entries.
        for (int j = 1; j < rwl.length; j++) {
            if (rwl[j - 1] < 0 && rwl[j] >= 0) {
                LogUtils.e(TAG, "error rwl: " + rwl[j]);
                rwl[j] = -1;
            }
        }

        return rwl;
    }
}
