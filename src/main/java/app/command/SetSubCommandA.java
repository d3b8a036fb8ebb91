/*
 * Sends type 1009, which the type-zero base builds from subCommand 0x02. It completes with no
 * result on a seven-byte reply with 0x0A and 0x07 at indices 2 and 3, and otherwise reports a
 * parse error.
 */
package app.command;

import android.support.annotation.NonNull;

import command.base.TypeZeroCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

public class SetSubCommandA extends TypeZeroCommand {

    /**
     * Public and static, so assigning it changes the payload of every SetSubCommandA built
     * afterwards.
     */
    public static int subCommand = 0x02;

    public SetSubCommandA(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }


    @Override
    public int getType() {
        return 1009;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(subCommand);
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
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x07)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
