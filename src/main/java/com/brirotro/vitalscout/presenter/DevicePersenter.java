/*
 * Shared presenter logic for screens that talk to a Bluetooth device: it gates starting on BLE
 * support, Bluetooth, location and runtime permissions, and shows or dismisses the matching
 * dialogs. Connection state, battery and device version arrive through DeviceLiveData observers
 * bound to lifecycleOwner. Command errors arrive through an observer registered with
 * DeviceCommands.resultDispatcher. Bluetooth, location, connect-error and close-dialog signals
 * arrive as EventBus events. Most dialogs are shown only when the presenter is bound to an
 * activity (fragment is null) and the view reports itself active. Each dialog is tracked in a
 * field so it is never stacked twice and can be dismissed in onDestroy or on disconnect.
 */
package com.brirotro.vitalscout.presenter;

import android.arch.lifecycle.Observer;
import android.support.v7.app.AlertDialog;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.base.ui.BaseFragment;
import app.common.TimeUtils2;
import app.bluetooth.BluetoothState;
import app.bluetooth.BooleanValue;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.bluetooth.SavedDevice;
import app.device.CommandResult;
import app.device.DeviceCommands;
import app.device.service.DeviceLiveData;
import app.model.EmptyMarker;
import app.model.IntHolder;

import com.brirotro.baselibrary.base.BaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.ui.pair.ScanStartActivity;
import com.brirotro.vitalscout.ui.setting.SoftwareActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic over the view type so subclasses can require richer views. Code here still casts view to
 * DeviceContract.DeviceView whenever it needs isActive or startActivityForResult.
 */
public class DevicePersenter<V extends DeviceContract.DeviceView> extends MVPBasePresenter<V> implements DeviceContract.Presenter {
    /**
     * Bluetooth error dialog
     */
    public AlertDialog bluetoothDialog;
    /**
     * Location error dialog
     */
    public AlertDialog locationDialog;

    /**
     * Progress dialog, used for connection.
     */
    public ProgressDialog progressDialog;

    /**
     * Ota update dialog
     */
    public AlertDialog otaDialog;
    /**
     * Error dialog
     */
    public AlertDialog errorDialog;

    /**
     * Untitled message dialog built by showMessageDialog for command-result errors. It is also
     * dismissed when the observer receives a null result.
     */
    public AlertDialog messageDialog;

    /**
     * Dialog built by showUnsupportedDialog. It is closed by its own OK button through an
     * EmptyMarker event, and by any connection state other than unconnected.
     */
    public AlertDialog unsupportedDialog;

    /**
     * Device command observer
     */
    public Observer<CommandResult> deviceObserver;

    /**
     * Request bluetooth enable
     */
    public static final int REQUEST_BLUETOOTH_ENABLE = 1000;
    /**
     * Open location enable settings
     */
    public static final int REQUEST_LOCATION_SETTINGS = 1001;
    /**
     * Bluetooth and location permission request code
     */
    public static final int REQUEST_PERMISSIONS = 100;
    /**
     * Static, so the throttle on the firmware warning is shared by every presenter instance. It
     * holds the time from TimeUtils2.now() of the last warning and is reset to null on disconnect.
     */
    public static Long lastNotSupportedTime;

    /**
     * Only the activity-bound constructor registers the command-result observer. A fragment-bound
     * presenter leaves deviceObserver null, so unregisterDeviceObserver does nothing for it.
     */
    public DevicePersenter(BaseActivity activity) {
        super(activity);
        registerDeviceObserver();
    }

    public DevicePersenter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Reads the static connection state, not a per-presenter copy. With showError set, a failed
     * check also shows the dialog whose OK button opens the scan screen.
     */
    @Override
    public boolean isEnabled(boolean showError) {
        if (DeviceConnectionManager.connectionState == ConnectionState.connected) {
            return true;
        }
        if (showError) {
            showDialogMessage(R.string.error, R.string.ota_error3);
        }
        return false;
    }

    /**
     * Subscribes updateBattery, a no-op here, to battery updates for lifecycleOwner. Subclasses
     * supply the real handling by overriding updateBattery.
     */
    @Override
    public void stop() {
        DeviceLiveData.getInstance(context).batteryLiveData.observe(lifecycleOwner, (Observer<BatteryInfo>) this::updateBattery);
    }

    /**
     * Binds onConnectionChanged to connection LiveData. The observer lives as long as
     * lifecycleOwner, so calling this more than once adds more observers.
     */
    @Override
    public void start() {
        DeviceLiveData.getInstance(context).connectionLiveData.observe(lifecycleOwner, (Observer<ConnectionState>) this::onConnectionChanged);
    }

