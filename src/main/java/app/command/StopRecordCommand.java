/*
 * Sends type 2009, which the gated type-three base builds from its inherited index field. It
 * completes with no result on a seven-byte reply with 0x0A and 0x35 at indices 2 and 3.
 */
package app.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import command.base.GatedCommand52Type3;

public class StopRecordCommand extends GatedCommand52Type3 {

    public StopRecordCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 2009;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(index);
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data == null || data.length != 7) {
            onParseError(data);
            return;
        }
        // This local index shadows the inherited index field used in buildPayload; the two are
        // unrelated.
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
