/*
 * Singleton entry point that sets the SDK up once, then routes commands and firmware updates to
 * the BLE layer. init must run before execute: it installs the crash handler and logging, runs the
 * base client's init, the database and an optional engineering module, and only then sets
 * isInitial. execute checks its arguments, the init state and the connection, and lets
 * SamplingController claim the request. Otherwise CommandRouter builds a BaseCommand that the BLE
 * manager dispatches. startOTA checks the connection and the file before handing off to the BLE
 * manager.
 */
package com.brirotro.sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.support.annotation.NonNull;

import app.vital.command.SamplingController;
import app.ble.device.BaseCommand;
import app.ble.device.BaseVitalClient;
import app.ble.device.CommandRouter;
import app.ble.device.DeviceMaster;
import app.ble.device.VitalBleManager;
import app.error.PacketStateException;

import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.exception.BrirotroCrashHandler;
import org.apache.commons.lang3.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.repository.local.database.DatabaseManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * @Description Main class
 *
 */
public final class VitalClient extends BaseVitalClient {

    /**
     * volatile, so an init or destroy on one thread is seen by execute on another. It also makes
     * repeated init or destroy calls do nothing.
     */
    public volatile boolean isInitial = false;
    public CommandRouter mCommandFactory = new CommandRouter();

    public static final VitalClient getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getVersion() {
        return "2.0.8";
    }

    public int getVersionCode() {
        return 714;
    }

    public VitalClient() {
    }

    @Override
    public void destroy() {
        if (this.isInitial) {
            LogUtils.d("VitalClient#destroy()");
            super.destroy();
            this.isInitial = false;
        }
    }

    /**
     * Each rejection calls onStart before onError(3200, ...), so the callback sees a start event
     * ahead of the failure.
     */
    public void execute(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        if (device == null || StringUtils.isEmpty(device.getId()) || request == null) {
            String hint = getDescription(device, request);
            LogUtils.e(hint);
            if (callback != null) {
                callback.onStart();
                callback.onError(3200, "params can not be null");
                return;
            }
            // With no callback there is nowhere to report, so invalid arguments become a
            // PacketStateException carrying getDescription's text. The later checks just return
            // silently instead.
            throw new PacketStateException("params can not be null, " + hint);
        }
        if (!isInitial) {
            if (callback != null) {
                callback.onStart();
                callback.onError(3200, "you should call init(Context) method first");
            }
            return;
        }
        if (!VitalBleManager.getInstance().isConnected(device)){
            if (callback != null) {
                callback.onStart();
                callback.onError(3200, "device should connected first!");
            }
            return;
        }
        // Replaces the caller's Device with the instance the BLE manager holds for this
        // connection, so later steps work on the connected object.
        Device newDevice = VitalBleManager.getInstance().getConnectionDevice(device);
        // A true result means SamplingController has taken over the request, so the normal command
        // path is skipped.
        boolean stopForAccelerometer = SamplingController.handleStartRequest(newDevice, request, callback);
        if (stopForAccelerometer) {
            return;
        }
        realExecute(newDevice, request, callback);
    }

    public void execute(@NonNull BaseCommand command) {
        if (command != null) {
            bleManager.dispatchData(command);
        }
    }

    /**
     * Skips the checks done in execute(Device, ...), so callers must pass a connected device, a
     * non-null request and a non-null callback.
     */
    public void realExecute(Device device, CommandRequest request, Callback callback) {
        if (request.isLoggable()) {
            LogUtils.i("VitalClient#execute(" + device + ", " + request + ")");
        }
        BaseCommand handler = mCommandFactory.createHandler(device, request, callback);
        // CommandRouter returns null for a type it has no handler for, and that case is reported
        // as error 4024 instead of being dispatched.
        if (handler == null) {
            callback.onError(4024, "unsupport command");
        } else {
            execute(handler);
        }
    }

    @Override
    public void startOTA(Device device, File file, OTAListener listener) {
        // Defaults foreground to true.
        startOTA(device, file, listener, true);
    }

