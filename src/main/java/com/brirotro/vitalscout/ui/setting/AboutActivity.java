/*
 * View for AboutPresenter: the presenter adds rows one by one through addItem into a list set up
 * in initView. It also reports through toasts, either a row's value or a string resource. A device
 * state change redraws every row without rebuilding the list.
 */
package com.brirotro.vitalscout.ui.setting;

import android.support.v7.widget.LinearLayoutManager;

import app.adapter.AboutItem;
import app.bluetooth.ConnectionState;
import app.databinding.AboutBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.AboutContract;
import com.brirotro.vitalscout.presenter.AboutPresenter;

import java.util.ArrayList;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Lists the app and SDK versions and the saved device, as rows filled by AboutPresenter.
 */
public class AboutActivity extends MVPBaseActivity<AboutBinding, AboutContract.Presenter> implements AboutContract.AboutView {

    /**
     * Created at field initialization, so addItem works even if the presenter adds rows before
     * initView attaches the adapter.
     */
    public FlexibleAdapter<AboutItem> adapter = new FlexibleAdapter<>(new ArrayList<AboutItem>());

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public AboutContract.Presenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void initView() {
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void addItem(AboutItem item) {
        // Appending at the current count keeps rows in the order the presenter added them.
        adapter.addItem(adapter.getItemCount(), item);
    }

    @Override
    public void showToastMessage(AboutItem item) {
        // The toast text is the value of the row's model.
        showToast(item.getModel().getValue());
    }

    @Override
    public void showStatus(int resourceId) {
        showToastRes(resourceId);
    }

    @Override
    public void onDeviceStateChanged(ConnectionState connectionState) {
        // Rows are redrawn in place; no row is added or removed.
        adapter.notifyDataSetChanged();
    }
}
