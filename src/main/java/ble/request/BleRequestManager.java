/*
 * Serves one device address. Callers ask for GATT operations through the GattRequestHandler
 * methods, and each one is wrapped in a matching operation object and queued on the
 * RequestDispatcher. Every BluetoothGattCallback method overridden here reposts the event to the
 * COMMAND-looper worker handler and there forwards it to currentRequest, a BleRequest that is
 * itself a BluetoothGattCallback; with no current request the event is logged and dropped.
 * setCurrentRequest therefore decides which request receives results, and the dispatcher is given
 * this manager as its connection context.
 */
package ble.request;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.threads.LooperPool;
import app.threads.LooperType;

import ble.gatt.RequestDispatcher;
import ble.gatt.operation.CharacteristicReadOperation;
import ble.gatt.operation.CharacteristicWriteOperation;
import ble.gatt.operation.DescriptorReadOperation;
import ble.gatt.operation.DescriptorWriteOperation;
import ble.gatt.operation.IndicationRequest;
import ble.gatt.operation.NotificationRequest;
import ble.gatt.operation.ReadRssiRequest;
import ble.gatt.operation.RefreshCacheRequest;
import ble.gatt.operation.ReliableWriteOperation;
import ble.gatt.operation.RequestMtuRequest;
import ble.gatt.operation.ServiceDiscoveryOperation;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.util.UUID;

/**
 * ble请求管理分发类
 *
 */

public class BleRequestManager extends BluetoothGattCallback implements GattRequestHandler, Handler.Callback {
    public Context mContext;
    public String mac;
    /**
     * Handler on a COMMAND looper from LooperPool with this as its callback; it is handed to the
     * dispatcher and carries every forwarded GATT event.
     */
    public Handler mWorkerHandler;
    public Handler mMainHandler;

    /**
     * The sole receiver of forwarded GATT events; while it is null, events are dropped with a
     * warning.
     */
    public BleRequest currentRequest;
    public RequestDispatcher dispatcher;

    /**
     * Creates the dispatcher at most once, from the current mContext, mWorkerHandler and mac, and
     * links it back to this manager; later calls return the same instance.
     */
    private RequestDispatcher getIODispatcher(){
        if(dispatcher == null){
            dispatcher = RequestDispatcher.create(mContext, mWorkerHandler, mac);
            dispatcher.setConnectionContext(this);
        }
        return dispatcher;
    }

    /**
     * Delegates cancellation of every queued operation to the dispatcher.
     */
    public void clearAllRequest() {
        dispatcher.cancelAll();
    }

