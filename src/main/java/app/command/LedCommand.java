/*
 * Sends type 2005, which the gated type-two base builds from ledMode. It completes with no result
 * on a seven-byte reply with 0x0A and 0x35 at indices 2 and 3, the same acknowledgement several
 * gated commands accept.
 */
package app.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import command.base.GatedCommand52Type2;

public class LedCommand extends GatedCommand52Type2 {

    /**
     * Public and static, so setting it changes the payload of every LedCommand built afterwards.
     */
    public static int ledMode = 0x01;

    public LedCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 2005;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(ledMode);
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
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x35)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
