/*
 * Reports whether the lowest bit of the first byte is set; empty input throws.
 */
package sensor.parser;

public class Bit1FlagParser implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseFlag(data);
    }

    public Boolean parseFlag(byte[] data) {
        return ((data[0] & 0x01) == 0x01);
    }
}
