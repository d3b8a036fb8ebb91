/*
 * Callback for the type 1009 request sent by StatusQuery.handleStatusRequest. onStart and onError
 * pass straight to the caller's callback. Completion ignores its data and posts
 * StatusQueryRetryTask on the main looper 3000 ms later, so the caller's completion comes from
 * that later status query.
 */
package app.vital.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.Device;

import java.util.Map;

public final class StatusQueryCallback implements Callback {
    final Callback callback;
    final Device device;

    public StatusQueryCallback(Callback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void onStart() {
        final Callback callback = this.callback;
        if (callback != null) {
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
        //延时再次查询设备状态
        StatusQuery.mainHandler.postDelayed(new StatusQueryRetryTask(this), 3 * 1000);
    }
}
