/*
 * Decodes only the first two bytes through ByteUtils into one Integer; fewer than two bytes throws
 * an index error.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class UnsignedShortParser implements Parser {
    @Override
    public Object parse(byte[] bytes) {
        return parseUnsignedShort(bytes);
    }

    public Integer parseUnsignedShort(byte[] bytes) {
        return ByteUtils.byte2UnsignedInt(bytes[0], bytes[1]);
    }
}
