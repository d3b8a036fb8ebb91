/*
 * Writes caller-supplied text to the device in a fixed twenty-slot frame for type 1012, once
 * canExecute confirms the "info" parameter is a String. It completes with no result on a reply
 * with 0x0A and 0x0B at indices 2 and 3.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public class SetDeviceInfoCommand extends BaseCommand {
    public static final String INFO_KEY = "info";
    public static final int MAX_INFO_LENGTH = 15;
    public String deviceInfo;

    public SetDeviceInfoCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }


    @Override
    public int getType() {
        return 1012;
    }

    @Override
    public byte[] buildPayload() {
        deviceInfo = (String) params.get(INFO_KEY);
        // Fifteen data slots plus five framing slots. Text is copied by encoded byte, not by
        // character, and cut at fifteen bytes, so "ABC" fills indices 3 to 5 and leaves 6 to 17 at
        // zero.
        int[] command = new int[MAX_INFO_LENGTH + 5];
        command[0] = 0xff;
        command[1] = 0xfe;
        command[2] = 0x07;
        for (int i = 0; i < deviceInfo.getBytes().length && i < (command.length - 5); i++) {
            command[3 + i] = ByteUtils.toUnsignedInt(deviceInfo.getBytes()[i]);
        }
        fillChecksum(command);
        return ByteUtils.intArray2ByteArray(command);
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
        if (((byte0 & 0xff) == 0x0A) && ((byte1 & 0xff) == 0x0B)) {
            completeEmpty();
        } else {
            onParseError(data);
        }
    }

    @Override
    public boolean canExecute() {
        // Guards buildPayload, which casts the parameter to String without a check of its own.
        return checkInstanceParam(String.class, params.get(INFO_KEY), INFO_KEY);
    }
}
