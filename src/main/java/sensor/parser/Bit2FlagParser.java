/*
 * Reports whether bit 1 (mask 0x02) of the first byte is set, ignoring all other bytes.
 */
package sensor.parser;

public class Bit2FlagParser implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseFlag(data);
    }

    public Boolean parseFlag(byte[] data) {
        return ((data[0] & 0x02) == 0x02);
    }
}
