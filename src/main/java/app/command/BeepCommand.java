/*
 * Builds the fixed request for command type 2012 through the gated base class. It accepts only a
 * seven-byte reply whose bytes at indices 2 and 3 are 0x0A and 0x40, and completes that reply with
 * no result.
 */
package app.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import command.base.GatedCommand64;

public class BeepCommand extends GatedCommand64 {
    public BeepCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 2012;
    }

    @Override
    public byte[] buildPayload() {
        // Passes the inherited step value to the base class builder, so the payload follows
        // whatever step holds at send time.
        return buildCommand(step);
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
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x40)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
