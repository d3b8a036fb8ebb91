/*
 * Base for one BLE operation against the device at mac. A subclass implements doRequest and
 * getRequestName and overrides the GATT callbacks it waits for, since NoOpGattCallback leaves them
 * empty. start notifies the listener and runs the runtime check, then dispatchRequest calls
 * doRequest only in a connected status, turning every other status, a failed check or a thrown
 * exception into onError. onError and cancel both end in onComplete, which stops the timeout,
 * leaves the event bus and hands the request to finishListener. The timeout is a delayed message
 * on a main-looper handler that reports error 3202 unless it is removed first.
 */
package ble.request;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;

import app.log.BleLogger;
import ble.ota.callback.CancelableTask;
import ble.ota.callback.ResultCallback;
import ble.ota.callback.StatusListener;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectMaster;
import com.brirotro.sdk.common.ble.model.BleGattProfile;
import org.greenrobot.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;

import java.util.Map;
import java.util.UUID;

/**
 * ble请求基类
 *
 */

public abstract class BleRequest extends NoOpGattCallback implements Handler.Callback, CancelableTask, StatusListener{
    /**
     * Message code for the pending timeout; startTimeout posts it and stopTimeout removes every
     * queued copy of it.
     */
    public static final int REQUEST_TIMEOUT_WHAT = 0x20;
    public String mac;
    public RequestListener callback;
    /**
     * Milliseconds before the timeout fires; it stays 30000 when options is null and is otherwise
     * replaced by options.getTimeout().
     */
    public long timeoutMs = 30000L;
    public BleConnectMaster connectMaster;
    public RequestOptions options;
    public Handler timeoutHandler;
    public Context context;
    public ResultCallback finishListener;

    /**
     * The event bus registration made here is undone only in onComplete.
     */
    public BleRequest(String mac, RequestListener callback, RequestOptions options) {
        this.mac = mac;
        this.callback = callback;
        this.options = options;
        if (options != null) {
            timeoutMs = options.getTimeout();
        }

        // Timeout messages are handled by handleMessage on the main thread, whatever thread
        // started the request.
        timeoutHandler = new Handler(Looper.getMainLooper(), this);
        EventBusHelper.getDefault().register(this);
    }

    /**
     * Needs finishListener set beforehand, because it is called here without a null check;
     * stopping the timeout first keeps a queued timeout from reporting an error after completion.
     */
    @Override
    @CallSuper
    public void onComplete() {
        stopTimeout();

        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }

        finishListener.onResult(this);
    }

    public abstract void doRequest();

    public void setFinishListener(ResultCallback callback){
        this.finishListener = callback;
    }

    /**
     * Like the other connectMaster accessors, this is valid only after setConnectMaster has stored
     * a BleConnectMaster.
     */
    public BluetoothDevice getBluetoothDevice() {
        return connectMaster.getBluetoothDevice();
    }

    /**
     * Clearing callback before onComplete means a cancelled request reports nothing to its
     * listener, only to finishListener.
     */
    @Override
    public void cancel() {
        callback = null;
        onComplete();
    }

    public BluetoothGatt getBluetoothGatt() {
        return connectMaster.getBluetoothGatt();
    }

    public int getConnectStatus() {
        // without a connection the request sees status 0 (disconnected)
        if (connectMaster == null) {
            return 0;
        }
        return connectMaster.getConnectStatus();
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        return connectMaster.getCharacter(serviceUuid, characteristicUuid);
    }

    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getDeviceProfile() {
        return connectMaster.getDeviceProfile();
    }

    public String getMac() {
        return mac;
    }

    public abstract String getRequestName();

    /**
     * Returning false lets the handler's own handleMessage run as well; only REQUEST_TIMEOUT_WHAT
     * is acted on, for example 30000 ms after startTimeout with default options it calls
     * onError(3202).
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == REQUEST_TIMEOUT_WHAT) {
            onError(3202, "REQUEST_TIMEDOUT");
        }
        return false;
    }

    public long getTimeout() {
        return timeoutMs;
    }

    /**
     * Example: a setConnectMaster argument that is not a BleConnectMaster leaves connectMaster
     * null, so the status reads 0 and the request fails with 3206 without doRequest being called.
     * Any status other than 0, 2, 3 and 13 fails with 3204 and carries the status in the message.
     */
    public void dispatchRequest() {
        int connStatus = getConnectStatus();

        // only the connected states 2 and 13 let the request run
        switch (connStatus) {
            case 13:
            case 2:
                doRequest();
                break;
            case 3:
                onError(3204, "STATUS_DEVICE_DISCONNECTING");
                break;
            case 0:
                onError(3206, "REQUEST_FAILED_DEVICE_DISCONNECTED");
                break;
            default:
                onError(3204,
                        "REQUEST_FAILED, current connect status: " + getConnectStatus());
        }
    }

    @Subscribe
    public void onBluetoothStateChange(Integer state) {
        switch (state) {

        }
    }

    /**
     * Completes first and notifies afterwards; nulling callback stops any later onError, such as a
     * late timeout, from reaching the listener a second time.
     */
    @Override
    @CallSuper
    public void onError(int errorCode, String message) {
        onComplete();
        if (callback != null) {
            callback.onError(errorCode, message);
            callback = null;
        }

    }

    @Override
    @CallSuper
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Needs context set through setContext and options non-null, since both are read here; a
     * nonzero code from the runtime check is passed on as the error code itself.
     */
    @Override
    public void start(ResultCallback callback) {
        onStart();
        int errCode = BleRuntimeChecker.checkBleRuntime(context);
        if (options.isDebug()) {
            BleLogger.log(String.format("Process %s, status %d", this.getClass().getName(),errCode));
        }
        if (errCode == 0) {
            // Any Throwable from dispatchRequest or from the subclass's doRequest is reported as
            // error 3200 instead of propagating.
            try {
                dispatchRequest();
            } catch (Throwable e) {
                if (options.isDebug()) {
                    BleLogger.logThrowable(e);
                }
                onError(3200, "request exception");
            }
        } else {
            onError(errCode, "runtime checking not pass, code = " + errCode);
        }
    }

    public BleGattProfile getBleGattProfile() {
        return connectMaster.getBleGattProfile();
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * An argument that is not a BleConnectMaster is ignored, and any earlier value stays in place.
     */
    public void setConnectMaster(BleRequestManager connectMaster){
        if(connectMaster instanceof BleConnectMaster) {
            this.connectMaster = (BleConnectMaster) connectMaster;
        }
    }

    /**
     * Nothing in this class calls it, so the timer runs only when a subclass starts it.
     */
    public void startTimeout() {
        timeoutHandler.sendEmptyMessageDelayed(REQUEST_TIMEOUT_WHAT, getTimeout());
    }

    public void stopTimeout() {
        timeoutHandler.removeMessages(REQUEST_TIMEOUT_WHAT);
    }

}
