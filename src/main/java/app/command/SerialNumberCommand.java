/*
 * Requests a serial number with a five-entry frame and turns the 19-byte reply into text stored
 * under "sn". Only replies with 0x0C at index 2 are decoded; others, null included, go to
 * onParseError.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

public class SerialNumberCommand extends BaseCommand {
    public SerialNumberCommand(@NonNull Device device,
                               @NonNull CommandRequest request,
                               @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] buildPayload() {
        int[] command = new int[5];
        command[0] = 0xFF;
        command[1] = 0xFE;
        command[2] = 0x0B;

        // Runs after the three fixed entries are set, so they are already in place when the
        // remaining entries are filled.
        fillChecksum(command);

        byte[] cmdStr = ByteUtils.intArray2ByteArray(command);
        return cmdStr;
    }

    @Override
    public void parseResponse(byte[] response) {
        if (response != null
                && response.length == 19
                && (response[2] & 0xFF) == 0x0C) {
            Map<String, Object> data = new HashMap<>();
            StringBuilder serialName = new StringBuilder();
            for (int i = 3; i < 17; i++) {
                // Every zero byte in positions 3 to 16 is skipped, not only trailing ones, so
                // bytes 'A', 'B', 0, 'C' yield "ABC".
                if (response[i] != 0) {
                    serialName.append((char) response[i]);
                }
            }
            data.put("sn", serialName.toString());
            complete(data);
        } else {
            onParseError(response);
        }
    }

    @Override
    public int getType() {
        return 1015;
    }
}
