/*
 * Runs over-the-air upgrades of the connected patch. Each version update from DeviceLiveData
 * rebuilds a queue of firmware and bootloader packages bundled as assets. On start, newer firmware
 * is first checked for battery and upload state through command-result observers. The file then
 * comes from a zip picker in batch mode, or from copying the head of the queue into the documents
 * folder. Every path ends in openLocationSettings, which stops the device session and starts
 * OTAServer a second later. DFU callbacks drive progress and either flash the next queued item or
 * finish with a dialog that reconnects, while upgradeInProgress is the flag the error, cancel and
 * finish paths clear.
 */
package com.brirotro.vitalscout.presenter;

import android.arch.lifecycle.Observer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionCallback;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.bluetooth.SavedDevice;
import app.threads.AppExecutors;
import app.common.StorageUtils;
import app.device.CommandResult;
import app.device.DeviceCommands;
import app.device.service.DeviceLiveData;
import app.device.service.FirmwareVersion;
import app.device.service.TransmissionServiceClient;
import app.util.AppConstants;
import app.util.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirotro.baselibrary.base.BaseActivity;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.server.OTAServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Presenter for the upgrade screen; it also receives OTAServer's timeout, address and error
 * callbacks, each of which ends the upgrade and shows an error whose OK button reconnects the
 * device.
 */
public class OTAPresenter extends DevicePersenter<DeviceContract.ActivityView> implements DeviceContract.OTAPresenter, OTAServer.OtaListener {
    public static final String TAG = OTAPresenter.class.getSimpleName();
    /**
     * Version strings are inserted into the matching format to form asset names, e.g.
     * VV310_FW_FILE_FORMAT with this version gives "VV310_FW_v1.0.7.0016.zip".
     */
    public final static String VV310_FW_VERSION = "1.0.7.0016";
    public final static String VV310_FW_FILE_FORMAT = "VV310_FW_v%s.zip";
    public final static String VV330_FW_VERSION = "1.3.4.0008";
    public final static String VV330_FW_FILE_FORMAT = "VV330_FW_V%s.zip";
    /**
     * The map is stored as a Gson JSON string in default shared preferences.
     */
    public final static String LAST_BT_VERSIONS_KEY = "lastBtVersions"; // Map<deviceID, version>
    public final static String BL_VERSION = "1.0.9.0001";
    public final static String BL_FILE_FORMAT = "VV3xx_BL_v%s.zip";
    /**
     * Serves both as the activity request code for the zip picker and as the loader id in
     * handleIntent.
     */
    public static final int REQUEST_FILE = 1;
    public static final String EXTRA_URI = "uri";
    /**
     * Built in onCreate's version observer, peeked by dismissUnsupportedDialog and polled only in
     * onDfuCompleted, so the head is always the item being flashed.
     */
    private Queue<UpgradeItem> pendingItems = new ArrayDeque<>();
    /**
     * Queue size when it was built; the step shown is totalSteps - remaining + 1, e.g. 2 items
     * with 1 left shows step 2 of 2.
     */
    private int totalSteps = 0;
    /**
     * Captured in onConnectionChanged only while no upgrade runs; used for the OTAServer intent,
     * reconnecting and as the preferences key.
     */
    private Device device;
    /**
     * Latest value from versionLiveData; its address is parsed as a FirmwareVersion name in
     * downloadFirmware.
     */
    private SavedDevice firmwareInfo;
    /**
     * Loaded by dismissErrorDialog and written back after a bootloader item completes.
     */
    private Map<String, String> btVersions;
    /**
     * Selection for the next OTAServer start; handleIntent and dismissUnsupportedDialog reset
     * these together, and a content URI can leave both fileUri and filePath set.
     */
    private boolean zipFile;
    private Uri fileUri = null;
    private String filePath = null;
    public boolean upgradeInProgress = false;
    /**
     * Chooses the picker path over the queued-asset path, both in dismissMessageDialog and
     * onDfuCompleted.
     */
    private boolean batchUpgrade = false;
    /**
     * Created lazily and reused, so the same instance is registered and later unregistered.
     */
    private Observer<CommandResult> patchObserver;
    private Observer<CommandResult> uploadObserver;

    public OTAPresenter(MVPBaseActivity context) {
        super(context);
    }

