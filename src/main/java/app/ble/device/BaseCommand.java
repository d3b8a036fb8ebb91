/*
 * Runs one request/response command to a BLE device, with subclasses supplying the type, the
 * payload and the response parsing. postExecute queues execute on a COMMAND-looper handler;
 * execute arms a timeout, reports start, checks the connection and canExecute, then writes
 * buildPayload to the command write characteristic. Frames passed to dispatchResponse are checked
 * for length and checksum, device error bytes become failure codes, and accepted frames reach
 * parseResponse. Every terminal path (complete, onFailure, cancel, and the timeout through
 * onFailure) removes the timeout message, posts listener callbacks on the same handler and then
 * calls manager.onRequestFinished, so setManager must be called before a command can end.
 */
package app.ble.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import app.ble.BleConnectionManager;
import ble.gatt.operation.CharacteristicWriteOperation;
import app.listener.AbstractCallbackList;
import app.log.BleLogger;
import app.threads.LooperPool;
import app.threads.LooperType;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.CharUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;

import java.util.Map;

public abstract class BaseCommand implements Handler.Callback {

    public static final String TAG = "RealCommand";
    /**
     * The message "what" value posted delayed by notifyStart and removed by complete, onFailure
     * and cancel; any other message reaching handleMessage is ignored.
     */
    public static final int MSG_TIMEOUT = 19;

    /**
     * The constructor sets DEFAULT; this class only exposes the value through getPriority and
     * never reads it itself.
     */
    public enum CommandPriority {
        /** low */
        LOW,
        /** default */
        DEFAULT,
        /** high */
        HIGH,
        /** immediately */
        Immediately
    }

    /**
     * Null until setManager is called; unregister dereferences it on every terminal path.
     */
    public CommandDispatcher manager;
    /**
     * Bound to a COMMAND looper with this object as its callback, so timeouts arrive in
     * handleMessage, execute runs there, and CallbackDispatcher posts listener calls to it.
     */
    public Handler handler;
    public CommandRequest request;
    public CallbackDispatcher callbacks;
    public CommandPriority priority;
    public Device device;
    public Map<String, Object> params;

    /**
     * The given callback becomes the first listener of the dispatcher, and params is the request's
     * own map, read once here.
     */
    public BaseCommand(@NonNull Device device, @NonNull CommandRequest request, @NonNull Callback callback) {
        this.device = device;
        this.request = request;
        params = request.getParams();
        this.callbacks = new CallbackDispatcher();
        callbacks.addListener(callback);
        handler = LooperPool.createHandler(
                LooperType.COMMAND,
                this);
        priority = CommandPriority.DEFAULT;
    }

    public abstract int getType();

    /**
     * notifyStart runs before the connection check, so a disconnected device still gets onStart
     * followed by onError 3200. When canExecute returns false, nothing here ends the command, so
     * the subclass must finish it or the timeout will.
     */
    private void execute() {
        notifyStart();

        if (!BleConnectionManager.getInstance().isConnected(device.getId())) {
            if (request.isLoggable()) {
                LogUtils.w("device not connected");
            }
            onFailure(3200, "device not connected");
            return;
        }
        if (!canExecute()) {
            return;
        }
        writeCommand();
    }

    /**
     * A hook that runs before the write; an override returning false must have ended the command
     * itself, as checkStringParam and checkInstanceParam do by calling onFailure.
     */
    public boolean canExecute() {
        return true;
    }

    private void unregister() {
        manager.onRequestFinished(this);
    }

    /**
     * Reached from handleMessage on the handler thread; the failure message includes the request's
     * timeout value.
     */
    private void handleTimeout() {
        if (request.isLoggable()) {
            BleLogger.e(TAG + "#handleTimeoutCall: on command timeout, " + request);
        }
        onFailure(4097, "command type " + getTypeName() + ", time out for " + request.getTimeout());
    }

    /**
     * called after the command was written
     */
    public void onNotify(byte[] value) {
    }

