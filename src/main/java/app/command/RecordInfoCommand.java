/*
 * Asks the device for its record count with a fixed five-slot frame for type 1001. The reply is
 * parsed in one of two layouts, chosen by device age and firmware version, and the command
 * completes with a map of counts.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class RecordInfoCommand extends BaseCommand {

    public RecordInfoCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 1001;
    }

    @Override
    public byte[] buildPayload() {
        int[] command = new int[5];
        command[0] = 0xff;
        command[1] = 0xfe;
        command[2] = 0x0d;

        fillChecksum(command);
        return ByteUtils.intArray2ByteArray(command);
    }

    @Override
    public void parseResponse(byte[] data) {
        // legacy devices and firmware before 1.2.1.0027 reply with the short record-number format
        if (DeviceInfoReader.isLegacyDevice(device) || VersionUtils.compareVersion(device.getFwVersion(), "1.2.1.0027") < 0) {
            parseRecordNumber(data);
        } else {
            parseRecordInfo(data);
        }
    }

    /**
     * Short layout: seven bytes with 0x08 at index 2 and a big-endian 16-bit count at indices 3
     * and 4. For example, 0x01 and 0x2C give 300.
     */
    private void parseRecordNumber(byte[] data) {
        if (data == null || data.length != 7 || data[2] != 0x08) {
            onParseError(data);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Masking each byte with 0xff before shifting keeps a byte like 0x90 from sign-extending
        // into a negative int.
        long number = (long) (((data[3] & 0xff) << 8) | (data[4] & 0xff));
        map.put("number", number);
        complete(map);
    }

    /**
     * Long layout: seventeen bytes with 0x08 at index 2. Indices 3 to 6 hold totalNumber, 7 to 10
     * hold number and 11 to 14 hold seconds, each decoded by TimeUtils.bytes2Time.
     */
    private void parseRecordInfo(byte[] data) {
        if (data == null || data.length != 17 || data[2] != 0x08) {
            onParseError(data);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        long number = TimeUtils.bytes2Time(new byte[]{data[7], data[8], data[9], data[10]});
        long totalNumber = TimeUtils.bytes2Time(new byte[]{data[3], data[4], data[5], data[6]});
        long seconds = TimeUtils.bytes2Time(new byte[]{data[11], data[12], data[13], data[14]});
        // The "number" key appears in both layouts, so callers read it the same way whichever
        // format the device used.
        map.put("number", number);
        map.put("totalNumber", totalNumber);
        map.put("seconds", seconds);
        complete(map);
    }
}
