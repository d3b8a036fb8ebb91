/*
 * Callback for the start request that StatusCallback sends when the patch is not yet sampling. On
 * success it schedules RetryTask on the main looper 3000 ms later to re-check status. Errors go to
 * the original caller's callback.
 */
package app.vital.command;

import com.brirotro.sdk.Callback;

import java.util.Map;

public class RetryCallback implements Callback {
    final StatusCallback statusCallback;

    public RetryCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
        CallbackDefaults.defaultOnCancel(this);
    }

    @Override
    public void onComplete(Map<String, Object> data) {
        //延时再次调用开始采集
        SamplingController.mainHandler.postDelayed(new RetryTask(this), 3 * 1000);
    }

    @Override
    public void onError(int code, String msg) {
        final Callback callback = statusCallback.callback;
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
