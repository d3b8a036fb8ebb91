/*
 * Static no-op handlers for Callback events; each ignores its arguments, so callbacks that
 * delegate onCancel here do nothing on cancel.
 */
package app.vital.command;

import com.brirotro.sdk.Callback;

import java.util.Map;

public final class CallbackDefaults {
    public static void defaultOnComplete(Callback callback, Map<String, Object> map) {
    }

    public static void defaultOnError(Callback callback, int code, String msg) {
    }

    public static void defaultOnStart(Callback callback) {
    }

    public static void defaultOnCancel(Callback callback) {
    }
}
