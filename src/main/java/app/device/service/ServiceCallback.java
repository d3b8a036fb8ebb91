/*
 * Holds both directions of the app's link to the transmission service in one contract. The on*
 * methods receive results unpacked from service replies, while setDevice and the request, sync and
 * clear methods send commands to the service. TransmissionServiceClient implements it and forwards
 * the results to DeviceLiveData.
 */
package app.device.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.bluetooth.ConnectionState;
import app.bluetooth.SavedDevice;
import app.device.CommandResult;
import app.model.SleepSegment;
import app.model.TimeRange;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.FlashState;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

public interface ServiceCallback {

    void onSessionStart(@Nullable SavedDevice device);

    void onBatteryInfo(@Nullable BatteryInfo info);

    void onProcessedHealth(@NonNull ProcessedHealthData data);

    void onHealthData(@Nullable ProcessedHealthData data);

    void onError(int reason);

    void onSyncStatus(boolean status);

    void onFlashState(@NonNull FlashState state);

    void onConnected(@NonNull Device device);

    void onHealthDataSaved(@NonNull ProcessedHealthData data);

    void onConnectionState(@NonNull ConnectionState state);

    void onSessionRange(TimeRange range);

    void onSleepSegment(SleepSegment data);

    void onCommandMap(CommandResult result);

    /**
     * In TransmissionServiceClient, each method from here on except clearLocalData becomes a
     * Message that is dropped while the service is unbound.
     */
    void setDevice(Device device);

    void requestStop();

    void requestConnection();

    void requestConnectedDevice();

    void syncAccount(Account account);

    void clearAccount(Account account);

    void requestVersionInfo();

    void requestHealth();

    void requestHealthSave();

    void clearLocalData();

    void requestLastError();
}
