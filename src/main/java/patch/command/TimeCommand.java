/*
 * Sends code 50 with the target time as whole seconds in four bytes, and reads back the device
 * clock as seconds plus milliseconds. The value sent comes from the "time" param when canExecute
 * accepted it, or otherwise from the system clock at build time. The reply is reported under the
 * same "time" key, in milliseconds.
 */
package patch.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This command sets the time of the patch device.
 * Without a "time" parameter the current time is sent.
 */
public class TimeCommand extends BaseCommand {
    public static final String TIME_KEY = "time";
    /**
     * Holds the millisecond value used by the most recent buildPayload.
     */
    public long timestamp;

    public TimeCommand(@NonNull Device device, @NonNull CommandRequest commandRequest, @NonNull Callback callback) {
        super(device, commandRequest, callback);
    }

    @Override
    public byte[] buildPayload() {
        int[] payload = new int[9];
        // The Long cast relies on canExecute having rejected non-Long values.
        timestamp = params.get(TIME_KEY) == null ?
                System.currentTimeMillis() : (Long) params.get(TIME_KEY);
        // timestamp payload
        payload[0] = 255;
        payload[1] = 254;
        payload[2] = 50;
        // build payload of timestamp
        byte[] timeByte = TimeUtils.time2Bytes((int) (timestamp / 1000L));
        // Sub-second precision is dropped before sending, so 1,500 ms becomes 1 s, and the seconds
        // count must fit in an int. The four bytes from TimeUtils fill slots 3 to 6 in the order
        // it returns them.
        payload[3] = ByteUtils.toUnsignedInt(timeByte[0]);
        payload[4] = ByteUtils.toUnsignedInt(timeByte[1]);
        payload[5] = ByteUtils.toUnsignedInt(timeByte[2]);
        payload[6] = ByteUtils.toUnsignedInt(timeByte[3]);
        fillChecksum(payload);
        return ByteUtils.intArray2ByteArray(payload);
    }

    @Override
    public void parseResponse(byte[] response) {
        // check if response is valid
        if (response == null || response.length != 11
                || (response[2] & 0xFF) != 50) {
            onParseError(response);
            return;
        }

        // Reached only for an 11-byte reply tagged 50. Example: rtc 100 and ms 250 are reported as
        // 100 * 1000 + 250 = 100250 ms.
        long rtc = ByteUtils.byte2UnsignedInt(response[3], response[4], response[5], response[6]);
        long ms = ByteUtils.byte2UnsignedInt(response[7], response[8]);
        Map<String, Object> params = new HashMap<>();
        params.put(TIME_KEY, rtc * 1000L + ms);

        complete(params);
    }

    @Override
    public boolean canExecute() {
        if (params.get(TIME_KEY) == null) {
            // no time given, the current time will be sent
            return true;
        } else {
            // Only a boxed Long passes, so an Integer such as 5 is rejected with code 5000.
            if (!Long.class.isInstance(params.get(TIME_KEY))) {
                onFailure(5000, "parameter must be a digit long number!");
                return false;
            }
            return true;
        }
    }

    @Override
    public int getType() {
        return 1006;
    }
}