    @Override
    public void startOTA(Device device, File file, OTAListener listener, boolean foreground) {
        // The checks run in order and stop at the first failure: connection, null file, existence,
        // then regular file. A directory fails only the last check.
        if (!VitalBleManager.getInstance().isConnected(device)) {
            publishOTAError(device, 3200, "you should connect to device first!", listener);
            return;
        }
        if (file == null) {
            publishOTAError(device, 3200, "ota file can not be null", listener);
            return;
        }
        if (!file.exists()) {
            publishOTAError(device, 3200, "file not exists", listener);
            return;
        }
        if (!file.isFile()) {
            publishOTAError(device, 3200, "file must be a file", listener);
            return;
        }
        getBleManager().startOTA(device, file, listener, foreground);
    }

    public void cancelOTA() {
    }

    public Device findConnectedDevice(Device device) {
        return bleManager.getConnectionDevice(device);
    }

    public void openLog() {
        LogUtils.openLog();
    }

    public void closeLog() {
        LogUtils.closeLog();
    }

    public void alloWriteToFile(boolean allow) {
        LogUtils.alloWriteToFile(allow);
    }

    @Override
    public void init(@NonNull Context context) {
        // The flag is set only after every step finishes. If a step throws midway, the client
        // stays uninitialised and a later call runs all the steps again.
        if (!isInitial) {
            BrirotroCrashHandler.getInstance().init(context);
            BrirotroCrashHandler.getInstance().putExtra("sdkVersionName",getVersion());
            BrirotroCrashHandler.getInstance().putExtra("sdkVersionCode",String.valueOf(getVersionCode()));
            VitalLog.init(context);

            super.init(context);

            initModules();
            initExtras();
            isInitial = true;
        }
    }

    public void initProfile(Device device, Person person) {
        DeviceMaster.postProfileEvent(device, person);
    }


    private void initModules() {
        // 初始化数据库
        DatabaseManager.getInstance().init(mContext);
    }

    // Optional engineering module, initialized by reflection when it is on the classpath
    private void initExtras() {
        // Looks up EngineeringClient by name, calls its static getInstance, then calls
        // init(Context) on the result. Any failure, including the class being absent, is swallowed
        // so that init still completes.
        try {
            Class<?> engineerClient = Class.forName("com.brirotro.sdk.engineer.EngineeringClient");
            Method methodGetInstance = engineerClient.getDeclaredMethod("getInstance");
            Object object = methodGetInstance.invoke(null);

            Method methodInit = engineerClient.getDeclaredMethod("init", Context.class);
            methodInit.invoke(object, mContext);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the text for the invalid-argument log and exception. For example, a null device with
     * a null request gives "device = null, request = null".
     */
    private String getDescription(Device info, CommandRequest request) {
        String hint = "";
        if (info == null) {
            hint += "device = null";
        } else if (StringUtils.isEmpty(info.getId())) {
            hint += "device.id = empty";
        }
        if (request == null) {
            hint += ", ";
            hint += "request = null";
        }
        return hint;
    }

    /**
     * Reports the failure through the listener when one is given. Without a listener, the message
     * is thrown as a RuntimeException to startOTA's caller.
     */
    private void publishOTAError(Device device, int error, String hint, OTAListener listener) {
        if (listener != null) {
            listener.onError(device, 3200, hint);
        } else {
            throw new RuntimeException(hint);
        }
    }

    private void closeBluetoothGattLog() {
        try {
            Field DBG = BluetoothGatt.class.getDeclaredField("DBG");
            setFinalStatic(DBG, false);
            Field managerDBG = BluetoothManager.class.getDeclaredField("DBG");
            setFinalStatic(managerDBG, false);
        } catch (Exception e) {
        }
    }

    /**
     * Clears FINAL in the field's modifiers through reflection on Field's own "modifiers" field,
     * then writes newValue with a null target, as for a static field.
     */
    public static void setFinalStatic(Field field, Object newValue) throws Exception {
        field.setAccessible(true);
        Field modifiersField = Field.class.getDeclaredField("modifiers");
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, newValue);
    }

    private VitalBleManager getBleManager() {
        return bleManager;
    }

    /**
     * Holder-class idiom: INSTANCE is created when InstanceHolder is first initialised, which the
     * JVM does only once under its class-initialisation lock.
     */
    public static class InstanceHolder {
        public static final VitalClient INSTANCE = new VitalClient();

        public static VitalClient getInstance() {
            return INSTANCE;
        }
    }
}
