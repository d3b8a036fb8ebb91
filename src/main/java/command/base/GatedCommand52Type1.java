/*
 * Base for commands that send a seven-value frame with header 255, 254, 52, type 1 and a
 * caller-supplied status. Subclasses call buildCommand to get the frame. writeCommand rejects
 * legacy devices first, then checks the firmware against 1.2.1.0010 before handing off to
 * BaseCommand's write.
 */
package command.base;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;

public abstract class GatedCommand52Type1 extends BaseCommand {

    public GatedCommand52Type1(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    public byte[] buildCommand(int status) {
        int[] bytesArray = new int[7];

        //initializing data header
        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 52;

        //the type is 1
        bytesArray[3] = 0x00FF & 1;
        // Unlike the header values, status is stored unmasked, so keeping it in byte range is up
        // to the caller. Indices 5 and 6 are still zero when the array reaches fillChecksum.
        bytesArray[4] = status;
        //add checksum
        BaseCommand.fillChecksum(bytesArray);
        return ByteUtils.intArray2ByteArray(bytesArray);
    }

    @Override
    public void writeCommand() {
        // Legacy devices fail with code 4024 before the firmware version is read at all.
        if (DeviceInfoReader.isLegacyDevice(device)) {
            onFailure(4024, "unsupport command");
            return;
        }
        // The write proceeds only when compareVersion(threshold, firmware) returns zero or less;
        // any other result fails with the same 4024 code.
        if (VersionUtils.compareVersion("1.2.1.0010", device.getFwVersion()) <= 0) {
            super.writeCommand();
        } else {
            onFailure(4024, "unsupport command");
        }
    }
}
