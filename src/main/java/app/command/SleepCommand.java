/*
 * Sends type 1003, which the type-three base builds from sleepMode. It completes with no result on
 * a seven-byte reply with 0x0A and 0x12 at indices 2 and 3, and anything else is a parse error.
 */
package app.command;

import android.support.annotation.NonNull;

import command.base.TypeThreeCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

public class SleepCommand extends TypeThreeCommand {

    /**
     * Shared by all instances because it is static. ClearCommand and WakeCommand pass their own
     * values to the same base builder.
     */
    public static int sleepMode = 0x02;

    public SleepCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }


    @Override
    public int getType() {
        return 1003;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(sleepMode);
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
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x12)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
