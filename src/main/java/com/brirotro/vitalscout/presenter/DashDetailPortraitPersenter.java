package com.brirotro.vitalscout.presenter;

import android.support.annotation.ColorRes;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.model.DataType;

/**
 * Presenter side of the dashboard detail screen: the colour each data type is drawn in.
 */
public class DashDetailPortraitPersenter {

    /** Chart colour of a data type, as on the dashboard tiles. */
    @ColorRes
    public static int getColorRes(DataType dataType) {
        // Null gets the primary colour, as DEFAULT and any type not listed do.
        if (dataType == null) {
            return R.color.colorPrimary;
        }
        switch (dataType) {
            // Types share colours in pairs: HR with stress, and RR with recovery.
            case HR:
            case STRESS:
                return R.color.hor_chart_red;
            case RR:
            case RECOVERY:
                return R.color.hor_chart_blue;
            case ACTIVITY:
                return R.color.hor_chart_green;
            case SLEEP:
                return R.color.hor_chart_purple;
            default:
                return R.color.colorPrimary;
        }
    }
}
