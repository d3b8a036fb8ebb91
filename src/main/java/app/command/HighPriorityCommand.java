/*
 * Sends a six-slot frame for type 2002 with 0x31 and sub byte 0x00, queued at high priority. It
 * completes with no result when the seven-byte reply holds 0x0a and 0x33 at indices 2 and 3.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public class HighPriorityCommand extends BaseCommand {
    public HighPriorityCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
        // Set after super because Java requires the super call first. This replaces whatever
        // priority the base constructor leaves.
        priority = BaseCommand.CommandPriority.HIGH;
    }

    @Override
    public int getType() {
        return 2002;
    }

    @Override
    public byte[] buildPayload() {
        // Six slots instead of five, because index 3 carries the sub byte and the rest stay zero
        // before fillChecksum runs.
        int[] command = new int[6];
        command[0] = 0xff;
        command[1] = 0xfe;
        command[2] = 0x31;
        command[3] = 0x00;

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

        if (((byte0 & 0xff) == 0x0a) && ((byte1 & 0xff) == 0x33)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
