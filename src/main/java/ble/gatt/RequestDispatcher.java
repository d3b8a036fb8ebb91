/*
 * Runs BLE requests for one device strictly one at a time. enqueue prepares a request and posts a
 * dispatch message; handleMessage, on the looper thread, starts the head of the queue; when the
 * request reports back through onResult, the slot is freed and another dispatch is posted.
 * setConnectionContext must be called before the first dispatch, because each started request is
 * handed to it.
 */
package ble.gatt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.log.BleLogger;
import ble.request.BleRequest;
import ble.request.BleRequestManager;
import ble.ota.callback.ResultCallback;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestDispatcher implements ResultCallback, Handler.Callback {
    public static final int MAX_QUEUE_SIZE = 100;
    public static final int MSG_DISPATCH = 0x12;
    /**
     * Static, so every dispatcher shares the context from the most recent create call.
     */
    public static Context appContext;


    public BleRequestManager connectionContext;
    public String deviceAddress;
    public LinkedBlockingQueue<BleRequest> requestQueue;
    public Handler handler;
    // current executing request
    public volatile BleRequest currentRequest;

    public static RequestDispatcher create(Context context, Handler handler, String address) {
        appContext = context;
        return new RequestDispatcher(handler, address);
    }

    public RequestDispatcher(Handler handler, String address) {
        this.deviceAddress = address;
        this.requestQueue = new LinkedBlockingQueue<>();
        // Only the given handler's looper is kept; dispatch messages land on that thread with this
        // object as the callback.
        this.handler = new Handler(handler.getLooper() ,this);
    }

    private synchronized void dispatchNext() {
        // only one thing a time.
        if (currentRequest != null) {
            return;
        }
        currentRequest = requestQueue.poll();
        if (currentRequest != null) {
            connectionContext.setCurrentRequest(currentRequest);
            currentRequest.start(this);
        }
    }

    private void scheduleDispatch() {
        handler.sendEmptyMessage(MSG_DISPATCH);
    }

    public void enqueue(BleRequest request) {
        checkPending();
        request.setFinishListener(this);
        request.setContext(appContext);
        request.setConnectMaster(connectionContext);
        // Capacity example: with 100 requests waiting, the 101st gets error 3203 instead of being
        // queued, and a dispatch is still posted.
        if (requestQueue.size() < MAX_QUEUE_SIZE) {
            requestQueue.add(request);
        } else {
            request.onError(3203, "request overflow");
        }
        scheduleDispatch();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DISPATCH) {
            dispatchNext();
        }
        return true;
    }

    @Override
    public synchronized void onResult(BleRequest request) {
        checkPending();
        // A null current request is accepted, for example a request that finishes after cancelAll
        // cleared the slot; any other mismatch throws.
        if (request == currentRequest || currentRequest == null) {
            currentRequest = null;
            scheduleDispatch();
        } else {
            throw new IllegalStateException("dispatcher request not match");
        }
    }

    public void setConnectionContext(BleRequestManager connectionContext) {
        this.connectionContext = connectionContext;
    }

    public synchronized void cancelAll() {
        BleLogger.info("dispatcher Process clearAllRequest");
        checkPending();
        // Cancelling clears the slot directly, so a later onResult from that request takes the
        // null-current branch in onResult.
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
        for (BleRequest request : requestQueue) {
            request.cancel();
        }
        requestQueue.clear();
    }

    public void checkPending() {
    }
}
