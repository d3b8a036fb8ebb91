/*
 * Decodes each byte pair, first byte high, into an unsigned value from 0 to 65535; bytes 01 02
 * give 258, and an odd last byte is dropped.
 */
package sensor.parser;

public class UnsignedShortArrayParser implements Parser {
    @Override
    public Object parse(byte[] bytes) {
        return parseUnsignedShorts(bytes);
    }

    public int[] parseUnsignedShorts(byte[] bytes) {
        int[] results = new int[bytes.length / 2];
        for (int index = 0; index < results.length; index++) {
            results[index] = ((bytes[index * 2] & 0xff) << 8) | (bytes[index * 2 + 1] & 0xff);
        }
        return results;
    }
}
