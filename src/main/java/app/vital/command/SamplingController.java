/*
 * Starts sampling on a patch by first sending a status request (type 1017, 3000 ms timeout); its
 * StatusCallback decides whether to send the caller's request, report an error or report
 * completion. handleStartRequest runs this flow for type 1009 with progress reporting on, and
 * RetryTask re-enters it through startSampling with progress off. startPatchSampling sends a type
 * 2001 command whose parameters depend on device.isVV310() and ignores its outcome. mainHandler
 * posts onto the main looper and is also used by RetryCallback.
 */
package app.vital.command;

import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.model.Device;

public class SamplingController {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void startSampling(boolean isFromClick, Device device, CommandRequest commandRequest, Callback callback) {
        SamplingController.sendStartSampling(isFromClick, device, commandRequest, callback);
    }

    //先查询设备状态, 再决定是否发送开始采集命令
    public static void sendStartSampling(boolean isFromClick, Device device, CommandRequest commandRequest, Callback callback) {
        CommandRequest request = new CommandRequest.Builder()
                .setTimeout(3 * 1000)
                .setType(1017)
                .build();
        VitalClient.getInstance().execute(device, request, new StatusCallback(callback, isFromClick, device, commandRequest));
    }

    //处理类型为1009的请求
    public static boolean handleStartRequest(Device device, CommandRequest commandRequest, Callback callback) {
        // Returns true only when it has taken over the request; the caller's request itself is
        // sent later from StatusCallback, not here.
        if (commandRequest.getType() == 1009) {
            SamplingController.sendStartSampling(true, device, commandRequest, callback);
            return true;
        }
        return false;
    }

    public static void startPatchSampling(Device device) {
        if (device == null) return;
        if (device.isVV310()) {
            startVv310Sampling(device, false);
        } else {
            startLegacySampling(device);
        }
    }

    public static void startLegacySampling(Device device) {
        CommandRequest command = new CommandRequest.Builder()
                .setType(2001)
                .setTimeout(3000)
                .addParam("operate", 0)
                .addParam("subN", 255)
                .build();
        VitalClient.getInstance().execute(device, command, new EmptyCallback());
    }

    public static void startVv310Sampling(Device device, boolean isFlash) {
        if (device == null) return;
        CommandRequest command = new CommandRequest.Builder()
                .setType(2001)
                .setTimeout(3000)
                .addParam("mode", 2)
                .addParam("operate", 0)
                .addParam("subN", 255)
                .addParam("isFlash", isFlash ? 1 : 0)
                .build();
        VitalClient.getInstance().execute(device, command, new EmptyCallback());
    }
}
