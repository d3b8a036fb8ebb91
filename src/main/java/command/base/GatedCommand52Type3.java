/*
 * Base for commands that send a seven-value frame with header 255, 254, 52, type 3 and a
 * caller-supplied status. writeCommand fails with code 4024 on legacy devices or firmware below
 * the 1.2.1.0027 gate, and otherwise defers to BaseCommand's write.
 */
package command.base;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;

public abstract class GatedCommand52Type3 extends BaseCommand {

    /**
     * These fields are static, so a single index and stride, starting at 0 and 1, are shared by
     * every instance of every subclass.
     */
    public static int index = 0;
    public static int stride = 1;

    public GatedCommand52Type3(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    public byte[] buildCommand(int status) {
        int[] bytesArray = new int[7];

        //initializing data header
        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 52;

        //the type is 3
        bytesArray[3] = 0x00FF & 3;
        // Status is unmasked at index 4, and indices 5 and 6 are zero when fillChecksum runs.
        bytesArray[4] = status;
        //add checksum
        BaseCommand.fillChecksum(bytesArray);
        return ByteUtils.intArray2ByteArray(bytesArray);
    }

    @Override
    public void writeCommand() {
        if (DeviceInfoReader.isLegacyDevice(device)) {
            onFailure(4024, "unsupport command");
            return;
        }
        // Firmware is the first argument here, the reverse of the Type1 and Type2 gates, so the
        // test flips to a result of zero or more.
        if (VersionUtils.compareVersion(device.getFwVersion(), "1.2.1.0027") >= 0) {
            super.writeCommand();
        } else {
            onFailure(4024, "unsupport command");
        }
    }
}
