/*
 * Builds this gated command's read request and decodes the reply into a time value. The payload
 * comes from the inherited buildCommand using the offset field. A reply is accepted only when it
 * is 20 bytes long with 0x38 at index 2; anything else, null included, goes to onParseError.
 */
package app.command;

import command.base.GatedCommand64;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class ReadTimeCommand extends GatedCommand64 {
    public ReadTimeCommand(Device device,
                           CommandRequest request,
                           Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] buildPayload() {
        return buildCommand(offset);
    }

    @Override
    public void parseResponse(byte[] response) {
        if (response != null
                && response.length == 20
                && (response[2] & 0xFF) == 0x38) {
            Map<String, Object> data = new HashMap<>();
            // Bytes 3 to 6 are copied in order, so response[3] is the first byte passed to
            // bytes2Time.
            byte[] timestamps = {
                    response[3],
                    response[4],
                    response[5],
                    response[6]
            };
            data.put("number", TimeUtils.bytes2Time(timestamps));
            complete(data);
        } else {
            onParseError(response);
        }
    }

    @Override
    public int getType() {
        // Matches the 2011 case in DeviceCommandFactory, which constructs this class.
        return 2011;
    }
}
