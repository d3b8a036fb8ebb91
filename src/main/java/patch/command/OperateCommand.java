/*
 * Builds a seven-value frame from two header values, command code 48, the operate value and the
 * low byte of subN, then lets the base class fill the checksum. canExecute must accept the params
 * before buildPayload reads them. Any notification completes the command with no data, and
 * parseResponse ignores replies.
 */
package patch.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

/**
 * This command sends an operate code (0 or 1) together with a sub number.
 */
public class OperateCommand extends BaseCommand {
    public int operate;
    public int subN;

    public OperateCommand(@NonNull Device device, @NonNull CommandRequest commandRequest, @NonNull Callback callback) {
        super(device, commandRequest, callback);
        // Set in the constructor, so every instance carries the Immediately priority.
        priority = CommandPriority.Immediately;
    }

    @Override
    public void parseResponse(byte[] response) {
    }

    @Override
    public void onNotify(byte[] response) {
        completeEmpty();
    }

    @Override
    public byte[] buildPayload() {
        // build payload
        operate = (Integer) params.get("operate");
        subN = (Integer) params.get("subN");
        int[] payload = new int[7];
        payload[0] = 255;
        payload[1] = 254;
        payload[2] = 48;
        payload[3] = operate;
        // Only the low 8 bits of subN are sent, so 300 becomes 44.
        payload[4] = 0xFF & subN;
        fillChecksum(payload);
        return ByteUtils.intArray2ByteArray(payload);
    }

    @Override
    public boolean canExecute() {

        // check if operate is legal
        if (!checkInstanceParam(Integer.class, params.get("operate"), "operate")) {
            return false;
        }
        int operateParam = (Integer) params.get("operate");
        // Example: operate 2 fails here with code 5000, and subN is never checked.
        if (operateParam < 0 || operateParam > 1) {
            onFailure(5000, "parameter operate must in [0, 1], current = " + operateParam);
            return false;
        } else {
            // check the params of operate is legal
            if (!checkInstanceParam(Integer.class, params.get("subN"), "subN")) {
                return false;
            }
            ((Integer) params.get("subN")).intValue();
            return true;
        }
    }

    @Override
    public int getType() {
        return 2001;
    }
}
