/*
 * Decodes the first two bytes as an unsigned number and widens it to float, so the result has no
 * fraction.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class FloatParser implements Parser {
    @Override
    public Object parse(byte[] bytes) {
        return parseFloat(bytes);
    }

    public Float parseFloat(byte[] bytes) {
        return ByteUtils.byte2UnsignedInt(bytes[0], bytes[1]) * 1.0f;
    }
}
