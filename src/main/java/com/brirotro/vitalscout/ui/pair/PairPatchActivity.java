/*
 * Shows the pairing outcome for a device passed in the extras and routes the user on from there.
 * With no device, bt1 restarts the scan and bt2 skips to the main screen. With a device, bt1
 * continues and bt2 restarts. Continuing leads to patch placement instructions during first-time
 * setup, or straight to the main screen otherwise. Restarting first stops the current device
 * session and opens the scanning screen only after the stop is reported through the callback. The
 * shared MainActivity.needsProfileSetup flag picks the continue path and is cleared when setup is
 * skipped.
 */
package com.brirotro.vitalscout.ui.pair;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import app.bluetooth.ConnectionCallback;
import app.bluetooth.ConnectionState;
import app.databinding.ActivityPariPatchBinding;
import app.device.service.DeviceLiveData;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.presenter.DevicePersenter;
import com.brirotro.vitalscout.ui.MainActivity;

/**
 * Displays a state of "device found/not found" and acts accordingly based on that state.
 */
public class PairPatchActivity extends MVPBaseActivity<ActivityPariPatchBinding, DevicePersenter> implements View.OnClickListener, DeviceContract.DeviceView {
    /**
     * Extras key for the serialized Device. A missing or null value selects the not-found layout
     * and buttons.
     */
    public static final String DEVICE_KEY = "device";
    public Device device;

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (device == null) {
            // Clears the name label when no device was found.
            binding.device.setText(null);
        } else {
            binding.device.setText(device.getName());
        }
    }

    @Override
    public DevicePersenter createPresenter() {
        DevicePersenter persenter = new DevicePersenter<>(this);
        // Device observation is set up on the presenter before it is handed back to the base
        // class.
        persenter.observeDeviceInfo();
        return persenter;
    }

    @Override
    public void initData() {
        binding.bottomButton.bt1.setOnClickListener(this);
        binding.bottomButton.bt2.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The not-found and found branches give the buttons different meanings, and onClick
        // follows the same split on device.
        if (device == null) {
            //未找到
            setTitle(R.string.vitalscout_not_found);
            binding.tvContent.setText(R.string.vitalscout_not_found_content);
            binding.iv.setImageResource(R.mipmap.device_state_disconnecd);
            binding.bottomButton.bt1.setText(R.string.restart_pairing);
            binding.bottomButton.bt2.setText(R.string.skip);
        } else {
            //找到
            setTitle(R.string.vitalscout_found);
            binding.tvContent.setText(R.string.vitalscout_found_content);
            binding.iv.setImageResource(R.mipmap.device_state_connecd);
            binding.bottomButton.bt1.setText(R.string.continue_);
            binding.bottomButton.bt2.setText(R.string.restart_pairing);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pari_patch;
    }

    @Override
    public void onDeviceStateChanged(ConnectionState state) {
    }

    @Override
    public void handleExtras(@NonNull Bundle extra) {
        super.handleExtras(extra);
        // The value is read as Serializable, so the caller must put the Device into the intent
        // that way.
        device = (Device) extra.getSerializable(DEVICE_KEY);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt1:
                if (device == null) {
                    // show progress
                    showDefaultProgress();
                    DeviceLiveData.getInstance(PairPatchActivity.this).onSessionStop(new ConnectionCallback() {
                        @Override
                        public void closeConnection() {
                            hideProgress();
                            Intent intent = new Intent(PairPatchActivity.this, ScanningActivity.class);
                            startActivity(intent);
                            close();
                        }
                    });
                } else {
                    // First-time setup goes through the instructions in view mode, and their close
                    // leads on to the main screen.
                    if (MainActivity.needsProfileSetup) {
                        // 如果用戶需要, 告訴他如何放置 patch, 再進入Dashboard
                        Intent intent = PatchInstructionsActivity.newIntent(this, PatchInstructionsActivity.TYPE_VIEW);
                        startActivity(intent);
                        close();
                    } else {//进入 Dashboard
                        Intent intent = MainActivity.createIntent(this);
                        // CLEAR_TOP brings an existing main screen forward and removes the screens
                        // above it, this one included, instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                    }
                }
                break;
            case R.id.bt2:
                if (device == null) {
                    // Skipping ends the setup flow, so later screens that read the flag treat
                    // setup as done.
                    MainActivity.needsProfileSetup = false;
                    Intent intent = MainActivity.createIntent(this);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);
                } else {
                    // Same restart sequence as bt1 in the not-found case.
                    showDefaultProgress();
                    DeviceLiveData.getInstance(PairPatchActivity.this).onSessionStop(new ConnectionCallback() {
                        @Override
                        public void closeConnection() {
                            hideProgress();
                            Intent intent = new Intent(PairPatchActivity.this, ScanningActivity.class);
                            startActivity(intent);
                            close();
                        }
                    });
                }
                break;
        }
    }
}
