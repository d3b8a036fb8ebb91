/*
 * Decodes the first two bytes as unsigned and keeps the remainder modulo 1000; a value of 1234
 * yields 234.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class MillisParser implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseMillis(data);
    }

    public Integer parseMillis(byte[] bytes) {
        return ByteUtils.byte2UnsignedInt(bytes[0], bytes[1]) % 1000;
    }
}
