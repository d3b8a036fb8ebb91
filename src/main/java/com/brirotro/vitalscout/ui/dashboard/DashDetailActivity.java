/*
 * Keeps the extras from handleExtras and, once the view is ready, puts a
 * DashDetailPortraitFragment built from them into rootLayout. The fragment gets whatever extras
 * holds at that moment, so handleExtras has to run before onViewReady; otherwise null is passed to
 * newInstance.
 */
package com.brirotro.vitalscout.ui.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;

import app.dashboard.DashDetailPortraitFragment;
import app.databinding.ActivityDashDetailBinding;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

/**
 * Detail screen of one dashboard data type; the extras "datatype", "start" and "end" go to the
 * hosted DashDetailPortraitFragment.
 */
public class DashDetailActivity extends DataBindBaseActivity<ActivityDashDetailBinding> {
    public Bundle extras;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dash_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void handleExtras(@NonNull Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void onViewReady() {
        // replace swaps out any fragment already in rootLayout, so a second onViewReady does not
        // stack copies.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rootLayout, DashDetailPortraitFragment.newInstance(extras))
                .commit();
    }
}
