package com.brirotro.vitalscout.widget;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Supplies the two settings the Nordic DFU base service asks its subclass for; no notification
 * target activity and debug off.
 */
public class DfuService extends DfuBaseService {
    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
