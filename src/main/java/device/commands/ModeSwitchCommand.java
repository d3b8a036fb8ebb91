/*
 * Sends a mode-switch frame built from four integer parameters and finishes on the device's next
 * notification. canExecute validates mode, isFlash, operate and subN, failing with code 5000 on
 * the first bad one. buildPayload then copies the same keys into fields and packs them after the
 * header 255, 254, 16. The command is queued with Immediately priority and reports type 2001.
 */
package device.commands;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public class ModeSwitchCommand extends BaseCommand {

    public int mode;
    public int flashFlag;
    public int operation;
    public int subIndex;

    public ModeSwitchCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
        this.priority = CommandPriority.Immediately;
    }

    @Override
    public void onNotify(byte[] notifyData) {
        // Completion comes from here with an empty result whatever the notification holds, rather
        // than from parseResponse, whose body is empty.
        completeEmpty();
    }

    @Override
    public byte[] buildPayload() {
        // The unboxing casts rely on canExecute having confirmed each key holds an Integer; a
        // missing key would throw here.
        mode = (int) this.params.get("mode");
        flashFlag = (int) this.params.get("isFlash");
        operation = (int) this.params.get("operate");
        subIndex = (int) this.params.get("subN");

        int[] bytesArray = new int[9];

        //initializing data header

        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 16;

        bytesArray[3] = mode;
        bytesArray[4] = flashFlag;
        bytesArray[5] = operation;
        // Only subIndex is masked to its low 8 bits, so subN 300 becomes 44. Indices 7 and 8 stay
        // zero for fillChecksum.
        bytesArray[6] = 0x00FF & subIndex;

        //add checksum
        fillChecksum(bytesArray);
        return ByteUtils.intArray2ByteArray(bytesArray);
    }

    @Override
    public boolean canExecute() {
        if (!checkInstanceParam(Integer.class, params.get("mode"), "mode")) return false;
        int mode = (int) params.get("mode");
        // Checks run in order and stop at the first failure. For example, mode 5 fails with
        // "parameter mode must in [1, 4], current = 5" and isFlash is never examined.
        if (mode < 1 || mode > 4) {
            onFailure(5000, "parameter mode must in [1, 4], current = " + mode);
            return false;
        }

        if (!checkInstanceParam(Integer.class, params.get("isFlash"), "isFlash")) return false;
        int flash = (int) params.get("isFlash");
        if (flash < 0 || flash > 1) {
            onFailure(5000, "parameter isFlash must in [0, 1], current = " + flash);
            return false;
        }

        if (!checkInstanceParam(Integer.class, params.get("operate"), "operate")) return false;
        int operate = ((int) params.get("operate"));
        if (operate < 0 || operate > 1) {
            onFailure(5000, "parameter operate must in [0, 1], current = " + operate);
            return false;
        }

        // subN is type-checked only, with no range limit; buildPayload's mask is what keeps it in
        // one byte.
        if (!checkInstanceParam(Integer.class, params.get("subN"), "subN")) return false;
        int subN = ((int) params.get("subN"));

        return true;
    }

    @Override
    public void parseResponse(byte[] result) {

    }

    @Override
    public int getType() {
        return 2001;
    }
}
