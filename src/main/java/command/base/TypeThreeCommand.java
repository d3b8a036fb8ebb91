/*
 * Base for commands that send a six-value frame of 255, 254, 3 and an action value. It overrides
 * no write logic, so sending follows BaseCommand with no device or firmware gate.
 */
package command.base;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public abstract class TypeThreeCommand extends BaseCommand {

    public TypeThreeCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    public byte[] buildCommand(int action) {
        //the max length is 6
        int[] bytesArray = new int[6];

        //initializing data header
        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 3;

        // Action is not masked, and indices 4 and 5 stay zero when the array goes to fillChecksum.
        bytesArray[3] = action;

        //add checksum
        BaseCommand.fillChecksum(bytesArray);
        return ByteUtils.intArray2ByteArray(bytesArray);
    }


}
