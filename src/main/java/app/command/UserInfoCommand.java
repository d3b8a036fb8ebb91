/*
 * Requests user info with a five-entry frame and returns 15 bytes of a 20-byte reply as a string
 * under "userInfo"; replies without 0x0B at index 2 go to onParseError.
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

public class UserInfoCommand extends BaseCommand {
    public UserInfoCommand(@NonNull Device device,
                           @NonNull CommandRequest request,
                           @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] buildPayload() {
        int[] command = new int[5];
        command[0] = 0xFF;
        command[1] = 0xFE;
        command[2] = 0x08;

        fillChecksum(command);

        byte[] cmdStr = ByteUtils.intArray2ByteArray(command);
        return cmdStr;
    }

    @Override
    public void parseResponse(byte[] response) {
        if (response != null
                && response.length == 20
                && (response[2] & 0xFF) == 0x0B) {
            Map<String, Object> data = new HashMap<>();
            byte[] userInfoBytes = new byte[15];
            // Bytes 3 to 17 are taken whole, so unlike the serial number parser, zero bytes stay
            // in the string; new String decodes with the platform default charset.
            System.arraycopy(response, 3, userInfoBytes, 0, userInfoBytes.length);
            data.put("userInfo", new String(userInfoBytes));
            complete(data);
        } else {
            onParseError(response);
        }
    }

    @Override
    public int getType() {
        // Matches the 1014 case in CommandFactory.
        return 1014;
    }
}