    /**
     * call when success response
     */
    public void onResponse(byte[] value) {
        // An exception from parseResponse is only logged, so a subclass that throws before
        // completing leaves the command open until its timeout.
        try {
            parseResponse(value);
        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * A null frame is ignored without any callback, while an empty one ends the command as a parse
     * error.
     */
    public void dispatchResponse(byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length == 0) {
            onParseError(data);
            return;
        }
        // A frame whose first byte is 55 skips the length, checksum and error checks below and
        // goes straight to parsing.
        if ((data[0] & 0xFF) == 55) {
            onResponse(data);
            return;
        }
        // At least five bytes are needed because indexes 2 to 4 are read below and the last two
        // bytes hold the checksum.
        if (data.length < 5) {
            onParseError(data);
            return;
        }

        // The unsigned sum of every byte except the last two must equal the last two read
        // big-endian; for {0x10,0x20,0x0A,0x01,0x00,0x00,0x3B} the sum is 16+32+10+1+0=59, which
        // matches 0x003B.
        int sum = 0;
        for (int i = 0, end = data.length - 2; i < end; i++) {
            sum += data[i] & 0xFF;
        }
        int checkSum = ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
        if (sum != checkSum) {
            onFailure(4001, "check sum error: " + ByteUtils.getRawData(data));
            return;
        }

        // response unsupport command
        if ((data[2] & 0xFF) == 10 &&
                (data[3] & 0xFF) == 0xFF) {
            onFailure(4024,
                    "unsupport command");
            return;
        }

        // response errorCode
        if ((data[2] & 0xFF) == 10 &&
                data[4] != 0) {
            // Checked after the unsupported-command test, so a subtype byte of 0xFF reports 4024
            // whatever the fifth byte holds.
            handleErrorCode(data[4]);
            return;
        }

        // parse responses of these command types; type 10 only for some subtypes
        if ((data[2] & 0xFF) == 9 ||
                (data[2] & 0xFF) == 8 ||
                (data[2] & 0xFF) == 11 ||
                (data[2] & 0xFF) == 12 ||
                (data[2] & 0xFF) == 14 ||
                (data[2] & 0xFF) == 50 ||
                (data[2] & 0xFF) == 53 ||
                (data[2] & 0xFF) == 54 ||
                (data[2] & 0xFF) == 56 ||
                ((data[2] & 0xFF) == 10 &&
                        (data[3] & 0xFF) != 15 &&
                        (data[3] & 0xFF) != 20 &&
                        (data[3] & 0xFF) != 19 &&
                        (data[3] & 0xFF) != 22 &&
                        (data[3] & 0xFF) != 56 &&
                        (data[3] & 0xFF) != 57)) {
            // Frames matching none of these cases are dropped without any callback or terminal
            // call, so the command keeps waiting for another frame or its timeout.
            onResponse(data);
        }
    }

    /**
     * Maps the masked error byte to a failure code, so 0xFF reads as 255 and gives 4026. For
     * example, byte 10 gives 4011; bytes 22 and 23 share 4023; and 9, 19 and any unlisted value
     * give 4013.
     */
    private void handleErrorCode(byte errorByte) {
        String errorMsg;
        int errorCode;

        switch ((errorByte & 0xFF)) {
            case 1:
                errorCode = 4003;
                errorMsg = "patch on charging";
                break;
            case 2:
                errorCode = 4004;
                errorMsg = "patch low battery";
                break;
            case 3:
                errorCode = 4005;
                errorMsg = "patch rf test pin disable";
                break;
            case 4:
                errorCode = 4006;
                errorMsg = "patch no flash data";
                break;
            case 5:
                errorCode = 4007;
                errorMsg = "patch uploading flash now";
                break;
            case 6:
                errorCode = 4008;
                errorMsg = "patch switching mode now";
                break;
            case 7:
                errorCode = 4009;
                errorMsg = "patch connected parameter updated fail";
                break;
            case 8:
                errorCode = 4010;
                errorMsg = "patch no uploading flash operation";
                break;
            case 10:
                errorCode = 4011;
                errorMsg = "patch another command in progress";
                break;
            case 11:
                errorCode = 4012;
                errorMsg = "patch input parameter fail";
                break;
            case 12:
                errorCode = 4014;
                errorMsg = "clock not set";
                break;
            case 13:
                errorCode = 4015;
                errorMsg = "self test fail";
                break;
            case 14:
                errorCode = 4016;
                errorMsg = "sum check fail";
                break;
            case 15:
                errorCode = 4017;
                errorMsg = "patch is sampling";
                break;
            case 16:
                errorCode = 4018;
                errorMsg = "patch is not sampling";
                break;
            case 17:
                errorCode = 4019;
                errorMsg = "unknown SF mode";
                break;
            case 18:
                errorCode = 4020;
                errorMsg = "already current SF mode";
                break;
            case 20:
                errorCode = 4021;
                errorMsg = "already write SN";
                break;
            case 21:
                errorCode = 4022;
                errorMsg = "already write HW";
                break;
            case 22:
            case 23:
                errorCode = 4023;
                errorMsg = "already write Security Key";
                break;
            case 255:
                errorCode = 4026;
                errorMsg = "invalid command";
                break;
            case 9:
                // unknown failure
            default:
                errorCode = 4013;
                errorMsg = "patch unknown failure";
                break;
        }

        onFailure(errorCode, errorMsg);
    }

    /**
     * 解析数据
     */
    public abstract void parseResponse(byte[] data);

    /**
     * notify command execute start
     */
    @CallSuper
    public void notifyStart() {
        // The timeout is armed before the listeners are told, so it is pending even if the start
        // dispatch throws; an override that skips super never arms it.
        handler.sendEmptyMessageDelayed(
                MSG_TIMEOUT,
                request.getTimeout());
        try {
            if (request.isLoggable()) {
                LogUtils.d(TAG + "#onStart: type = " + getTypeName());
            }
            callbacks.onStart();
        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * complete command
     *
     * @param ret result
     */
    public void complete(Map<String, Object> ret) {
        // Removing the timeout first keeps a pending timeout from reporting a second outcome. The
        // finally block makes sure the dispatcher is told even when dispatching throws.
        handler.removeMessages(MSG_TIMEOUT);
        try {
            if (request.isLoggable()) {
                LogUtils.d(TAG + "#onComplete: type = " + getTypeName() + ", ret = " + ret);
            }
            callbacks.onComplete(ret);
        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        } finally {
            unregister();
        }
    }

    public void completeEmpty() {
        // Listeners receive a null result map.
        complete(null);
    }

    /**
     * complete command with error
     *
     * @param code    error code
     * @param message error message
     */
    public void onFailure(int code, String message) {
        // Besides the response paths, this is also called by the parameter checks, the connection
        // check in execute and BLE write errors, each of which ends the command here.
        handler.removeMessages(MSG_TIMEOUT);
        try {
            if (request.isLoggable()) {
                LogUtils.e(TAG + "#onError: type = " + getTypeName() + ", code = " + code + ", msg = " + message);
            }
            callbacks.onError(code, message);
        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        } finally {
            unregister();
        }
    }

    /**
     * cancel command
     */
    public void cancel() {
        // Follows the same order as complete and onFailure: the timeout is removed, listeners are
        // posted, and the command is unregistered.
        handler.removeMessages(MSG_TIMEOUT);
        try {
            if (request.isLoggable()) {
                LogUtils.e(TAG + "#onCancel: type = " + getTypeName());
            }
            callbacks.onCancel();
        } catch (Exception e) {
            if (request.isLoggable()) {
                LogUtils.e(e);
            }
        } finally {
            unregister();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message to the Handler's own handleMessage as well, following
        // Android's Handler.Callback contract.
        if (msg.what == MSG_TIMEOUT) {
            handleTimeout();
        }
        return false;
    }

    public CommandRequest getRequest() {
        return request;
    }

    public Device getDevice() {
        return device;
    }

    public String getTypeName() {
        // Derived from the subclass's getType through CommandAllType, and used in all log lines
        // and failure messages.
        return CommandAllType.getTypeName(getType());
    }

    public CommandPriority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "RealCommand{" +
                "request=" + request +
                ", command=" + getTypeName() +
                ", device=" + device.getName() + "}";
    }

    /**
     * Must be called before the command ends, since unregister reports to this dispatcher.
     */
    public void setManager(CommandDispatcher manager) {
        this.manager = manager;
    }

    /**
     * handle parse error
     */
    public void onParseError(byte[] response) {
        // Ends the command with 4002 and includes the frame as rendered by ByteUtils.getRawData.
        onFailure(4002, " parse error, data = " + ByteUtils.getRawData(response));
    }

    /**
     * Defers execute to the handler's looper, so the start notification and the timeout are set up
     * on that thread instead of the caller's.
     */
    public void postExecute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /**
     * build response byte[] playload
     */
    public abstract byte[] buildPayload();

    /**
     * buildPayload is called on each write. A successful write only reaches onNotify, which does
     * nothing by default and does not end the command, so completion depends on a later
     * dispatchResponse. A write error ends it with the BLE layer's code and message.
     */
    public void writeCommand() {
        // write data to remote
        BleConnectionManager.getInstance().writeCharacteristic(
                device.getId(),
                GattUuids.COMMAND_SERVICE,
                GattUuids.COMMAND_WRITE_CHAR,
                buildPayload(),
                new CharacteristicWriteOperation.WriteListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onWritten(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
                        onNotify(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (request.isLoggable()) {
                            LogUtils.w("writeCharacter -- onError: code = " + code + ", msg = " + message);
                        }
                        onFailure(code, message);
                    }
                }, request.isLoggable()
        );
    }

    /**
     * check param value is a non-empty ASCII String within the maximum length.
     *
     * @param value    param value
     * @param name     param name
     * @param maxLimit the length of maximum characters
     * @return check success or not
     */
    public boolean checkStringParam(Object value, String name, int maxLimit) {
        // Checks run in this order: null, then String type, then empty, then ASCII, then length.
        // The first failure ends the command with 5000 and returns false, so the caller must stop.
        // For example, "ABCDEF" with maxLimit 4 passes the ASCII check and then fails on length,
        // since 6 > 4.
        if (value == null) {
            onFailure(5000,
                    "parameter " + name + " can not be null");
            return false;
        }

        if (!(value instanceof String)) {
            onFailure(5000,
                    "parameter " + name + " must be a instance of String");
            return false;
        }

        String str = (String) value;

        if (str.length() <= 0) {
            onFailure(5000,
                    "parameter " + name + " can not be an empty string");
            return false;
        }

        if (!CharUtils.isASCIIString(str)) {
            onFailure(
                    5000,
                    name + " string can not contains un-ASCII char, now " + name + " = " + value);
            return false;
        }

        if (str.length() > maxLimit) {
            onFailure(
                    5000,
                    "parameter " + name + " character length can not more than " + maxLimit);
            return false;
        }

        return true;
    }

    /**
     * check object type is what.
     *
     * @param clazz the expected type of value
     * @param value param value
     * @param name    param name
     * @return check success or not
     */
    public <T> boolean checkInstanceParam(Class<T> clazz, Object value, String name) {
        // isInstance also accepts subclasses, so an Integer value passes when clazz is
        // Number.class. A false result means onFailure has already ended the command.
        if (value == null) {
            onFailure(
                    5000,
                    "parameter " + name + " can not be null"
            );
            return false;
        }
        if (!clazz.isInstance(value)) {
            onFailure(
                    5000,
                    name + " must be a " + clazz.getSimpleName() + " Object, now " + name + " = " + value
            );
            return false;
        }
        return true;
    }

    /**
     * write the checksum into the last two elements of the command frame
     *
     * @param buf command frame data
     */
    public static void fillChecksum(int[] buf) {
        // Stores the sum big-endian in the last two slots, the same layout dispatchResponse reads.
        // For {1,2,3,4,0,0} the sum is 10, giving buf[4]=0 and buf[5]=10.
        int sum = calcChecksum(buf);
        buf[buf.length - 2] = sum / 0x100;
        buf[buf.length - 1] = sum % 0x100;
    }

    /**
     * get check sum
     *
     * @param buf command frame data
     */
    public static int calcChecksum(int[] buf) {
        // Sums indexes 0 through length-3 inclusive, which is every slot except the two reserved
        // for the checksum.
        return sumBytes(buf, 0, buf.length - 3);
    }

    /**
     * calculate the cumulative checksum of command frame data within the specified range
     *
     * @param buf   command frame data
     * @param start first index
     * @param end   last index, inclusive
     * @return the cumulative sum of the frame data
     */
    public static int sumBytes(int[] buf, int start, int end) {
        // Each element is masked to its low 8 bits, so 0x1FF adds 255. end is inclusive, and a
        // start greater than end returns 0.
        int sum = 0;
        for (int i = start; i <= end; i++) {
            sum += buf[i] & 0xFF;
        }
        return sum;
    }

    /**
     * Fans each Callback event out to the inherited listeners list, posting one runnable per
     * non-null listener to the outer command's handler.
     */
    public class CallbackDispatcher extends AbstractCallbackList<Callback> implements Callback {
        @Override
        public void onStart() {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    // Each listener is called on handler, not on the calling thread, so
                    // results arrive asynchronously and after this method returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onCancel() {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Every listener receives the same result map object, which may be null when completeEmpty
         * was used.
         */
        @Override
        public void onComplete(final Map<String, Object> result) {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(result);
                            }
                        }
                    });
                }
            }
        }

        /**
         * The code and message are captured as finals, so each posted runnable delivers the values
         * from the time of the failure.
         */
        @Override
        public void onError(final int code, final String message) {
            for (final Callback listener : listeners) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(code, message);
                            }
                        }
                    });
                }
            }
        }
    }
}
