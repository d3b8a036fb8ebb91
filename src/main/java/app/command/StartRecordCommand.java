/*
 * Sends type 2004, which the gated type-one base builds from recordMode. On a seven-byte reply
 * with 0x0A and 0x35 at indices 2 and 3, it posts a baseline change and then completes with no
 * result.
 */
package app.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.model.Device;

import command.base.GatedCommand52Type1;

public class StartRecordCommand extends GatedCommand52Type1 {

    public static int recordMode = 0x00;

    public StartRecordCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 2004;
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(recordMode);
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
            // Posted with true here, whereas StartStreamCommand posts false. It runs before
            // completeEmpty, so the change is posted ahead of the success callback.
            ReceiveDataParser_VV330.postBaselineChange(device, true);
            completeEmpty();
        } else {
            onParseError(data);
        }
    }
}
