/*
 * Entry screen for pairing. It starts the transmission service and shows the patch's connection
 * status, battery level, firmware line and flash upload progress. It offers pairing, disconnecting
 * or skipping. Battery, version and flash values arrive through DeviceLiveData observers tied to
 * this activity's lifecycle, while connection changes arrive from the presenter through
 * onDeviceStateChanged. bt1 checks the static DeviceConnectionManager.connectionState to choose
 * between disconnecting and opening the scanning screen. Skip, the back key and toolbar navigation
 * all clear MainActivity.needsProfileSetup and return to the main screen.
 */
package com.brirotro.vitalscout.ui.pair;

import android.arch.lifecycle.Observer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.bluetooth.ConnectionCallback;
import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.bluetooth.SavedDevice;
import app.databinding.ActivityScanStartBinding;
import app.device.service.DeviceLiveData;
import app.device.service.TransmissionServiceClient;

import com.brirotro.appsdk.model.FlashState;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.presenter.DevicePersenter;
import com.brirotro.vitalscout.ui.MainActivity;

public class ScanStartActivity extends MVPBaseActivity<ActivityScanStartBinding, DeviceContract.Presenter> implements DeviceContract.DeviceView, View.OnClickListener {

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Starting the service, requesting battery info and starting collection happen each time
        // the view is ready. The labels are then reset to "--" placeholders until data arrives.
        TransmissionServiceClient.getInstance(this).startService();
        TransmissionServiceClient.getInstance(this).requestBatteryInfo();
        DeviceLiveData.getInstance(this).startCollection();

        binding.statusText.setText(R.string.scan_start_status_disconnected);
        binding.batteryText.setText(getString(R.string.scan_start_battery_level, "--"));
        binding.patchIdText.setText(getString(R.string.scan_start_patch_id, "--"));
        binding.firmwareText.setText(getString(R.string.scan_start_firmware, "--"));
    }

    @Override
    public DeviceContract.Presenter createPresenter() {
        DevicePersenter persenter = new DevicePersenter<>(this);
        persenter.observeDeviceInfo();
        return persenter;
    }

    @Override
    public void initData() {
        binding.bottomButton.bt1.setOnClickListener(this);
        binding.bottomButton.bt2.setOnClickListener(this);

        // The observers are bound to this activity and stop with it. A null battery value puts the
        // placeholder back.
        DeviceLiveData.getInstance(this).batteryLiveData.observe(this, batteryInfo -> {
            if (batteryInfo == null) {
                binding.batteryText.setText(getString(R.string.scan_start_battery_level, "--"));
            } else {
                int percent = batteryInfo.getPercent();
                binding.batteryText.setText(getString(R.string.scan_start_battery_level, String.valueOf(percent)));
            }
        });
        DeviceLiveData.getInstance(this).versionLiveData.observe(this, new Observer<SavedDevice>() {
            @Override
            public void onChanged(@Nullable SavedDevice firmwareInfo) {
                if (firmwareInfo == null) {
                    binding.firmwareText.setText(getString(R.string.scan_start_firmware, "--"));
                } else {
                    // The firmware line shows the saved device's address.
                    binding.firmwareText.setText(getString(R.string.scan_start_firmware, firmwareInfo.getAddress()));
                }
            }
        });
        DeviceLiveData.getInstance(this).flashLiveData.observe(this, new Observer<FlashState>() {
            @Override
            public void onChanged(@Nullable FlashState flashState) {
                if (flashState == null) {
                    hideProgressView();
                    return;
                }
                // Progress is shown only while the state is Uploading; any other state, or null,
                // hides it.
                if (flashState.getUploadFinishState() == FlashState.UploadFinishState.Uploading) {
                    showProgressView();
                    // The multiplication by 100 is done in long before dividing, and integer
                    // division truncates. For example, curIndex 37 of total 150 gives 3700 / 150 =
                    // 24 percent.
                    long progress = flashState.getCurIndex() * 100L / flashState.getTotal();
                    binding.flashProgressText.setText(getString(R.string.scan_start_flash_progress, progress));
                } else {
                    hideProgressView();
                }
            }
        });
    }

    @Override
    public void initView() {
        binding.bottomButton.bt1.setText(R.string.start_pairing);
        binding.bottomButton.bt2.setText(R.string.skip);
        // During first-time setup, skip is offered and the back arrow is hidden. Otherwise skip is
        // hidden and the back arrow is shown.
        if (MainActivity.needsProfileSetup) {
            binding.bottomButton.bt2.setVisibility(View.VISIBLE);
            binding.titleBar.setShowBack(false);
        } else {
            binding.bottomButton.bt2.setVisibility(View.GONE);
            binding.titleBar.setShowBack(true);
        }
        // The progress line stays hidden until a flash upload reports Uploading.
        binding.flashProgressText.setVisibility(View.GONE);
    }

    @Override
    public void onNavigationClick() {
        // Leaving through navigation ends setup the same way skip does.
        MainActivity.needsProfileSetup = false;
        Intent intent = MainActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just finishes this screen. It always goes to the main
        // screen with CLEAR_TOP.
        MainActivity.needsProfileSetup = false;
        Intent intent = MainActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scan_start;
    }

    @Override
    public void handleExtras(@NonNull Bundle extra) {
        super.handleExtras(extra);
    }


    @Override
    public void onDeviceStateChanged(ConnectionState state) {
        // Only connected counts as connected; every other state shows disconnected and restores
        // the pairing button.
        if (state == ConnectionState.connected) {
            binding.statusText.setText(R.string.scan_start_status_connected);
            // The name is read from the static connectedDevice, which must be set whenever the
            // state is connected.
            binding.patchIdText.setText(getString(R.string.scan_start_patch_id, DeviceConnectionManager.connectedDevice.getName()));
            binding.bottomButton.bt1.setText(R.string.diaconnect);
            binding.bottomButton.bt1.setBackgroundResource(R.color.red_button_color);
        } else {
            binding.statusText.setText(R.string.scan_start_status_disconnected);
            binding.patchIdText.setText(getString(R.string.scan_start_patch_id, "--"));
            binding.bottomButton.bt1.setText(R.string.start_pairing);
            binding.bottomButton.bt1.setBackgroundResource(R.color.btn_bg_blue_dark);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt1:
                // The choice follows the static connection state rather than the button label.
                // While connected, bt1 disconnects and only hides progress once the session stop
                // reports back, and the screen stays open.
                if (DeviceConnectionManager.connectionState == ConnectionState.connected) {
                    showDefaultProgress();
                    DeviceLiveData.getInstance(ScanStartActivity.this).onSessionStop(new ConnectionCallback() {
                        @Override
                        public void closeConnection() {
                            hideProgress();
                        }
                    });
                } else {
                    // Scanning opens only if the presenter's canStart check passes for this
                    // context.
                    if (!presenter.canStart(this)) {
                        return;
                    }

                    Intent intent = new Intent(this, ScanningActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt2:
                MainActivity.needsProfileSetup = false;
                Intent intent = MainActivity.createIntent(this);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                break;
        }
    }

    /**
     * Visibility is changed only when it differs, since the flash observer can fire many times in
     * a row.
     */
    private void hideProgressView() {
        if (binding.flashProgressText.getVisibility() != View.GONE) {
            binding.flashProgressText.setVisibility(View.GONE);
        }
    }

    private void showProgressView() {
        if (binding.flashProgressText.getVisibility() != View.VISIBLE) {
            binding.flashProgressText.setVisibility(View.VISIBLE);
        }
    }
}
