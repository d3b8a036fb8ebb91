/*
 * Runs a firmware update for a connected device through the Nordic DFU library. The presenter
 * drives the update and reports back through the view methods. Those methods switch between a
 * loading state, with an indeterminate spinner and no back arrow, a determinate progress state,
 * and idle or finished states. A normal click and a long click both start the update, with
 * different flags. Back and close are ignored while the presenter's upgradeInProgress is set, so
 * the screen stays open during an update.
 */
package com.brirotro.vitalscout.ui.setting;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.bluetooth.ConnectionState;
import app.databinding.ActivitySoftwareBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.presenter.OTAPresenter;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

public class SoftwareActivity extends MVPBaseActivity<ActivitySoftwareBinding, OTAPresenter> implements DeviceContract.ActivityView,
        View.OnClickListener, View.OnLongClickListener {

    @Override
    public void initData() {
        binding.button.setOnClickListener(this);
        binding.button.setOnLongClickListener(this);
    }

    @Override
    public void initView() {
        // The bar takes up space but stays hidden until the presenter reports loading.
        binding.progressBar.setVisibility(View.INVISIBLE);

        // Android 8.0 and later require a notification channel before a notification can be shown,
        // so the DFU library's channel is created on those versions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this.getApplicationContext());
        }
    }

    @Override
    public OTAPresenter createPresenter() {
        return new OTAPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_software;
    }

    @Override
    public void startIntent(Intent intent, int requestCode) {
        // Lets the presenter start an activity for a result through this screen.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showLoading() {
        binding.textView.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.button.setVisibility(View.INVISIBLE);
        binding.progressBar.setIndeterminate(true);
        // The back arrow is hidden while loading. hideLoading, hideDialog and finishView show it
        // again.
        toolbar.setShowBack(false);
    }

    @Override
    public void hideLoading() {
        binding.textView.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.button.setVisibility(View.VISIBLE);
        toolbar.setShowBack(true);
    }

    @Override
    public void showMessage(String msg) {
        binding.textView.setText(msg);
    }

    @Override
    public void showDialog() {
        binding.textView.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.button.setVisibility(View.VISIBLE);
        binding.progressBar.setIndeterminate(true);
    }

    /**
     * Hides the progress bar and the button and clears the message.
     */
    @Override
    public void hideDialog() {
        // The text view stays visible, so the now-empty message area keeps its space.
        binding.textView.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.button.setVisibility(View.INVISIBLE);
        binding.textView.setText("");
        toolbar.setShowBack(true);
    }

    @Override
    public void showProgressRange(int progress, int min, int max) {
        // The bar leaves indeterminate mode before a value is set. min and max are not applied, so
        // the bar's own maximum is the scale.
        binding.progressBar.setIndeterminate(false);
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void finishView() {
        binding.textView.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.button.setVisibility(View.VISIBLE);
        // Ends with a fixed message string and brings the start button back.
        binding.textView.setText(R.string.ota_patch_disconnected);
        toolbar.setShowBack(true);
    }

    @Override
    public void onClick(View v) {
        // A normal click only starts the update when the view id is btStart, and passes false as
        // the flag.
        if (v.getId() == R.id.btStart) {
            presenter.startUpdate(this, false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long click passes true as the flag, which a normal click never does.
        presenter.startUpdate(this, true);
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!presenter.upgradeInProgress) {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        // Close requests made during an update are dropped in the same way as Back.
        if (!presenter.upgradeInProgress) {
            super.close();
        }
    }

    @Override
    public void onDeviceStateChanged(ConnectionState state) {

    }
}
