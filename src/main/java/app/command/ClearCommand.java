/*
 * Sends the clear request that the type-three base builds from clearMode. It completes with no
 * result only when the seven-byte reply reads 0x0A, 0x11 and 0x00 at indices 2 to 4.
 */
package app.command;

import android.support.annotation.NonNull;

import command.base.TypeThreeCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

public class ClearCommand extends TypeThreeCommand {

    /**
     * Public and static, so changing it alters the payload of every ClearCommand built afterwards.
     */
    public static int clearMode = 0x01;

    public ClearCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }


    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(clearMode);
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
        index++;
        int byte2 = data[index];
        // Compares the sign-extended bytes without masking. That still matches because all three
        // expected values are below 0x80.
        if (((byte0 == 0x0A) && ((byte1 == 0x11)) && (byte2 == 0x00))) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
