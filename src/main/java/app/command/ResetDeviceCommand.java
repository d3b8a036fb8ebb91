/*
 * Sends a fixed five-slot frame for type 1013 with 0x09 at index 2. It completes with no result
 * when the seven-byte reply holds 0x0A and 0x0C at indices 2 and 3, and any other shape is a parse
 * error.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public class ResetDeviceCommand extends BaseCommand {
    public ResetDeviceCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 1013;
    }

    @Override
    public byte[] buildPayload() {
        // Slots 3 and 4 stay at Java's default zero before fillChecksum processes the array.
        int[] command = new int[5];
        command[0] = 0xff;
        command[1] = 0xfe;
        command[2] = 0x09;

        fillChecksum(command);
        return ByteUtils.intArray2ByteArray(command);
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data == null || data.length != 7) {
            onParseError(data);
            return;
        }
        int index = 2;
        int byte0 = data[index];
        index++;
        int byte1 = data[index];
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x0C)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
