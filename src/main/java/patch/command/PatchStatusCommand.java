/*
 * Queries patch status with a five-value frame using code 15 and expects a reply tagged 14. The
 * reply's battery fields are decoded by the device connection's DataHandler. Status flags in byte
 * 3 are read only from a reply of exactly 10 bytes, and the result is completed under the "data"
 * key.
 */
package patch.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.VitalBleManager;
import app.ble.device.handler.DataHandler;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Query {@link PatchStatusInfo}.
 */
public class PatchStatusCommand extends BaseCommand {

    public PatchStatusCommand(@NonNull Device device, @NonNull CommandRequest commandRequest, @NonNull Callback callback) {
        super(device, commandRequest, callback);
    }

    @Override
    public void parseResponse(byte[] response) {
        // check if response is valid
        if (response == null || response.length < 10 || (response[2] & 0xFF) != 14) {
            onParseError(response);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        PatchStatusInfo patchStatusInfo = new PatchStatusInfo();
        // Needs a connection for this device; battery info is decoded from bytes 4 and 5 plus the
        // pair at 6 and 7.
        DataHandler dataHandler = VitalBleManager.getInstance().getConnection(device).getDeviceHandler();
        // battery
        patchStatusInfo.batteryInfo = dataHandler.parseBatteryInfo(response[4], response[5], new byte[]{response[6], response[7]});
        // check the length of the byte array response
        if (response.length == 10) {
            // lead status
            patchStatusInfo.leadOn = (response[3] & 0x02) == 0x02;
            // sampling status
            patchStatusInfo.sampling = (response[3] & 0x01) == 0x01;
            //sample Frequency
            patchStatusInfo.sampleFrequency = PatchStatusInfo.SampleFrequency.valueOf(response[3] & 0x1C);
            // baseline algorithm state
            patchStatusInfo.baseLineAlgoOpen = !((response[3] & 0x20) == 0x20);
            // RTS data state
            patchStatusInfo.RTSDataOpen = !((response[3] & 0x40) == 0x40);
            // RTS flash save state
            patchStatusInfo.RTSFlashSave = !((response[3] & 0x80) == 0x80);
        }
        params.put("data", patchStatusInfo);
        // callback
        complete(params);
    }

    @Override
    public byte[] buildPayload() {
        int[] payload = new int[5];
        payload[0] = 255;
        payload[1] = 254;
        payload[2] = 15;
        fillChecksum(payload);
        return ByteUtils.intArray2ByteArray(payload);
    }

    @Override
    public int getType() {
        return 1017;
    }
}
