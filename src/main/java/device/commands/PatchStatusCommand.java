/*
 * Queries the patch status with a parameterless frame 255, 254, 15 and turns the reply into a
 * PatchStatusInfo. parseResponse checks the reply's length and command byte, and has the
 * connection's device handler decode the battery fields. It reads lead and sampling bits only from
 * 11-byte replies, maps the status byte to a work mode and upload flag, and completes with the
 * info under key "data".
 */
package device.commands;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.VitalBleManager;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;
import com.brirotro.sdk.model.WorkMode;

import java.util.HashMap;
import java.util.Map;

public class PatchStatusCommand extends BaseCommand {

    public PatchStatusCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] buildPayload() {
        // Only the three header values are set; indices 3 and 4 are zero when fillChecksum runs.
        int[] bytesArray = new int[5];
        bytesArray[0] = 255;
        bytesArray[1] = 254;
        bytesArray[2] = 15;
        fillChecksum(bytesArray);

        return ByteUtils.intArray2ByteArray(bytesArray);
    }

    @Override
    public void parseResponse(byte[] result) {

        // A null reply, one shorter than 10 bytes, or one whose third byte is not 0x0E goes to
        // onParseError and is never completed.
        if (result == null || result.length < 10 || (result[2] & 0xFF) != 0x0E) {
            onParseError(result);
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        PatchStatusInfo patchStatusInfo = new PatchStatusInfo();
        // Bytes 4 and 5 plus the pair 6 and 7 are handed to the device handler of this device's
        // connection, found through the VitalBleManager singleton.
        patchStatusInfo.batteryInfo = VitalBleManager.getInstance().getConnection(device).getDeviceHandler().parseBatteryInfo(result[4], result[5], new byte[]{result[6], result[7]});
        // A 10-byte reply is still accepted but leaves leadOn and sampling as constructed, because
        // only length 11 carries the flag byte at index 8, whose bit 0 set means lead on.
        if (result.length == 11) {
            patchStatusInfo.leadOn = (result[8] & 0b00000001) == 0b1;
            //同步和不同步字节相反，如果返回值当前同步标志位为0，表示同步
            patchStatusInfo.sampling = !((result[8] & 0b00000010) == 0b10);
        }
        // status byte: work mode and whether data is being uploaded
        switch (result[3] & 0xFF) {
            // Values 0 to 3 map to the same WorkMode number without uploading, while 4 and 5 reuse
            // modes 1 and 3 with uploading set; for example, 0x05 gives mode 3 with uploading
            // true. Any other value leaves mode and uploading as constructed but still completes.
            case 0x00:
                patchStatusInfo.mode = WorkMode.valueOf(0);
                patchStatusInfo.uploading = false;
                break;
            case 0x01:
                patchStatusInfo.mode = WorkMode.valueOf(1);
                patchStatusInfo.uploading = false;
                break;
            case 0x02:
                patchStatusInfo.mode = WorkMode.valueOf(2);
                patchStatusInfo.uploading = false;
                break;
            case 0x03:
                patchStatusInfo.mode = WorkMode.valueOf(3);
                patchStatusInfo.uploading = false;
                break;
            case 0x04:
                patchStatusInfo.mode = WorkMode.valueOf(1);
                patchStatusInfo.uploading = true;
                break;
            case 0x05:
                patchStatusInfo.mode = WorkMode.valueOf(3);
                patchStatusInfo.uploading = true;
                break;
        }
        dataMap.put("data", patchStatusInfo);
        complete(dataMap);
    }

    @Override
    public int getType() {
        // Identifies this command as type 1017.
        return 1017;
    }
}