    /**
     * Same as setCharacteristicIndication with enable false.
     */
    public void closeIndicate(IndicationRequest.IndicateCallback callback, UUID serviceUuid, UUID characteristicUuid,
                              boolean isDebug) {
        // The options carry only the debug flag, so the timeout stays at the builder default of
        // 30000 ms; every enqueue below that builds options does the same.
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new IndicationRequest(mac, options, callback, serviceUuid, characteristicUuid, false));
    }

    @Override
    public void discoverService(ServiceDiscoveryOperation.ServiceDiscoveryListener callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new ServiceDiscoveryOperation(mac, options, callback));
    }

    public BleRequest getCurrentRequest() {
        return currentRequest;
    }

    /**
     * Queues a NotificationRequest with enable true; unnotify is the same call with false.
     */
    public void notify(UUID serviceUUID, UUID charUUID, NotificationRequest.NotifyCallback callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new NotificationRequest(mac, options, callback, serviceUUID, charUUID, true));
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Posting moves the system callback onto the worker looper, the same handler the
        // dispatcher was created with, so requests handle events on that thread.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // currentRequest is read when the runnable runs, not when the event arrived, so a
                // request set in between receives it; the local copy keeps the null check and the
                // call on the same object.
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onCharacteristicRead(gatt, characteristic, status);
            }
        });
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final  int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onCharacteristicWrite(gatt, characteristic, status);
            }
        });
    }

    @Override
    public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onDescriptorRead(gatt, descriptor, status);
            }
        });
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onDescriptorWrite(gatt, descriptor, status);
            }
        });
    }

    /**
     * Runs only on API 21 and later, where the platform reports MTU changes.
     */
    @Override
    @TargetApi(21)
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onMtuChanged(gatt, mtu, status);
            }
        });
    }

    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onReadRemoteRssi(gatt, rssi, status);
            }
        });
    }

    @Override
    public void onReliableWriteCompleted(final BluetoothGatt gatt, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onReliableWriteCompleted(gatt, status);
            }
        });
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCallback request = currentRequest;
                if(request == null){
                    LogUtils.w("BleConnectMaster", "currentRequest is null");
                    return;
                }
                request.onServicesDiscovered(gatt, status);
            }
        });
    }

    /**
     * Enable counterpart of closeIndicate, queuing an IndicationRequest with enable true.
     */
    public void openIndicate(IndicationRequest.IndicateCallback callback, UUID serviceUuid, UUID characteristicUuid,
                             boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new IndicationRequest(mac, options, callback, serviceUuid, characteristicUuid, true));
    }

    @Override
    public void readCharacteristic(UUID serviceUUID, UUID characteristicUUID, CharacteristicReadOperation.ReadListener callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new CharacteristicReadOperation(mac, options, callback, serviceUUID, characteristicUUID));
    }

    @Override
    public void readDescriptor(UUID serviceUUID, UUID characteristic, UUID descriptor, DescriptorReadOperation.DescriptorReadListener callback,
                               boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(
                new DescriptorReadOperation(mac, options, callback, serviceUUID, characteristic, descriptor));
    }

    @Override
    public void readRemoteRssi(ReadRssiRequest.RssiCallback callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new ReadRssiRequest(mac, options, callback));
    }

    /**
     * The only enqueue here that is built without RequestOptions and so without a debug flag.
     */
    public void refreshDeviceCache(final RefreshCacheRequest.CacheRefreshCallback callback) {
        dispatcher.enqueue(new RefreshCacheRequest(mac, callback));
    }

    @Override
    @TargetApi(21)
    public void requestMtu(int mtu, RequestMtuRequest.MtuCallback callback, boolean isDebug) {
        // Below API 21 nothing is queued: a non-null callback gets error 3209 at once on the
        // caller's thread, and a null one means the call has no effect.
        if (Build.VERSION.SDK_INT >= 21) {
            RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
            dispatcher.enqueue(new RequestMtuRequest(mac, options, callback, mtu));
        }else {
            if(callback != null) {
                callback.onError(3209,
                        "Android Api must >= 21(Lollipop)");
            }
        }
    }

    @Override
    public void setCharacteristicIndication(UUID serviceUUID, UUID charUUID, boolean enable, IndicationRequest.IndicateCallback callback,
                                            boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new IndicationRequest(mac, options, callback, serviceUUID, charUUID, enable));
    }

    @Override
    public void setCharacteristicNotification(UUID serviceUUID, UUID charUUID, boolean enable, NotificationRequest.NotifyCallback callback,
                                              boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new NotificationRequest(mac, options, callback, serviceUUID, charUUID, enable));
    }

    /**
     * Whatever request is set here receives every GATT event whose runnable runs after this, until
     * it is replaced.
     */
    public void setCurrentRequest(BleRequest currentRequest) {
        this.currentRequest = currentRequest;
    }

    public void unnotify(UUID serviceUUID, UUID charUUID, NotificationRequest.NotifyCallback callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new NotificationRequest(mac, options, callback, serviceUUID, charUUID, false));
    }

    @Override
    public void writeCharacteristic(UUID serviceUUID, UUID deviceUUID, byte[] value, CharacteristicWriteOperation.WriteListener callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new CharacteristicWriteOperation(mac, options, callback, serviceUUID, deviceUUID, value));
    }

    @Override
    public void writeDescriptor(UUID serviceUUID, UUID charUUID, UUID descUUID, byte[] value,  DescriptorWriteOperation.DescriptorWriteListener callback, boolean isDebug) {
        RequestOptions options = new RequestOptions.RequestOptionsBuilder().setDebug(isDebug).build();
        dispatcher.enqueue(new DescriptorWriteOperation(mac, options, callback, serviceUUID, charUUID, descUUID, value));
    }

    @Override
    public void sendPacket(UUID serviceUUID, UUID deviceUUID, byte[] value, ReliableWriteOperation.ReliableWriteListener listener, boolean isDebug){
        // Unlike the other operations, nothing is queued here directly; the packet goes to
        // RequestUtils.dispatchPacket with this manager as the handler.
        RequestUtils.dispatchPacket(this, serviceUUID, deviceUUID, value, listener, isDebug);
    }

    /**
     * Order matters: mWorkerHandler must exist before getIODispatcher runs, because it is passed
     * to RequestDispatcher.create and captured by the dispatcher.
     */
    public BleRequestManager(Context context, String mac){
        mContext = context;
        this.mac = mac;
        mWorkerHandler = LooperPool.createHandler(LooperType.COMMAND, this);
        mMainHandler = LooperPool.createMainHandler();
        dispatcher = getIODispatcher();
    }

    /**
     * Returns false for every message, so none is consumed here; posted Runnables bypass this
     * method and run directly.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
