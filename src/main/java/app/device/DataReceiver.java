/*
 * Receives SDK callbacks for incoming samples, battery changes and the end of a flash upload, and
 * forwards them to DeviceHub and the DeviceManager singleton. A sample reaches DeviceManager only
 * if its "time" value falls inside a plausible window. The end of a flash upload is relayed to
 * DeviceManager two seconds later on the app's executor.
 */
package app.device;

import android.content.Context;

import app.threads.AppExecutors;
import app.common.TimeUtils2;
import app.logging.DeviceHub;

import com.google.gson.Gson;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.util.Map;

/**
 * 采集器数据监听实现类
 */
public class DataReceiver implements DataReceiveListener {

    public Context context;
    public Gson gson = new Gson();

    public DataReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceiveData(Device device, Map<String, Object> data) {

        // Each guard returns silently, so a null map, a missing "data" key or a payload that is
        // not SampleData drops the callback.
        if (data == null) {
            return;
        }
        if (!data.containsKey("data")) {
            return;
        }
        Object sampleDatum = data.get("data");
        if (!(sampleDatum instanceof SampleData)) {
            return;
        }

        SampleData sampleData = (SampleData) sampleDatum;

        // The hub is told about the sample before the time check, so it also sees samples that
        // DeviceManager never receives.
        DeviceHub.getInstance(context).notifySampleReceived(sampleData, device);

        Long time = (Long) sampleData.getData("time");
        // 早于 2018-01-01 00:00 (UTC+8) 的时间戳不要
        if (time != null && time > 1514736000000L) {

            // The upper bound is now plus 86,400,000 ms. The int product 1000*3600*24 stays below
            // Integer.MAX_VALUE, so it does not overflow before being added to the long.
            long tsOfTomorrow = TimeUtils2.now() + 1000 * 3600 * 24;
            if (time >= tsOfTomorrow) {

                // 时间戳比现在时间还晚24小时的不要
            } else {
                // 记录体征数据
                DeviceManager.getInstance(context).onSampleData(device, sampleData);
            }
        }
    }

    @Override
    public void onBatteryChange(Device device, Map<String, Object> data) {
        if (data != null) {

            String message = "onBatteryChange: " + gson.toJson(data);

            BatteryInfo batteryInfo = (BatteryInfo) data.get("data");
            DeviceManager.getInstance(context).setBatteryInfo(batteryInfo);
        }
    }

    @Override
    public void onFlashUploadFinish(Device device) {
        // 延迟2s执行
        AppExecutors.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance(context).finishFlashUpload();
            }
        }, 2000L);
    }
}
