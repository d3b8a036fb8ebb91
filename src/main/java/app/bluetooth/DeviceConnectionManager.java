/*
 * Tracks one BLE device link and republishes each change through observable subjects. Connection
 * state, device, device info, battery, flash state and flash-enabled values live in static
 * volatile fields, so all instances share them, while each instance owns its own subjects and
 * notifies only its own observers. The constructor runs initialize, which starts the SDK client,
 * posts the adapter state and registers broadcast receivers, and only then subscribes to the event
 * bus. A connect attempt arms a main-thread timeout in setConnectionCallback; saveConnectedDevice
 * cancels it and marks the link connected, while the timeout or the adapter turning off runs
 * resetConnection.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.brirotro.appsdk.broadcast.BluetoothBroadcastReceiver;
import com.brirotro.appsdk.broadcast.LocationBroadcastReceiver;
import com.brirotro.appsdk.model.FlashState;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.UniqueObservable;
import app.threads.AppExecutors;

public abstract class DeviceConnectionManager {
    public Context context;
    /**
     * Callback of the link in progress; resetConnection swaps it to null before closing it, so one
     * reset closes a given callback at most once.
     */
    public ConnectionCallback connectionCallback;
    public static volatile BatteryInfo batteryInfo;
    public UniqueObservable<ConnectionState> connectionStateSubject = new UniqueObservable<>();
    public UniqueObservable<SavedDevice> deviceInfoSubject = new UniqueObservable<>();
    public static volatile SavedDevice deviceInfo;
    /**
     * SharedPreferences key holding the last saved Device as Gson JSON, written by
     * saveConnectedDevice.
     */
    public static final String LAST_DEVICE_KEY = "LAST_DEVICE";
    /**
     * Within this class, set by saveConnectedDevice and cleared to null by resetConnection and
     * onDeviceLost.
     */
    public static volatile Device connectedDevice;

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth, which is reported here as false.
        BluetoothAdapter myBluetoothAdapter = bluetoothManager.getAdapter();
        return (myBluetoothAdapter != null && myBluetoothAdapter.isEnabled());
    }

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isLocationEnabled(Context context) {
        // Before API 23 no check is made and true is returned; from 23 on, either the GPS or the
        // network provider counts, and any exception from the lookup yields false.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean flag = false;
            try {
                LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (network_enabled || gps_enabled) {
                    flag = true;
                }
                return flag;
            } catch (Exception ex) {
                return false;
            }
        } else {
            return true;
        }
    }

    public static boolean isLegacyAndroid() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delivered on the main thread; OFF resets with showDialog false, while ON leaves the state
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBluetoothState(BluetoothState bluetoothState) {
        if (bluetoothState == BluetoothState.ON) {

        } else if (bluetoothState == BluetoothState.OFF) {
            resetConnection(false);
        }

    }

    /**
     * Static, so every instance reads and writes one shared state; each initialize forces it back
     * to unconnected.
     */
    public volatile static ConnectionState connectionState = ConnectionState.unconnected;
    public Gson gson = new Gson();

    public DeviceConnectionManager(Context context) {
        this.context = context;
        // initialize is overridable and runs before subclass field initializers, so overrides must
        // not rely on subclass fields. Because registration comes after it, the BluetoothState
        // that initialize posts reaches only subscribers already registered, not this instance.
        initialize();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Only moves the state; no timeout is armed until setConnectionCallback runs.
     */
    public void markConnecting() {
        setConnectionState(ConnectionState.connecting);
    }

    /**
     * The pending timeout is cancelled first, so a queued disconnectRunnable cannot reset a second
     * time. The callback is cleared at once and closed on a background executor. The state goes to
     * unconnected last, after the device, battery and
     * health data are cleared. Observers of the state then see the cleared values.
     */
    public void resetConnection(boolean showDialog) {
        handler.removeCallbacks(disconnectRunnable);
        if (connectionCallback != null) {
            final ConnectionCallback callback = connectionCallback;
            connectionCallback = null;
            AppExecutors.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    callback.closeConnection();
                }
            });
        }

        connectedDevice = null;

        flashState.connected();
        setFlashState(flashState);
        setDeviceInfo(null);
        publishHealthData(null);

        setBatteryInfo(null);

        setConnectionState(ConnectionState.unconnected);
    }

    /**
     * Each call arms a 3-second timeout that calls resetConnection(true) unless a reset or a saved
     * connection removes it first. Subclasses must call super to keep the timeout.
     */
    @CallSuper
    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
        // postDelayed queues a new entry per call, and removeCallbacks(disconnectRunnable) removes
        // every queued entry at once, so repeated calls are cancelled together.
        handler.postDelayed(disconnectRunnable, 3000);
    }

    public void setConnectionState(ConnectionState state) {
        String message = "changeConnection: " + state.toString();
        // The static is written before notifying, so an observer that reads connectionState sees
        // the new value.
        connectionState = state;
        connectionStateSubject.notifyChanged(connectionState);
    }

    @CallSuper
    public void initialize() {
        VitalClient.getInstance().init(context);
        VitalClient.getInstance().closeLog();
        // ON needs both BLE support and an enabled adapter; a device without BLE posts OFF even
        // with Bluetooth on.
        if (isBleSupported(context) && isBluetoothEnabled(context)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(BluetoothState.ON);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(BluetoothState.OFF);
        }
        // Republishes the shared FlashState so this instance's fresh subject starts from the
        // current value.
        setFlashState(DeviceConnectionManager.this.flashState);

        // Likewise seeds the battery subject with whatever a previous instance left, or null.
        setBatteryInfo(batteryInfo);

        // Forces the shared state to unconnected even if another instance had reached connected.
        setConnectionState(ConnectionState.unconnected);

        BluetoothBroadcastReceiver leStateReceiver = new BluetoothBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A new receiver for adapter state changes is registered on the context on each initialize
        // call.
        context.registerReceiver(leStateReceiver, filter);

        // Location provider changes are tracked on Android 6.0 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationBroadcastReceiver receiver = new LocationBroadcastReceiver();
            // This action string equals LocationManager.PROVIDERS_CHANGED_ACTION, sent when
            // location providers are switched.
            context.registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        }
    }


    /**
     * Set and cleared on the caller's thread, before the SDK call runs on the executor.
     */
    public boolean scanning = false;
    public void startScan2(BluetoothScanListener listener) {
        // A start while the flag is set is dropped, so that listener never receives results.
        if (scanning) {
            return;
        }
        scanning = true;
        ScanOptions options = new ScanOptions.Builder().build();
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VitalClient.getInstance().startScan(options, listener);
            }
        });
    }

    public void stopScan2() {
        // A stop without a prior start is a no-op; the flag clears at once, so a new startScan2
        // can be accepted before the queued stop has run.
        if (!scanning) {
            return;
        }
        scanning = false;
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VitalClient.getInstance().stopScan();
            }
        });
    }

    /**
     * Accepts null, which resetConnection sends to clear the current reading.
     */
    public void publishHealthData(@Nullable ProcessedHealthData data) {
        healthDataSubject.notifyChanged(data);
    }

    public void turnFlashOn(@NonNull ProcessedHealthData processedHealthData) {
        // Only mutates the passed object; no subject is notified here.
        processedHealthData.setFlash(true);
    }

    public void turnFlashOff(@NonNull ProcessedHealthData processedHealthData) {
        processedHealthData.setFlash(false);
    }

    public void saveConnectedDevice(Device device) {
        connectedDevice = device;
        String json = gson.toJson(connectedDevice);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(DeviceConnectionManager.LAST_DEVICE_KEY, json).apply();
        // Cancels every pending timeout before the state becomes connected, so a late timeout
        // cannot undo the connection.
        handler.removeCallbacks(disconnectRunnable);

        setConnectionState(ConnectionState.connected);
    }

    public void onDeviceLost(int status) {
        // Unlike resetConnection, the callback, device info, battery and health data keep their
        // values; only the device and the state change.
        connectedDevice = null;
        setConnectionState(ConnectionState.unconnected);
    }

    public void setDeviceInfo(@Nullable SavedDevice deviceInfo) {
        // Writes the shared static, then notifies only this instance's subject; null means no
        // device.
        DeviceConnectionManager.deviceInfo = deviceInfo;
        deviceInfoSubject.notifyChanged(DeviceConnectionManager.deviceInfo);
    }

    /**
     * Shared across instances; resetConnection calls connected() on it and republishes the same
     * instance.
     */
    public volatile static FlashState flashState = new FlashState();
    public UniqueObservable<FlashState> flashStateSubject = new UniqueObservable<>();
    public void setFlashState(@NonNull FlashState flashState) {
        DeviceConnectionManager.flashState = flashState;
        flashStateSubject.notifyChanged(DeviceConnectionManager.flashState);
    }

    public UniqueObservable<ProcessedHealthData> healthDataSubject = new UniqueObservable<>();

    public UniqueObservable<BatteryInfo> batteryInfoSubject = new UniqueObservable<>();
    public void setBatteryInfo(@Nullable BatteryInfo batteryInfo) {
        DeviceConnectionManager.batteryInfo = batteryInfo;
        batteryInfoSubject.notifyChanged(DeviceConnectionManager.batteryInfo);
    }

    /**
     * Shared by all instances and starts false.
     */
    public static volatile boolean flashEnabled = false;
    public UniqueObservable<Boolean> flashEnabledSubject = new UniqueObservable<>();

    public void setFlashEnabled(boolean enabled){
        // Equal values return early, so the subject hears only real changes; calls with true,
        // true, false notify twice, and a first call with false notifies nothing.
        if (flashEnabled == enabled) {
            return;
        }

        flashEnabled = enabled;
        flashEnabledSubject.notifyChanged(Boolean.valueOf(flashEnabled));
    }

    /**
     * Bound to the main looper, so the timeout's resetConnection runs on the main thread whichever
     * thread armed it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed instance, so removeCallbacks can match every queued copy; it resets with
     * showDialog true.
     */
    public Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            resetConnection(true);
        }
    };

}
