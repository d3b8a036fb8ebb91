/*
 * Runs the device self-test with a fixed five-slot frame for type 1005, then reads an eleven-byte
 * reply with 0x09 at index 2. On success it completes with battery information from the
 * connection's device handler. Otherwise it fails with a code chosen from the reported error.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.VitalBleManager;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

public class SelfTestCommand extends BaseCommand {
    public SelfTestCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getType() {
        return 1005;
    }

    @Override
    public byte[] buildPayload() {
        int[] command = new int[5];
        command[0] = 0xff;
        command[1] = 0xfe;
        command[2] = 0x0e;

        fillChecksum(command);
        return ByteUtils.intArray2ByteArray(command);
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data == null || data.length != 11 || data[2] != 0x09) {
            onParseError(data);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        int error = data[3] & 0xff;
        int subError = data[4] & 0xff;
        // The two bytes are joined as unpadded hex text. Error 0x00 with sub-error 0x02 gives
        // "02", which is 2, while error 0x01 with sub-error 0x00 gives "10", which is 16 and falls
        // to the unknown failure.
        int errorCode = Integer.parseInt(Integer.toHexString(error) + Integer.toHexString(subError), 16);
        if (errorCode == 0) {//no error
            // Bytes 5 and 6, plus the pair at 7 and 8, are handed to the handler of the device's
            // current connection.
            Object batteryInfo = VitalBleManager.getInstance().getConnection(device).getDeviceHandler().parseBatteryInfo(data[5], data[6], new byte[]{data[7], data[8]});
            map.put("batteryInfo", batteryInfo);
            complete(map);
        } else {
            int code = 4013;
            String ms = "selfTest unknown failure";
            switch (errorCode) {
                case 1:
                    code = 4102;
                    ms = "patch acc test error";
                    break;
                case 2:
                    code = 4101;
                    ms = "patch flash test error";
                    break;
            }
            onFailure(code, ms);
        }
    }
}
