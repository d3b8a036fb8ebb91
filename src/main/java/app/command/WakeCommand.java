/*
 * Sends type 1004, which the type-three base builds from wakeMode. It completes with no result on
 * either of two seven-byte reply shapes, and otherwise reports a parse error.
 */
package app.command;

import android.support.annotation.NonNull;

import command.base.TypeThreeCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

public class WakeCommand extends TypeThreeCommand {

    public static int wakeMode = 0x03;

    public WakeCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 1004;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(wakeMode);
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
        // The first accepted shape needs 0x0A at index 2 and 0x01 at index 3.
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x01)) {
            completeEmpty();
        } else if ((data[2] & 0xff) == 0x08) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
