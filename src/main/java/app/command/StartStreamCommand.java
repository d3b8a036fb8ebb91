/*
 * Sends type 2003, which the gated type-one base builds from streamMode. On a seven-byte reply
 * with 0x0A and 0x35 at indices 2 and 3, it posts a baseline change and then completes with no
 * result.
 */
package app.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.model.Device;

import command.base.GatedCommand52Type1;

public class StartStreamCommand extends GatedCommand52Type1 {

    public static int streamMode = 0x01;

    public StartStreamCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 2003;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(streamMode);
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
            // Posted with false here, whereas StartRecordCommand posts true. It runs before
            // completeEmpty, so the change is posted ahead of the success callback.
            ReceiveDataParser_VV330.postBaselineChange(device, false);
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
