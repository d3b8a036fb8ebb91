/*
 * Process-wide hub that turns replies from the transmission service into observable state. Each
 * override first calls its DeviceConnectionManager version, then republishes the value through a
 * MutableLiveData, an EventBus post, the health cache or connectedObservable. Commands go the
 * other way through TransmissionServiceClient. The LiveData fields exist only after initialize()
 * has run. sessionStart and sessionEnd are static: a session range sets them and a sleep segment
 * clears them.
 */
package app.device.service;

import android.arch.lifecycle.MutableLiveData;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.bluetooth.ConnectionCallback;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.bluetooth.SavedDevice;
import app.common.UniqueObservable;
import app.model.IntHolder;
import app.model.SleepSegment;
import app.model.TimeRange;

import com.brirotro.appsdk.model.FlashState;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

import org.greenrobot.eventbus.EventBus;

public class DeviceLiveData extends DeviceConnectionManager {

    public static final String TAG = "a";

    //  singleton instance
    public static volatile DeviceLiveData instance;

    public MutableLiveData<SavedDevice> versionLiveData;

    public MutableLiveData<ProcessedHealthData> healthLiveData;

    public MutableLiveData<BatteryInfo> batteryLiveData;

    public MutableLiveData<ConnectionState> connectionLiveData;

    public MutableLiveData<FlashState> flashLiveData;

    public UniqueObservable<Boolean> connectedObservable = new UniqueObservable<>();

    public static volatile Long sessionStart;

    public static volatile Long sessionEnd;

    public DeviceLiveData(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy singleton that keeps the application context, so no Activity passed in
     * stays referenced.
     */
    public static DeviceLiveData getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceLiveData.class) {
                if (instance == null) {
                    instance = new DeviceLiveData(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize() {
        // Until this runs, these fields are null and every hook that calls postValue on them would
        // throw.
        versionLiveData = new MutableLiveData<>();
        flashLiveData = new MutableLiveData<>();
        healthLiveData = new MutableLiveData<>();
        batteryLiveData = new MutableLiveData<>();
        connectionLiveData = new MutableLiveData<>();
        super.initialize();
    }

    public void connectDevice(Device device) {
        TransmissionServiceClient.getInstance(context).setDevice(device);
    }

    @Override
    public void resetConnection(boolean online) {
        super.resetConnection(online);
        // Also drops HealthDataCache's latest reading; the per-day lists are kept.
        HealthDataCache.getInstance(context).clearLatest();
    }

    @Override
    public void turnFlashOn(@NonNull ProcessedHealthData data) {
        super.turnFlashOn(data);
        // updateHealthData inserts the reading in time order, replaces any entry with the same
        // record time, and makes the reading the latest one.
        HealthDataCache.getInstance(context).updateHealthData(data);
        EventBus.getDefault().post(data);
    }

    @Override
    public void publishHealthData(@Nullable ProcessedHealthData data) {
        super.publishHealthData(data);
        // postValue may be called from any thread and delivers to observers on the main thread; if
        // several posts land before delivery, only the last one is seen.
        healthLiveData.postValue(data);
    }

    @Override
    public void turnFlashOff(@NonNull ProcessedHealthData data) {
        super.turnFlashOff(data);
        // appendHealthData drops that day's cached entries at or after this record time before
        // appending, unlike the in-order insert in turnFlashOn.
        HealthDataCache.getInstance(context).appendHealthData(data);
        EventBus.getDefault().post(data);
    }

    public void onConnectionState(ConnectionState state) {
        super.setConnectionState(state);
        connectionLiveData.postValue(state);
        // Observers receive true only for ConnectionState.connected; every other state maps to
        // false.
        connectedObservable.notifyChanged(state == ConnectionState.connected);
    }

    @Override
    public void onDeviceLost(int reason) {
        super.onDeviceLost(reason);
        // The int reason is boxed in an IntHolder so EventBus subscribers can receive it by type.
        EventBus.getDefault().post(new IntHolder(reason));
    }

    @Override
    public void setFlashState(@NonNull FlashState state) {
        super.setFlashState(state);
        flashLiveData.postValue(state);
    }

    public void startCollection() {
        // Sends request code 13 to the service; it is dropped if the client is not bound.
        TransmissionServiceClient.getInstance(context).requestLastError();
    }

    public void stopCollection() {
        TransmissionServiceClient.getInstance(context).requestHealthSave();
    }

    @Override
    public void setBatteryInfo(@Nullable BatteryInfo info) {
        super.setBatteryInfo(info);
        batteryLiveData.postValue(info);
    }

    public void onSessionRange(TimeRange range) {
        sessionStart = range.startTime;
        sessionEnd = range.endTime;
        EventBus.getDefault().post(range);
    }

    public void onSessionStop(ConnectionCallback callback) {
        super.setConnectionCallback(callback);
        TransmissionServiceClient.getInstance(context).requestVersionInfo();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Forgets the stored LAST_DEVICE preference; apply() writes it asynchronously.
        sp.edit().remove("LAST_DEVICE").apply();
    }

    public void onSleepSegment(SleepSegment data) {
        // Clears the bounds set by onSessionRange before the segment is posted.
        sessionStart = null;
        sessionEnd = null;
        EventBus.getDefault().post(data);
    }

    public void onSessionStart(@Nullable SavedDevice device) {
        super.setDeviceInfo(device);
        versionLiveData.postValue(device);
    }
}
