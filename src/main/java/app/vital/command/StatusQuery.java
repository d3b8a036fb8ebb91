/*
 * Queries patch status with a type 1017 request (3000 ms timeout) and translates the result for
 * the caller. Charging gives 4104, sampling with leads off gives 4103, sampling with leads on
 * gives onComplete(null), and an idle patch gives onComplete with the status map.
 * handleStatusRequest takes over type 1009 requests and sends a copy with StatusQueryCallback;
 * 3000 ms after that command completes, queryStatus runs, so the caller's final result comes from
 * the status check. mainHandler posts that delay onto the main looper.
 */
package app.vital.command;

import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;

import java.util.Map;

public class StatusQuery {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void queryStatus(Device device, Callback callback) {
        sendStatusQuery(device, callback);
    }

    //查询设备状态
    public static void sendStatusQuery(Device device, final Callback userCallback) {
        CommandRequest request = new CommandRequest.Builder()
                .setTimeout(3 * 1000)
                .setType(1017)
                .build();
        // This callback never forwards onStart, so the caller gets only the final outcome or an
        // error.
        VitalClient.getInstance().execute(device, request, new Callback() {
            @Override
            public void onStart() {
                
            }

            @Override
            public void onCancel() {
                CallbackDefaults.defaultOnCancel(this);
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                // A completion without a PatchStatusInfo under "data" ends here with no call to
                // the caller.
                if (data != null
                        && data.get("data") != null
                        && data.get("data") instanceof PatchStatusInfo) {
                    final PatchStatusInfo patchStatusInfo = (PatchStatusInfo) data.get("data");
                    // Any charge status other than NOT_INCHARGING counts as charging, and this is
                    // checked before the sampling state.
                    if (patchStatusInfo.batteryInfo.getStatus() != BatteryInfo.ChargeStatus.NOT_INCHARGING) {
                        final Callback callback = userCallback;
                        if (callback != null) {
                            callback.onError(4104, "patch on charging");
                        }
                        return;
                    }
                    // When the patch is not sampling, the status data is passed back to the caller.
                    if (patchStatusInfo.isSampling()) {
                        //如果是开始采集却脱落状态, 直接返回失败
                        if (!patchStatusInfo.isLeadOn()) {
                            if (userCallback != null) {
                                userCallback.onError(4103, "patch already start sampling, but lead off");
                            }
                        } else {
                            if (userCallback != null) {
                                userCallback.onComplete(null);
                            }
                        }
                    } else {
                        if (userCallback != null) {
                            userCallback.onComplete(data);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                final Callback callback = userCallback;
                if (callback != null) {
                    callback.onError(i, s);
                }
            }
        });
    }

    public static boolean handleStatusRequest(Device device, CommandRequest commandRequest, Callback callback) {
        if (commandRequest.getType() == 1009) {
            // Builds a new request object carrying the caller's timeout, type and params.
            CommandRequest request = new CommandRequest.Builder()
                    .setTimeout(commandRequest.timeout)
                    .setType(commandRequest.type)
                    .addParams(commandRequest.params)
                    .build();
            VitalClient.getInstance().realExecute(device, request, new StatusQueryCallback(callback, device));
            return true;
        }
        return false;
    }
}