    @Override
    public void updateBattery(@Nullable BatteryInfo v) {

    }

    /**
     * Does nothing for fragment-bound presenters or inactive views. Tapping OK always sends the
     * user to ScanStartActivity, whatever the message.
     */
    @Override
    public void showDialogMessage(int title, int msg) {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, (diag, which) -> {
            Intent i = new Intent(context, ScanStartActivity.class);
            context.startActivity(i);
        });
        builder.show();
    }

    @Override
    public void selectTab(int position) {

    }

    @Override
    public void attachListener(@Nullable SavedDevice savedDevice) {

    }

    /**
     * Subclasses that override must call super so the connection observer and EventBus
     * subscription are set up. The isRegistered check is needed because EventBus throws when the
     * same subscriber registers twice.
     */
    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        start();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Dialogs are dismissed before the owning screen goes away, so no window is left attached to a
     * finished activity.
     */
    @Override
    public void onDestroy() {
        unregisterDeviceObserver();
        EventBus.getDefault().unregister(this);
        dismissBluetoothDialog();
        dismissLocationDialog();
        dismissProgress();
        dismissOtaDialog();
        dismissMessageDialog();
        dismissErrorDialog();
        super.onDestroy();
    }

    /**
     * getInstance is called only for its side effect of creating the shared DeviceLiveData.
     * attachListener then receives the device info known at that moment, which may be null.
     */
    @Override
    @CallSuper
    public void onViewCreated() {
        super.onViewCreated();
        DeviceLiveData.getInstance(context);
        attachListener(DeviceConnectionManager.deviceInfo);
    }

    /**
     * The view is always told first. The progress dialog is handled only for activity-bound
     * presenters: connecting swaps the view's own progress for the connecting dialog, and
     * connected or unconnected closes it.
     */
    @CallSuper
    public void onConnectionChanged(@Nullable ConnectionState state) {
        ((DeviceContract.DeviceView) view).onDeviceStateChanged(state);
        if (fragment == null) {
            if (state == ConnectionState.connecting) {
                ((DeviceContract.DeviceView) view).hideProgress();
                showProgress();
            } else if (state == ConnectionState.connected || state == ConnectionState.unconnected) {
                dismissProgress();
            }
        }

        // On disconnect, device-specific dialogs are closed. Clearing the throttle means the
        // firmware warning can appear at once on the next connection.
        if (state == ConnectionState.unconnected) {
            dismissOtaDialog();
            dismissMessageDialog();
            dismissErrorDialog();
            lastNotSupportedTime = null;
        }
        // A null state also counts here, so any update other than unconnected closes the
        // unsupported dialog.
        if (state != ConnectionState.unconnected) {
            dismissUnsupportedDialog();
        }
    }

    /**
     * Checks run in order: BLE support, Bluetooth on, location on, then permissions. Only the
     * first failure shows a dialog. Returns true only when every check passes and no permission
     * request was needed; after a request the caller gets false and must try again once the result
     * arrives.
     */
    @Override
    public boolean canStart(BaseActivity activity) {
        if (!DeviceConnectionManager.isBleSupported(activity)) {
            showBluetoothDialog(R.string.bluetooth_state, R.string.ble_not_support, false);
        } else {
            if (!DeviceConnectionManager.isBluetoothEnabled(activity)) {
                showBluetoothDialog(R.string.bluetooth_state, R.string.ble_off, true);
            } else if (!DeviceConnectionManager.isLocationEnabled(activity)) {
                showLocationDialog();
            } else {
                if (requestPermissions(activity)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when a request was started. Below Android M runtime permissions do not exist,
     * so this returns false. If either permission is missing, both are requested together under
     * REQUEST_PERMISSIONS.
     */
    private boolean requestPermissions(BaseActivity activity) {
        boolean requestPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION};
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission = true;
                    break;
                }
            }
            if (requestPermission) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
            }
        }
        return requestPermission;
    }

    /**
     * Result types 1005 and 1006 give the same message dialog; other types reach this method with
     * no visible effect.
     */
    public void onCommandResult(CommandResult result) {
        if (result.getType() == 1006) {
            showMessageDialog(context.getString(R.string.patch_selftest_bed));
        } else if(result.getType() == 1005){
            showMessageDialog(context.getString(R.string.patch_selftest_bed));
        }
    }

    /**
     * No title, and OK only closes the dialog. The isShowing check drops a second message while
     * one is already open.
     */
    private void showMessageDialog(String msg) {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle((CharSequence) null);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, null);
        messageDialog = builder.show();
    }

    /**
     * Show bluetooth error message dialog
     *
     * @param title   dialog title tip string resource
     * @param msg     dialog message tip string resource
     * @param enabled to ask user to enable bluetooth
     */
    private void showBluetoothDialog(int title, int msg, boolean enabled) {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            return;
        }
        // Only when enabled is true does the positive button start the system enable-Bluetooth
        // request. When BLE is unsupported it is a plain OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (enabled) {
            builder.setPositiveButton(R.string.open, (diag, which) -> requestBluetoothEnable());
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        bluetoothDialog = builder.show();
    }

    /**
     * Hide bluetooth error dialog.
     */
    private void dismissBluetoothDialog() {
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            bluetoothDialog.dismiss();
        }
    }

    /**
     * Show location error dialog
     */
    public void showLocationDialog() {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        // Not cancelable, so the only way out is the open-settings button or a later dismiss from
        // onResume or a location event.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.location_state);
        builder.setCancelable(false);
        builder.setMessage(R.string.location_not_open);
        builder.setPositiveButton(R.string.open, (diag, which) -> openLocationSettings());
        locationDialog = builder.show();
    }

    /**
     * Hide location error dialog
     */
    public void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    public void showIllegalDeviceError() {
        showErrorDialog(R.string.error_device_illegal);
    }

    /**
     * Observe device info changes
     */
    public void observeDeviceInfo() {
        // A null SavedDevice means no device info, so the version-driven OTA and error dialogs are
        // closed. Otherwise the version checks run before listeners are attached.
        DeviceLiveData.getInstance(context).versionLiveData.observe(lifecycleOwner, (Observer<SavedDevice>) savedDevice -> {
            if (savedDevice == null) {
                dismissOtaDialog();
                dismissErrorDialog();
            } else {
                forwardDeviceInfo(savedDevice);
                attachListener(savedDevice);
            }
        });
    }

    /**
     * Check {@link SavedDevice} and show the version warning or ota dialog.
     * Called after on {@link DevicePersenter#observeDeviceInfo()}
     *
     * @param savedDevice device info
     */
    private void forwardDeviceInfo(@Nullable SavedDevice savedDevice) {
        // Expects the connected device name to contain a slash. The model is the first character
        // of the part after the first slash: a name of "X/C12" gives s[1] = "C12" and model "C".
        if (savedDevice == null) {
            return;
        }
        Device connectedDevice = DeviceConnectionManager.connectedDevice;
        if (connectedDevice == null) {
            return;
        }
        String[] s = connectedDevice.getName().split("/");
        String firstName = s[1];
        String model = firstName.substring(0, 1);
        firstName.substring(1, 2);

        // The SavedDevice name must parse as a decimal integer. With model "C", version 5 shows
        // the warning and version 6 does not.
        int v = Integer.valueOf(savedDevice.getName());
        if ("C".equals(model) && v < 6) {
            showNotContinueSupportWarning();
        }
        // OTA prompting follows the SavedDevice connected flag: a true value shows the dialog,
        // false closes any open one.
        if (savedDevice.isConnected()) {
            showOtaDialog(savedDevice.getAddress());
        } else {
            dismissOtaDialog();
        }
    }

    /**
     * Not support warning for device firmware low version.
     */
    private void showNotContinueSupportWarning() {
        // 5 * 60 * 1000 = 300000, five minutes if now() returns milliseconds. With the last
        // warning at t, a call at t + 120000 returns early and one at t + 300000 shows again. The
        // timestamp is stored before showErrorDialog, which may itself decline to show.
        Long now = TimeUtils2.now();
        if (lastNotSupportedTime != null) {
            if (now - lastNotSupportedTime < 5 * 60 * 1000) {
                return;
            }
        }
        lastNotSupportedTime = now;
        showErrorDialog(R.string.error_device_not_continue_support);
    }

    private void showOtaDialog(String deviceId) {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }

        if (otaDialog != null && otaDialog.isShowing()) {
            return;
        }

        // An OTAPresenter never prompts for OTA, because that presenter already drives the update.
        if (this instanceof OTAPresenter) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_ota_title);
        builder.setMessage(R.string.dialog_ota_msg);
        builder.setPositiveButton(R.string.ok, (diag, which) -> {
            Intent intent = new Intent(context, SoftwareActivity.class);
            context.startActivity(intent);
        });
        otaDialog = builder.show();
    }

    /**
     * Show progress dialog
     */
    public void showProgress() {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // The dialog is built once and reused, so its message and non-cancelable settings are set
        // only on creation. show is wrapped so a failure to attach the window is logged instead of
        // thrown to the connection observer.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progress_connecting));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide progress dialog
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a negative button for OK, and has no title. It is shared by the illegal-device error
     * and the firmware warning, so while one is open the other is dropped.
     */
    private void showErrorDialog(@StringRes int msgId) {
        if (fragment != null) {
            return;
        }
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        builder.setNegativeButton(R.string.ok, null);
        errorDialog = builder.show();
    }

    /**
     * Hide error dialog
     */
    private void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            try {
                errorDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissOtaDialog() {
        if (otaDialog != null && otaDialog.isShowing()) {
            try {
                otaDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            try {
                messageDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show unsupported dialog
     */
    public void showUnsupportedDialog() {

        // Unlike the other dialogs there is no fragment check, so a fragment-bound presenter can
        // show this one too.
        if (!((DeviceContract.DeviceView) view).isActive()) {
            return;
        }

        if (unsupportedDialog != null && unsupportedDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.error_app_not_support);
        // OK posts an EmptyMarker instead of dismissing directly. Every registered presenter
        // receives it in onEventCloseUnSupportDialog and closes its own copy.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> EventBus.getDefault().post(new EmptyMarker()));
        unsupportedDialog = builder.show();
    }

    /**
     * Hide unsupported dialog
     */
    private void dismissUnsupportedDialog() {
        if (unsupportedDialog != null && unsupportedDialog.isShowing()) {
            unsupportedDialog.dismiss();
        }
    }

    /**
     * Ask the system to enable bluetooth
     */
    private void requestBluetoothEnable() {
        // Launched through the view with REQUEST_BLUETOOTH_ENABLE so the view's result handling
        // can tell it apart from the location-settings request.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((DeviceContract.DeviceView) view).startActivityForResult(intent, REQUEST_BLUETOOTH_ENABLE);
    }

    /**
     * Open system location settings
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((DeviceContract.DeviceView) view).startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    public void onLocationChanged(boolean enabled) {
        if (enabled) {
            dismissLocationDialog();
        } else {
            showLocationDialog();
        }
    }

    /**
     * Only ON and OFF act; any other BluetoothState value leaves the dialog as it is.
     */
    private void onBluetoothStateChanged(BluetoothState state) {
        if (state == BluetoothState.ON) {
            dismissBluetoothDialog();
        } else if (state == BluetoothState.OFF) {
            showBluetoothDialog(R.string.dialog_bluetooth_off_title, R.string.dialog_bluetooth_off_msg, true);
        }
    }

    /**
     * Register device command result observer
     */
    private void registerDeviceObserver() {
        // The observer is created once and reused, so the same instance is passed to register and
        // unregister. A null result closes the message dialog, non-error results are ignored, and
        // error results go to onCommandResult.
        if (deviceObserver == null) {
            deviceObserver = new Observer<CommandResult>() {
                @Override
                public void onChanged(@Nullable CommandResult result) {
                    if (result == null) {
                        dismissMessageDialog();
                    } else if (result.isError()) {
                        // 4097 results are ignored here
                        if (result.getErrorCode() == 4097) {
                            return;
                        }
                        onCommandResult(result);
                    }
                }
            };

        }
        DeviceCommands commands = DeviceCommands.getInstance(context);
        commands.resultDispatcher.registerObserver(deviceObserver);
    }


    /**
     * Unregister device command result observer
     */
    private void unregisterDeviceObserver() {
        if (deviceObserver != null) {
            DeviceCommands commands = DeviceCommands.getInstance(context);
            commands.resultDispatcher.unregisterObserver(deviceObserver);
        }
    }


    /**
     * All subscribers run on the main thread because each one shows or dismisses dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseUnSupportDialog(EmptyMarker marker) {
        dismissUnsupportedDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBluetoothState(BluetoothState state) {
        onBluetoothStateChanged(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocationChanged(BooleanValue val) {
        onLocationChanged(val.value);
    }

    /**
     * The event's int is passed straight to selectTab, which does nothing unless a subclass
     * overrides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOnConnectError(IntHolder position) {
        selectTab(position.value);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when returning from system screens such as the enable-Bluetooth prompt or location
        // settings. Bluetooth being on closes its dialog, but Bluetooth being off does not reopen
        // it here; location is shown or dismissed either way.
        if (DeviceConnectionManager.isBluetoothEnabled(context)) {
            dismissBluetoothDialog();
        }
        if (DeviceConnectionManager.isLocationEnabled(context)) {
            dismissLocationDialog();
        } else {
            showLocationDialog();
        }
    }
}
