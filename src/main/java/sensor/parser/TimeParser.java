/*
 * Delegates to TimeUtils.bytes2Time and returns the time boxed as a Long for the Parser contract.
 */
package sensor.parser;

import com.brirotro.sdk.utils.TimeUtils;

public class TimeParser implements Parser {

    @Override
    public Object parse(byte[] data) {
        return parseTime(data);
    }

    public Long parseTime(byte[] data) {
        return TimeUtils.bytes2Time(data);
    }

}
