/*
 * Decodes byte pairs, first byte high, into signed 16-bit ints; an odd trailing byte is dropped.
 */
package sensor.parser;

public class SignedShortParser implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseShorts(data);
    }

    public int[] parseShorts(byte[] shortBytes) {
        int[] ints = new int[shortBytes.length / 2];
        for (int index = 0; index < ints.length; index++) {
            int data = toSignedShort(shortBytes[index * 2], shortBytes[index * 2 + 1]);
            ints[index] = data;
        }

        return ints;
    }

    public static int toSignedShort(byte b1, byte b2) {
        int data = b1 & 0xFF;
        data <<= 8;
        data |= b2 & 0xFF;

        // Values above 0x7FFF wrap to negative: bytes FF FE give 65534, and subtracting 65536
        // gives -2.
        if (data > 0x7fff) {
            data -= 0x10000;
        }
        return data;
    }
}
