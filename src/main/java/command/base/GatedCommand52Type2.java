/*
 * Base for commands that send a seven-value frame with header 255, 254, 52, type 2 and a
 * caller-supplied status. writeCommand refuses legacy devices, then gates the inherited write on
 * firmware 1.2.1.0014, reporting code 4024 on either refusal.
 */
package command.base;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;

public abstract class GatedCommand52Type2 extends BaseCommand {

    public GatedCommand52Type2(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    public byte[] buildCommand(int status) {
        int[] bytesArray = new int[7];

        //initializing data header
        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 52;

        //the type is 2
        bytesArray[3] = 0x00FF & 2;
        // Status goes in without the 0xFF mask used on the header, and indices 5 and 6 remain zero
        // for fillChecksum.
        bytesArray[4] = status;
        //add checksum
        BaseCommand.fillChecksum(bytesArray);
        return ByteUtils.intArray2ByteArray(bytesArray);
    }

    @Override
    public void writeCommand() {
        // This check must come first, so legacy devices never reach the firmware comparison.
        if (DeviceInfoReader.isLegacyDevice(device)) {
            onFailure(4024, "unsupport command");
            return;
        }
        // The threshold is the first argument here, so the write needs a result of zero or less.
        if (VersionUtils.compareVersion("1.2.1.0014", device.getFwVersion()) <= 0) {
            super.writeCommand();
        } else {
            onFailure(4024, "unsupport command");
        }
    }
}
