/*
 * Sets the device work mode. canExecute checks that the "mode" parameter is a WorkMode, and
 * buildPayload encodes it as a code from 0 to 3 in a six-slot frame for type 2008. parseResponse
 * then turns the acknowledgement byte back into a WorkMode under the "type" key.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.WorkMode;

import java.util.HashMap;
import java.util.Map;

public class WorkModeCommand extends BaseCommand {

    public static final String MODE_KEY = "mode";
    public WorkMode workMode;

    public WorkModeCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }


    @Override
    public int getType() {
        return 2008;
    }

    @Override
    public byte[] buildPayload() {
        workMode = (WorkMode) params.get(MODE_KEY);
        int[] command = new int[6];
        command[0] = 0xff;
        command[1] = 0xfe;
        command[2] = 0x02;
        // Each mode writes its code at index 3; for example, TWO_RRIECG sends 2. Any other
        // constant takes the default branch and leaves index 3 at zero, the same code as
        // ZERO_ECGACC.
        switch (workMode) {
            case ZERO_ECGACC:
                command[3] = 0;
                break;
            case ONE_RRIACC:
                command[3] = 1;
                break;
            case TWO_RRIECG:
                command[3] = 2;
                break;
            case THREE_RRI:
                command[3] = 3;
                break;
            default:
                break;
        }

        fillChecksum(command);
        return ByteUtils.intArray2ByteArray(command);
    }

    @Override
    public void parseResponse(byte[] data) {
        // Created before the checks so that every accepted reply completes with a map, even when
        // no mode is recognised.
        Map<String, Object> map = new HashMap<>();
        if (data == null || data.length != 7) {
            onParseError(data);
            return;
        }
        int index = 2;
        int byte0 = data[index];
        index++;
        int byte1 = data[index];
        if ((byte0 & 0xff) == 0x0A) {
            // The reply code is the mode code plus three, so 0x05 maps back to TWO_RRIECG. An
            // unknown code still completes, but with an empty map.
            switch (byte1 & 0xff) {
                case 0x03:
                    map.put("type", WorkMode.ZERO_ECGACC);
                    break;
                case 0x04:
                    map.put("type", WorkMode.ONE_RRIACC);
                    break;
                case 0x05:
                    map.put("type", WorkMode.TWO_RRIECG);
                    break;
                case 0x06:
                    map.put("type", WorkMode.THREE_RRI);
                    break;
            }
            complete(map);
        } else {
            onParseError(data);
        }
    }

    @Override
    public boolean canExecute() {
        // Guards buildPayload, whose cast and switch assume a WorkMode is present.
        return checkInstanceParam(WorkMode.class, params.get(MODE_KEY), MODE_KEY);
    }
}
