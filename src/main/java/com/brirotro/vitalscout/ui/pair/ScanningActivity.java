package com.brirotro.vitalscout.ui.pair;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.adapter.DeviceItem;
import app.bluetooth.ConnectionState;
import app.databinding.ActivityScanningBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivityScanningContract;
import com.brirotro.vitalscout.presenter.ActivityScanningPersenter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

/**
 * Lists the patches found by the scan. Choosing one connects to it; once connected, or when the
 * scan ends with nothing found, PairPatchActivity takes over.
 */
public class ScanningActivity extends MVPBaseActivity<ActivityScanningBinding, ActivityScanningPersenter>
        implements ActivityScanningContract.ActivityScanningView, FlexibleAdapter.OnItemClickListener {

    /**
     * Filled by showDeviceConnected; onItemClick reads the model back by position.
     */
    public FlexibleAdapter<DeviceItem> adapter;

    @Override
    public ActivityScanningPersenter createPresenter() {
        return new ActivityScanningPersenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scanning;
    }

    @Override
    public void initView() {
        binding.cancelButton.setText(R.string.cancel);
        // Starts empty; passing this as listener routes row taps to onItemClick.
        adapter = new FlexibleAdapter<>(new ArrayList<DeviceItem>(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The presenter reports the connection it asked for through the connection state.
        presenter.start();
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // The presenter gets the Device held by the tapped row.
        presenter.connectDevice(adapter.getItem(position).getModel());
        // Reports the click as handled.
        return true;
    }

    /**
     * Called by the presenter for each device that passes its filter.
     */
    @Override
    public void showDeviceConnected(@NonNull Device device) {
        // Appends at the end, so rows keep the order the presenter reports them in.
        adapter.addItem(adapter.getItemCount(), new DeviceItem(device));
    }

    /**
     * Called by the presenter once the chosen device is connected.
     */
    @Override
    public void showDeviceFound(@NonNull Device device) {
        openPairPatch(device);
    }

    @Override
    public void showScanning(boolean start) {
    }

    @Override
    public void showEmpty() {
        // With no device, PairPatchActivity opens without DEVICE_KEY.
        openPairPatch(null);
    }

    @Override
    public void onDeviceStateChanged(ConnectionState connectionState) {
    }

    /**
     * Both outcomes end here: a device goes along as DEVICE_KEY, null leaves the extra out, and
     * the scan screen closes after starting the next one.
     */
    private void openPairPatch(Device device) {
        Intent intent = new Intent(this, PairPatchActivity.class);
        if (device != null) {
            intent.putExtra(PairPatchActivity.DEVICE_KEY, device);
        }
        startActivity(intent);
        close();
    }
}
