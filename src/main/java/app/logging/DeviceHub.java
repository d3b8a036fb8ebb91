/*
 * Singleton sink for collector events, with one notify method per event kind: status, error,
 * connection, incoming sample, and ETE result or failure. DataReceiver reports each sample that
 * carries SampleData here, together with its Device.
 */
package app.logging;

import android.content.Context;

import com.google.gson.Gson;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.vital.ete.ETEResult;

/**
 * 采集器事件派发中心
 * 所有采集器相关的事件都可以派发到这里
 */
public class DeviceHub {

    public Context context;
    public FileLogger fileLogger;
    public Gson gson = new Gson();

    public DeviceHub(Context context) {
        this.context = context;
    }

    public static volatile DeviceHub instance;

    /**
     * Uses double-checked locking on the volatile instance. Only the first caller's context is
     * kept, converted to the application context.
     */
    public static DeviceHub getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceHub.class) {
                if (instance == null) {
                    instance = new DeviceHub(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void notifyStatus(int deviceStatus) {
    }

    public void notifyError(int errorCode) {
    }


    public void notifyDeviceConnected(Device device) {
    }

    public void notifySampleReceived(SampleData sampleData, Device device) {
    }

    public void notifyEteResult(ETEResult result) {
    }

    public void notifyEteFailed(ETEResult result) {
    }

}
