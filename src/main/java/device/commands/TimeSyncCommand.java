/*
 * Sends the phone's clock, or a caller-given time in milliseconds, to the device as whole seconds
 * plus a millisecond remainder, and completes empty on a matching acknowledgement. canExecute vets
 * only the optional "time" parameter, and buildPayload falls back to System.currentTimeMillis when
 * it is absent.
 */
package device.commands;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.TimeUtils;

public class TimeSyncCommand extends BaseCommand {

    public static final String TIME_KEY = "time";
    public long timestamp;

    public TimeSyncCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] buildPayload() {
        int[] bytesArray = new int[11];

        if (this.params.get(TIME_KEY) == null) {
            this.timestamp = System.currentTimeMillis();
        } else {
            this.timestamp = (long) this.params.get(TIME_KEY);
        }

        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 1;

        // The timestamp is split so that 5250 ms gives 5 seconds for time2Bytes and a remainder of
        // 250 for int2Byte. The last two bytes of int2Byte's output fill indices 7 and 8, and
        // indices 9 and 10 stay zero for fillChecksum.
        byte[] timeBytes = TimeUtils.time2Bytes((int) (timestamp / 1000));
        byte[] milliseconds = ByteUtils.int2Byte((int) (timestamp % 1000));

        bytesArray[3] = ByteUtils.toUnsignedInt(timeBytes[0]);
        bytesArray[4] = ByteUtils.toUnsignedInt(timeBytes[1]);
        bytesArray[5] = ByteUtils.toUnsignedInt(timeBytes[2]);
        bytesArray[6] = ByteUtils.toUnsignedInt(timeBytes[3]);
        bytesArray[7] = ByteUtils.toUnsignedInt(milliseconds[milliseconds.length - 2]);
        bytesArray[8] = ByteUtils.toUnsignedInt(milliseconds[milliseconds.length - 1]);
        //add checksum
        fillChecksum(bytesArray);

        return ByteUtils.intArray2ByteArray(bytesArray);
    }

    @Override
    public void parseResponse(byte[] result) {

        // Only an exact 7-byte reply with 0x0A at index 2 and 0x02 at index 3 counts as success;
        // anything else, including null, goes to onParseError.
        if (result == null || result.length != 7 || (result[2] & 0xFF) != 0x0A || (result[3] & 0xFF) != 0x02) {
            onParseError(result);
            return;
        }

        completeEmpty();
    }

    @Override
    public boolean canExecute() {
        // An absent time is valid, since buildPayload then uses the current clock.
        if (this.params.get(TIME_KEY) == null) return true;

        // The value must be a boxed Long, so an Integer such as 1000 fails with code 5000. This
        // check also keeps the (long) cast in buildPayload from throwing.
        if (!Long.class.isInstance(this.params.get(TIME_KEY))) {
            onFailure(5000, "parameter must be a digit long number!");
            return false;
        }

        return true;
    }

    @Override
    public int getType() {
        return 1006;
    }
}
