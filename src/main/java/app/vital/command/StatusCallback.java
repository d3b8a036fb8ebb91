/*
 * Decides from a status result whether to send the caller's saved request. Charging reports 4104.
 * Already sampling sends startPatchSampling, then reports 4103 when leads are off, otherwise 4017
 * or completion depending on reportProgress. Not sampling sends the saved request with
 * RetryCallback, which re-checks status 3000 ms after success. Example: a 1009 on an idle patch
 * sends the request, and 3 s later a re-check with reportProgress false finds it sampling with
 * leads on and calls onComplete(null).
 */
package app.vital.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;

import java.util.Map;

public final class StatusCallback implements Callback {
    final Callback callback;
    /**
     * handleStartRequest passes true and RetryTask passes false; controls whether onStart is
     * forwarded and whether an already-sampling patch counts as an error.
     */
    final boolean reportProgress;
    final Device device;
    final CommandRequest request;

    public StatusCallback(Callback callback, boolean reportProgress, Device device, CommandRequest request) {
        this.callback = callback;
        this.reportProgress = reportProgress;
        this.device = device;
        this.request = request;
    }

    @Override
    public void onStart() {
        final Callback callback = this.callback;
        if (callback != null && reportProgress) {
            callback.onStart();
        }
    }

    @Override
    public void onCancel() {
        CallbackDefaults.defaultOnCancel(this);
    }

    @Override
    public void onError(int code, String msg) {
        final Callback callback = this.callback;
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    @Override
    public void onComplete(Map<String, Object> data) {
        //判断设备是否在充电状态
        if (data != null && data.get("data") != null && data.get("data") instanceof PatchStatusInfo) {
            final PatchStatusInfo patchStatusInfo = (PatchStatusInfo) data.get("data");
            if (patchStatusInfo.batteryInfo.getStatus() != BatteryInfo.ChargeStatus.NOT_INCHARGING) {
                final Callback callback = this.callback;
                if (callback != null) {
                    callback.onError(4104, "patch on charging");
                }
                return;
            }
            if (patchStatusInfo.isSampling()) {
                //如果当前已经是开启中的状态, 执行开始采集设置
                SamplingController.startPatchSampling(device);
                //如果是开始采集却脱落状态, 直接返回失败
                if (!patchStatusInfo.isLeadOn()) {
                    if (callback != null) {
                        callback.onError(4103, "patch already start sampling, but lead off");
                    }
                } else {
                    if (reportProgress) {//已在采集中, 返回错误
                        if (device.isVV310()) {
                            // On VV310 devices the saved request is also sent again, with its
                            // outcome ignored, before the error is reported.
                            VitalClient.getInstance().realExecute(device, request, new EmptyCallback());
                        }
                        if (callback != null) {
                            callback.onError(4017, "patch are sampling");
                        }
                    } else {//已在采集中, 直接返回完成
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                }
            } else {//如果当前不是开启中的状态, 执行开启采集命令
                VitalClient.getInstance().realExecute(device, request, new RetryCallback(StatusCallback.this));
            }
        }
    }
}
