/*
 * Callback that ignores every event, used where a command's outcome is not reported, such as the
 * sampling commands sent by SamplingController.
 */
package app.vital.command;

import com.brirotro.sdk.Callback;

import java.util.Map;

public class EmptyCallback implements Callback {
    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
        CallbackDefaults.defaultOnCancel(this);
    }

    @Override
    public void onComplete(Map<String, Object> data) {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
