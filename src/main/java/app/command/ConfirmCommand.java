/*
 * Sends a fixed five-slot confirm frame for type 1007. It completes on a notification from a
 * legacy device, or on a reply with 0x0A and 0x15 at indices 2 and 3, and a null reply also counts
 * as success here.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public class ConfirmCommand extends BaseCommand {

    public ConfirmCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 1007;
    }

    @Override
    public void onNotify(byte[] data) {
        // Notifications complete the command only for legacy devices. For other devices they are
        // ignored and completion waits for parseResponse.
        if (DeviceInfoReader.isLegacyDevice(device)) {
            completeEmpty();
        }
    }

    @Override
    public byte[] buildPayload() {
        int[] command = new int[5];
        command[0] = 0xff;
        command[1] = 0xfe;
        // Slots 3 and 4 stay at Java's default zero before fillChecksum processes the array.
        command[2] = 0x06;

        fillChecksum(command);
        return ByteUtils.intArray2ByteArray(command);
    }

    @Override
    public void parseResponse(byte[] data) {
        // Unlike the length check below, a null reply is treated as success rather than as a parse
        // error.
        if (data == null) {
            completeEmpty();
            return;
        }
        if (data.length != 7) {
            onParseError(data);
            return;
        }
        int index = 2;
        int byte0 = data[index];
        index++;
        int byte1 = data[index];
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x15)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
