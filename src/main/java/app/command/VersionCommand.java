/*
 * Reads the firmware and hardware versions through DeviceInfoReader instead of writing a payload,
 * which is why buildPayload returns null. Non-null replies go to onResponse, and parseResponse
 * splits the decoded text.
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Version cmd returns Hw Version and Fw  Version
 */

public class VersionCommand extends BaseCommand {

    public VersionCommand(@NonNull Device device,
                          @NonNull CommandRequest request,
                          @NonNull Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void writeCommand() {
        DeviceInfoReader.getInstance().readFwVersion(device, this);
    }

    @Override
    public void dispatchResponse(byte[] response) {
        if (response != null) {
            onResponse(response);
        }
    }

    @Override
    public byte[] buildPayload() {
        return null;
    }

    @Override
    public void parseResponse(byte[] response) {
        try {
            String ret = new String(response);
            // "1.0;2.0" gives fwVersion "1.0" and hwVersion "2.0". "1.0;" splits to a single field
            // because trailing empty strings are dropped, so split[1] throws and the catch reports
            // a parse error.
            String[] split = ret.split(";");
            Map<String, Object> data = new HashMap<>();
            data.put("fwVersion", split[0]);
            data.put("hwVersion", split[1]);
            complete(data);
        } catch (Exception e) {
            onParseError(response);
        }
    }

    @Override
    public int getType() {
        return 1016;
    }
}
