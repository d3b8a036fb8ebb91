/*
 * Reads the device information string through DeviceInfoReader instead of writing a payload. The
 * reply is split on semicolons and each segment is mapped by position to a DeviceInfoField name,
 * with the whole text also kept under "info".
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

public class DeviceInfoCommand extends BaseCommand {
    public DeviceInfoCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        super(device, request, callback);
    }


    @Override
    public void dispatchResponse(byte[] data) {
        // Null data is dropped here instead of being passed to onResponse.
        if (data != null) {
            onResponse(data);
        }
    }

    @Override
    public int getType() {
        return 1018;
    }

    @Override
    public byte[] buildPayload() {
        return null;
    }

    @Override
    public void parseResponse(byte[] data) {
        try {
            // Decodes with the platform default charset. For "A;B;C" the map holds manufacturer=A,
            // model=B and ecgSamplingFrequency=C plus info. Segments past the eighth field are
            // ignored.
            String infoStr = new String(data);
            String[] split = infoStr.split(";");
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < split.length && i < DeviceInfoField.values().length; i++) {
                map.put(DeviceInfoField.values()[i].toString(), split[i]);
            }
            map.put("info", new String(data));
            complete(map);
        } catch (Exception e) {
            onParseError(data);
        }
    }

    @Override
    public void writeCommand() {
        DeviceInfoReader.getInstance().readDeviceInfo(device, this);
    }

    /**
     * Declaration order is the wire order, so reordering or inserting constants shifts which
     * segment each key receives.
     */
    public enum DeviceInfoField {
        manufacturer, //制造商 0
        model, //型号 1
        ecgSamplingFrequency, //设备心电的采样率 2
        encryption, //数据加密级别 3
        magnification, //心电放大倍数 4
        hasHR,
        accSamplingFrequency, //加速度的采样率hz 6
        accSamplingAccuracy, //加速度的采样精度 7
    }

}
