/*
 * Fills an about screen with four title and value rows: app version, SDK version, hardware and
 * firmware. The hardware and firmware rows start as "N/A" and are rewritten in place when a saved
 * device is attached or cleared. They are kept in fields so attachListener can change them after
 * onViewCreated has added them to the view.
 */
package com.brirotro.vitalscout.presenter;

import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;

import app.adapter.AboutItem;
import app.base.ui.BaseFragment;
import app.bluetooth.SavedDevice;
import app.common.AppUtils;

import com.brirotro.baselibrary.base.BaseActivity;
import com.brirotro.sdk.VitalClient;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.AboutContract;

public class AboutPresenter extends DevicePersenter<AboutContract.AboutView> implements AboutContract.Presenter {
    public AboutItem firmwareInfo;
    public AboutItem hardwareInfo;

    public AboutPresenter(BaseActivity activity) {
        super(activity);
    }

    public AboutPresenter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Needs onViewCreated to have run first, since both row fields are null until then. With a
     * device, the hardware row shows its name and the firmware row its address; with none, both go
     * back to "N/A".
     */
    @Override
    public void attachListener(@Nullable SavedDevice device) {
        if (device == null) {
            hardwareInfo.getModel().setValue("N/A");
            firmwareInfo.getModel().setValue("N/A");
        } else {
            hardwareInfo.getModel().setValue(device.getName());
            firmwareInfo.getModel().setValue(device.getAddress());
        }
    }

    @Override
    public void onViewCreated() {
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        // A null package info still gets an app row, with "N/A" as the version.
        if (packageInfo != null) {
            view.addItem(new AboutItem(new InfoItem(context.getString(R.string.about_app_title), packageInfo.versionName)));
        }else {
            view.addItem(new AboutItem(new InfoItem(context.getString(R.string.about_app_title),"N/A")));
        }
        view.addItem(new AboutItem(new InfoItem(context.getString(R.string.about_sdk_title), VitalClient.getInstance().getVersion())));
        hardwareInfo = new AboutItem(new InfoItem(context.getString(R.string.about_hw_title), "N/A"));
        firmwareInfo = new AboutItem(new InfoItem(context.getString(R.string.about_fw_title), "N/A"));
        view.addItem(hardwareInfo);
        view.addItem(firmwareInfo);
        // Runs after both row fields are set, so an attachListener call made during the base setup
        // finds them ready.
        super.onViewCreated();
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the presenter that created
     * it.
     */
    public class InfoItem {
        public String title;
        public String value;

        public InfoItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
