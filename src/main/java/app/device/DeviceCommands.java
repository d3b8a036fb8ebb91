/*
 * Wraps each advanced collector command in one method. Each method builds a request with an 8000
 * ms timeout and a fixed type code and sends it through the SDK client to
 * DeviceConnectionManager.connectedDevice. The outcome is relayed twice: first to the caller's
 * optional Callback, then to every observer of resultDispatcher as a CommandResult tagged with
 * that same code. A single instance is shared through getInstance, so observers registered on
 * resultDispatcher see results of commands started by any caller. The methods may be called in any
 * order, and this class keeps no per-command state between calls.
 */
package app.device;

import android.content.Context;

import app.common.UniqueObservable;
import app.bluetooth.DeviceConnectionManager;

import com.google.gson.Gson;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;

import java.util.Map;

/**
 * 设备命令封装（高级功能）
 */
public class DeviceCommands {

    /**
     * Fan-out point for results: subscribers here receive a CommandResult for every command,
     * whether or not the caller passed a listener.
     */
    public UniqueObservable<CommandResult> resultDispatcher;
    public Context context;

    public DeviceCommands(Context context) {
        this.context = context;
        resultDispatcher = new UniqueObservable<>();
    }

    public Gson gson = new Gson();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile DeviceCommands instance;

    public static DeviceCommands getInstance(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DeviceCommands.class) {
                if (instance == null) {
                    // Only the first caller's context matters, and it is reduced to the
                    // application context so the singleton holds no Activity.
                    instance = new DeviceCommands(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备的存储状态
     */
    public void checkFlashDataStatus(final Callback listener) {
        // Every command here follows this pattern: an 8000 ms timeout and a type code, here 1001.
        // The same code is used as the type of the CommandResult dispatched on both success and
        // error, so observers can tell commands apart.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1001).build();
        // A new wrapper is created per call and captures that call's listener, so overlapping
        // calls each report back to their own caller.
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                // listener is optional, and with null the outcome still reaches resultDispatcher.
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "checkFlashDataStatus onComplete: " + gson.toJson(data);
                }
                // The caller is notified before dispatcher observers, so the listener always sees
                // the outcome first.
                if (listener != null) {

                    listener.onComplete(data);
                }
                // data may be null here. The result still reads as a success because errorCode
                // stays -1 and no message is set.
                resultDispatcher.notifyChanged(new CommandResult(1001, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("checkFlashDataStatus onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                // Built with the error constructor, so isError on this result is true only when
                // msg is non-empty or errorCode is above zero.
                resultDispatcher.notifyChanged(new CommandResult(1001, errorCode, msg));
            }
        };
        // The target device is read from the static field at the moment of the call, and that
        // reference is what the request is sent to.
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 获取贴片状态
     */
    public void checkPatchStatus(Callback listener) {
        // Code 1017 tags both the request and both dispatched results. listener is not declared
        // final but is captured as effectively final.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1017).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "checkPatchStatus onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                // This dispatch runs after the listener call in the same method, so if the
                // listener throws, observers get nothing.
                resultDispatcher.notifyChanged(new CommandResult(1017, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("checkPatchStatus onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                // Error results leave data null, so observers must check isError before using
                // getData.
                resultDispatcher.notifyChanged(new CommandResult(1017, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 手动上传存储数据
     */
    public void uploadFlash(Callback listener) {
        // Code 1002. This callback and DataReceiver.onFlashUploadFinish arrive through separate
        // SDK paths, and this class itself never calls DeviceManager.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1002).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "uploadFlash onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1002, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("uploadFlash onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1002, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 取消上传数据
     */
    public void cancelUploadFlash(Callback listener) {
        // Code 1003. Nothing here checks that an upload is running; the request is sent
        // regardless, and the device's answer comes back through the callback.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1003).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "cancelUploadFlash onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1003, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("cancelUploadFlash onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1003, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 自检硬件
     */
    public void selfTest(Callback listener) {
        // Code 1005. The reply map is passed on unparsed to both the listener and the dispatcher.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1005).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "selfTest onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1005, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("selfTest onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1005, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 获取贴片固件版本
     */
    public void readPatchVersion(Callback listener) {
        // Code 1016. No version field is extracted here, so callers and observers read it from the
        // data map themselves.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1016).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "readPatchVersion onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1016, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("readPatchVersion onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1016, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 校准贴片时钟
     */
    public void setPatchClock(Callback listener) {
        // Code 1006. The builder receives only the timeout and the type, so no time value is
        // placed on the request in this method.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1006).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "setPatchClock onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1006, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("setPatchClock onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1006, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }


    /**
     * 贴片进入空中升级(OTA)
     */
    public void startOTA(Callback listener) {
        // Code 1007. Only the command to enter OTA is sent; this class performs no firmware
        // transfer.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1007).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "startOTA onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1007, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("startOTA onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1007, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }


    /**
     * 启动采样
     */
    public void startSampling(Callback listener) {
        // Code 1009. The dispatched CommandResult carries only the command's reply map, like every
        // other command in this class.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1009).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "startSampling onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1009, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("startSampling onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1009, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }

    /**
     * 停止采样
     */
    public void stopSampling(Callback listener) {
        // Code 1010, paired with startSampling's 1009. The two methods share no state, so calling
        // stop without a prior start is not guarded here.
        CommandRequest request = new CommandRequest.Builder().setTimeout(8000L).setType(1010).build();
        Callback callback = new Callback() {

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                if (data != null) {

                    String message = "stopSampling onComplete: " + gson.toJson(data);
                }
                if (listener != null) {

                    listener.onComplete(data);
                }
                resultDispatcher.notifyChanged(new CommandResult(1010, data));
            }

            @Override
            public void onError(int errorCode, String msg) {
                String message = String.format("stopSampling onError:%s %s", errorCode, msg);
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
                resultDispatcher.notifyChanged(new CommandResult(1010, errorCode, msg));
            }
        };
        VitalClient.getInstance().execute(DeviceConnectionManager.connectedDevice, request, callback);
    }
}
