/*
 * Base for commands that send a seven-value frame with header 255, 254, 64 followed by an
 * operation value. writeCommand rejects legacy devices and firmware failing the 1.2.1.0027
 * comparison with code 4024 before calling BaseCommand's write.
 */
package command.base;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;

public abstract class GatedCommand64 extends BaseCommand {

    /**
     * These are per-instance values starting at 0 and 1; unlike the static pair in
     * GatedCommand52Type3, each command object has its own.
     */
    public int offset = 0;
    public int step = 1;

    public GatedCommand64(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    public byte[] buildCommand(int operation) {
        int[] bytesArray = new int[7];

        //initializing data header
        bytesArray[0] = 0x00FF & 255;
        bytesArray[1] = 0x00FF & 254;
        bytesArray[2] = 0x00FF & 64;

        // Operation is stored unmasked at index 3, leaving indices 4 to 6 zero for fillChecksum.
        bytesArray[3] = operation;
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
        // The same firmware-first comparison as GatedCommand52Type3: it writes only when the
        // result is zero or more.
        if (VersionUtils.compareVersion(device.getFwVersion(), "1.2.1.0027") >= 0) {
            super.writeCommand();
        } else {
            onFailure(4024, "unsupport command");
        }
    }
}
