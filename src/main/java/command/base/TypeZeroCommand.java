/*
 * Base for commands that send a six-value frame of 255, 254, 0 and an action value, with no device
 * or firmware check before BaseCommand writes it.
 */
package command.base;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

public abstract class TypeZeroCommand extends BaseCommand {

    public TypeZeroCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }

    public byte[] buildCommand(int action) {
        //the max length is 6
        int[] bytesArray = new int[6];

        //initializing data header
        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 0;

        // Action goes in unmasked at index 3. The unqualified fillChecksum below resolves to the
        // static inherited from BaseCommand.
        bytesArray[3] = action;

        //add checksum
        fillChecksum(bytesArray);
        return ByteUtils.intArray2ByteArray(bytesArray);
    }


}
