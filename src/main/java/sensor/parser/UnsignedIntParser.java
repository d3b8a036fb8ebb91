/*
 * Hands the entire array, not just two bytes, to ByteUtils.byte2UnsignedInt and boxes the result
 * as an Integer.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class UnsignedIntParser implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseUnsignedInt(data);
    }

    public Integer parseUnsignedInt(byte[] data) {
        return ByteUtils.byte2UnsignedInt(data);
    }

}
