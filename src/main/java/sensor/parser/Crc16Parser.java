/*
 * Computes CRC16.crc16 over the whole array and boxes the result so it fits the Parser contract.
 */
package sensor.parser;

import com.brirotro.sdk.common.utils.CRC16;

public class Crc16Parser implements Parser {
    @Override
    public Object parse(byte[] data) {
        return parseCrc(data);
    }

    public Integer parseCrc(byte[] data) {
        return CRC16.crc16(data);
    }
}
