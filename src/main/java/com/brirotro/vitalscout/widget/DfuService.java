package com.brirotro.vitalscout.widget;

import android.app.Activity;

import com.brirotro.vitalscout.ui.setting.SoftwareActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Supplies the two settings the Nordic DFU base service asks its subclass for; the firmware update
 * screen as notification target and debug off.
 */
public class DfuService extends DfuBaseService {
    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return SoftwareActivity.class;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