    public OTAPresenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    /**
     * The mode is stored before any check so later callbacks branch on it. A non-batch start with
     * an empty queue fails with ota_error9. VV310 devices go through downloadFirmware's health
     * check, and other devices proceed straight to file selection.
     */
    @Override
    public void startUpdate(BaseActivity activity, boolean batchUpgrade) {
        this.batchUpgrade = batchUpgrade;
        if (!canStart(activity)) return;
        if (!isEnabled(true)) return;
        if (!batchUpgrade) {
            if (totalSteps <= 0) {
                showMessageDialog(context.getString(R.string.ota_error9), false);
                return;
            }
        }
        upgradeInProgress = true;
        if (DeviceConnectionManager.connectedDevice.isVV310()) {
            downloadFirmware();
        } else {
            dismissMessageDialog();
        }
    }

    /**
     * Clears the flag, hides the dialog and shows an error whose OK reconnects the device.
     */
    @Override
    public void onTimeout() {
        installFirmware();
        view.hideDialog();
        showMessageDialog(context.getString(R.string.ota_error10), true);
    }

    @Override
    public void onAddressError() {
        installFirmware();
        view.hideDialog();
        showMessageDialog(context.getString(R.string.ota_error10), true);
    }

    /**
     * Only when version info exists and the parsed version ranks above v1_0_0_beta6 does it query
     * device health. Otherwise it proceeds directly to file selection.
     */
    @Override
    public void downloadFirmware() {
        // 判斷是否有hardware patch功能
        if (firmwareInfo != null) {
            final FirmwareVersion firmwareVersion = FirmwareVersion.fromName(firmwareInfo.getAddress());
            // Compares enum declaration order, so the check depends on FirmwareVersion listing
            // versions oldest first.
            if (firmwareVersion.ordinal() > FirmwareVersion.v1_0_0_beta6.ordinal()) {
                view.hideLoading();
                // 判斷是否需要充電
                if (patchObserver == null) {
                    // Handles one reply per call: it removes itself on the first result of the
                    // awaited type and leaves other types unhandled while staying registered.
                    patchObserver = new Observer<CommandResult>() {
                        @Override
                        public void onChanged(@Nullable final CommandResult result) {
                            if (result == null) return;
                            if (result.getType() == 1017) {
                                DeviceCommands.getInstance(context).resultDispatcher.unregisterObserver(patchObserver);
                                // A failed health query still proceeds to file selection after
                                // hiding the loading indicator.
                                if (result.isError()) {
                                    String err = String.format("checkPatchStatus onError:%s %s", result.getErrorCode(), result.getErrorMessage());
                                    AppExecutors.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hideLoading();
                                        }
                                    });
                                    dismissMessageDialog();
                                } else {
                                    final Map data = result.getData();
                                    AppExecutors.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hideLoading();
                                            // A missing or differently typed payload skips the
                                            // battery and upload checks and proceeds.
                                            if (data != null && data.get("data") != null && data.get("data") instanceof PatchStatusInfo) {
                                                PatchStatusInfo patchStatusInfo = (PatchStatusInfo) data.get("data");
                                                BatteryInfo batteryInfo = patchStatusInfo.batteryInfo;
                                                if (batteryInfo != null) {
                                                    // A charging battery bypasses the canOTA check; only
                                                    // a discharging battery too low for it aborts with
                                                    // ota_error4.
                                                    if (batteryInfo.getStatus() == BatteryInfo.ChargeStatus.NOT_INCHARGING) {
                                                        if (!batteryInfo.canOTA()) {
                                                            installFirmware();
                                                            showMessageDialog(context.getString(R.string.ota_error4), false);
                                                            return;
                                                        }
                                                    }
                                                }
                                                // If the device is still uploading, checkVersion
                                                // asks it to stop first and proceeds once that reply
                                                // arrives.
                                                if (patchStatusInfo.uploading) {
                                                    checkVersion();
                                                    return;
                                                }
                                            }
                                            dismissMessageDialog();
                                        }
                                    });
                                }
                            }
                        }
                    };
                }
                // Registered before the request is sent so the reply cannot arrive before anyone
                // listens.
                DeviceCommands.getInstance(context).resultDispatcher.registerObserver(patchObserver);
                TransmissionServiceClient.getInstance(context).requestHealth();
                return;
            }
        }
        dismissMessageDialog();
    }

    /**
     * Sends a stop request and, on the matching reply, proceeds to file selection on the main
     * thread whether the reply is an error or not.
     */
    @Override
    public void checkVersion() {
        if (uploadObserver == null) {
            uploadObserver = new Observer<CommandResult>() {
                @Override
                public void onChanged(@Nullable final CommandResult result) {
                    if (result == null) return;
                    if (result.getType() == 1003) {
                        DeviceCommands.getInstance(context).resultDispatcher.unregisterObserver(uploadObserver);
                        if (result.isError()) {
                            String err = String.format("cancelUploadFlash onError:%s %s", result.getErrorCode(), result.getErrorMessage());
                            AppExecutors.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissMessageDialog();
                                }
                            });
                        } else {
                            AppExecutors.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissMessageDialog();
                                }
                            });
                        }
                    }
                }
            };
        }
        DeviceCommands.getInstance(context).resultDispatcher.registerObserver(uploadObserver);
        TransmissionServiceClient.getInstance(context).requestStop();
    }

    /**
     * Opens the system picker for zip files; the choice returns through onActivityResult with
     * REQUEST_FILE, and a toast is shown when no app can handle it.
     */
    @Override
    public void cancelUpdate() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/zip");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        final PackageManager packageManager = context.getPackageManager();
        if (intent.resolveActivity(packageManager) != null)
            view.startIntent(intent, REQUEST_FILE);
        else
            view.showToast(R.string.ota_error2);
    }

    /**
     * Any non-OK result ends the upgrade whatever the request code; only an OK REQUEST_FILE result
     * is passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode != Activity.RESULT_OK) {
            upgradeInProgress = false;
            return;
        }
        if (requestCode == REQUEST_FILE) {
            handleIntent(resultData, view.getLoaderManager());
        }
    }

    /**
     * Resolves the picked URI to a path or content URI and starts the upgrade. A file URI is used
     * at once. A content URI is first queried through a loader. Other schemes do nothing.
     */
    @Override
    public void handleIntent(Intent intent, final LoaderManager loaderManager) {
        // do some preparation first
        filePath = null;
        fileUri = null;
        zipFile = true;

        final Uri uri = intent.getData();
        final String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            final String path = uri.getPath();
            final File file = new File(path);
            filePath = path;

            final String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            // Case-insensitive match, e.g. "FW.Zip" yields extension "Zip" and sets zipFile true.
            zipFile = extension.matches("(?i)ZIP");

            openLocationSettings();
        } else if (scheme.equals("content")) {
            fileUri = uri;

            // A stream extra replaces fileUri, but the loader below still queries the intent's own
            // URI.
            final Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                //noinspection ParcelableCreator (extras may return an Uri in EXTRA_STREAM)
                fileUri = extras.getParcelable(Intent.EXTRA_STREAM);
            }

            // Query the uri to make sure it exists.
            // onLoadFinished sets zipFile and filePath accordingly.
            final Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_URI, uri);

            // restartLoader discards any earlier loader with this id, so each pick is queried with
            // its own bundle.
            loaderManager.restartLoader(REQUEST_FILE, bundle, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    boolean valid = false;
                    // Only the first row is read; an empty or null cursor leaves valid false.
                    if (data != null && data.moveToNext()) {
                        valid = true;
                        final String fileName = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        final int fileSize = data.getInt(data.getColumnIndex(MediaStore.MediaColumns.SIZE));

                        String filePath = null;
                        final int dataIndex = data.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // The DATA column may be absent, giving index -1.
                        if (dataIndex != -1) {
                            filePath = data.getString(dataIndex);
                        }
                        // An empty path leaves the field null so OTAServer gets only the URI.
                        if (!TextUtils.isEmpty(filePath)) {
                            OTAPresenter.this.filePath = filePath;
                        }

                        final String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                        zipFile = extension.matches("(?i)ZIP");
                        openLocationSettings();
                    }

                    // A URI that resolves to nothing ends the upgrade, clears the selection and
                    // reports ota_error7.
                    if (!valid) {
                        installFirmware();
                        filePath = null;
                        fileUri = null;
                        zipFile = false;
                        view.showToast(R.string.ota_error7);
                    }
                }

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    final Uri uri = args.getParcelable(EXTRA_URI);
                    return new CursorLoader(context, uri, null, null, null, null);
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    installFirmware();
                    filePath = null;
                    fileUri = null;
                    zipFile = false;
                }
            });
        }
    }

    /**
     * The upgrade stops the session itself, so connection changes are ignored while the flag is
     * set. Otherwise a connection records the device and any other state closes the screen.
     */
    @Override
    public void onConnectionChanged(ConnectionState state) {
        super.onConnectionChanged(state);
        if (upgradeInProgress) {
            // do nothing
        } else {
            if (state == ConnectionState.connected) {
                device = DeviceConnectionManager.connectedDevice;
            } else {
                view.finishView();
            }
        }
    }

    /**
     * Continues an upgrade after the checks: batch mode asks for a zip file, and queued mode
     * flashes the next asset.
     */
    private void dismissMessageDialog() {
        if (batchUpgrade) {
            cancelUpdate();
        } else {
            dismissUnsupportedDialog();
        }
    }

    /**
     * Expects a non-empty queue, guarded by startUpdate's totalSteps check and onDfuCompleted
     * calling here only when items remain. It peeks rather than polls, so the item stays at the
     * head until its DFU completes.
     */
    private void dismissUnsupportedDialog() {
        UpgradeItem item = pendingItems.peek();
        StringBuilder builder = new StringBuilder();
        builder.append("正在升级文件：").append(item.getFileName());
        view.showMessage(context.getString(R.string.ota_tip_step, (totalSteps - pendingItems.size() + 1), totalSteps));
        String itemPath = StorageUtils.getDocumentsPath(context) + File.separatorChar + item.getFileName();
        File itemFile = new File(itemPath);
        // Removes any earlier copy so the asset copy writes a fresh file.
        if (itemFile.exists()) itemFile.delete();
        try {
            itemFile = new File(StorageUtils.getDocumentsPath(context), item.getFileName());
            StorageUtils.copyAsset(context, item.getFileName(), itemFile);
            // Clearing the URI makes OTAServer use only the copied file's path.
            fileUri = null;
            filePath = itemPath;
            zipFile = true;
            openLocationSettings();
        } catch (IOException e) {
            // A failed copy ends the upgrade with an error that does not reconnect.
            installFirmware();
            showMessageDialog(context.getString(R.string.ota_error10), false);
        }
    }

    /**
     * Non-cancelable dialog; ok decides whether pressing OK reconnects the device.
     */
    private void showMessageDialog(String msg, final boolean ok) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (ok) dismissOtaDialog();
                    }
                })
                .show();
    }

    /**
     * Reconnects the device held in the field, which is the one captured before the upgrade
     * started.
     */
    private void dismissOtaDialog() {
        DeviceLiveData.getInstance(context).connectDevice(device);
    }

    /**
     * Completion dialog whose OK always reconnects the device.
     */
    private void requestBluetoothEnable() {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setMessage(R.string.ota_complete)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dismissOtaDialog();
                    }
                })
                .show();
    }

    /**
     * Common start point for all three file sources. It shows loading and asks DeviceLiveData to
     * stop the session. Once the connection is closed it waits 1000 ms before starting OTAServer
     * with the device, URI and path.
     */
    private void openLocationSettings() {
        view.showLoading();
        DeviceLiveData.getInstance(context).onSessionStop(new ConnectionCallback() {
            @Override
            public void closeConnection() {
                // delay for 1s
                AppExecutors.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.startService(OTAServer.createIntent(context, device, fileUri, filePath));
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Only clears the flag; every abort and completion path calls it as the end of an upgrade.
     */
    @Override
    public void installFirmware() {
        upgradeInProgress = false;
    }

    /**
     * Decides whether a bootloader item is queued. A missing preference makes Gson return null,
     * and an unrecorded device also yields true. Otherwise it returns CommonUtils.isNewerVersion
     * of the stored version against BL_VERSION. It needs device already set.
     */
    private boolean dismissErrorDialog() {
        String valueString = PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_BT_VERSIONS_KEY, null);
        // The anonymous subclass keeps the generic Map type for Gson.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        btVersions = gson.fromJson(valueString, type);
        if (btVersions != null && btVersions.containsKey(device.getId())) {
            String oldVersion = btVersions.get(device.getId());
            return CommonUtils.isNewerVersion(oldVersion, BL_VERSION);
        }
        return true;
    }

    /**
     * Same handling as onTimeout for OTAServer's third error callback.
     */
    @Override
    public void onError3(int code) {
        installFirmware();
        view.hideDialog();
        showMessageDialog(context.getString(R.string.ota_error10), true);
    }

    /**
     * Registered in onCreate and removed in onDestroy; stages with empty bodies need no screen
     * change.
     */
    private final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            // Resets the progress display at the start.
            view.showProgressRange(0, 0, 0);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            view.showProgressRange(percent, currentPart, partsTotal);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            view.showProgressRange(0, 0, 0);
            if (batchUpgrade) {
                installFirmware();
                view.hideDialog();
                requestBluetoothEnable();
            } else {
                UpgradeItem item = pendingItems.poll();
                if (item.getType2() == UpgradeItem.TYPE_BOOTLOADER) {
                    if (btVersions == null) btVersions = new HashMap<>();
                    btVersions.put(device.getId(), BL_VERSION);
                    // apply writes asynchronously; the in-memory map already holds the new
                    // version.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_BT_VERSIONS_KEY, new Gson().toJson(btVersions)).apply();
                }
                if (pendingItems.size() <= 0) {
                    installFirmware();
                    view.hideDialog();
                    requestBluetoothEnable();
                } else {
                    dismissUnsupportedDialog();
                }
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            String err = "onError: " + error + " " + message;
            installFirmware();
            view.finishView();
            showMessageDialog(context.getString(R.string.ota_error8), false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        OTAServer.listener = this;
        DfuServiceListenerHelper.registerProgressListener(context, dfuListener);
        DeviceLiveData.getInstance(context).versionLiveData.observe(lifecycleOwner, new Observer<SavedDevice>() {
            @Override
            public void onChanged(@Nullable SavedDevice savedDevice) {
                // Stored even when null, so downloadFirmware sees the cleared value.
                firmwareInfo = savedDevice;
                if (savedDevice == null) return;
                pendingItems.clear();
                boolean connected = savedDevice.isConnected();
                if (DeviceConnectionManager.connectedDevice.isVV310()) {
                    boolean btOutOfDate = dismissErrorDialog();
                    if (connected || AppConstants.isTestMode()) {
                        // Firmware is added before the bootloader, so it is flashed first.
                        pendingItems.add(new UpgradeItem(UpgradeItem.TYPE_FIRMWARE, String.format(VV310_FW_FILE_FORMAT, VV310_FW_VERSION)));
                    }
                    if (btOutOfDate || AppConstants.isTestMode()) {
                        pendingItems.add(new UpgradeItem(UpgradeItem.TYPE_BOOTLOADER, String.format(BL_FILE_FORMAT, BL_VERSION)));
                    }
                } else if (DeviceConnectionManager.connectedDevice.isVV330()) {
                    if (connected || AppConstants.isTestMode()) {
                        pendingItems.add(new UpgradeItem(UpgradeItem.TYPE_FIRMWARE, String.format(VV330_FW_FILE_FORMAT, VV330_FW_VERSION)));
                    }
                }
                totalSteps = pendingItems.size();
                if (pendingItems.size() > 0) {
                    view.showDialog();
                } else {
                    view.hideDialog();
                }
                view.showMessage(context.getString(R.string.ota_tip, firmwareInfo.getAddress()));
            }
        });
    }

    @Override
    public void onDestroy() {
        upgradeInProgress = false;
        OTAServer.listener = null;
        DfuServiceListenerHelper.unregisterProgressListener(context, dfuListener);
        if (patchObserver != null) {
            DeviceCommands.getInstance(context).resultDispatcher.unregisterObserver(patchObserver);
            if (uploadObserver != null) {
                DeviceCommands.getInstance(context).resultDispatcher.unregisterObserver(uploadObserver);
            }
        }
        super.onDestroy();
    }

    /**
     * One queued package: type is TYPE_FIRMWARE or TYPE_BOOTLOADER, read through getType2 in
     * onDfuCompleted. fileName serves both as the asset name and as the copied file's name in the
     * documents folder.
     */
    public class UpgradeItem {
        public static final int TYPE_FIRMWARE = 1;
        public static final int TYPE_BOOTLOADER = 2;
        public int type;
        public String fileName;

        public UpgradeItem(int type, String fileName) {
            this.type = type;
            this.fileName = fileName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType2() {
            return type;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
