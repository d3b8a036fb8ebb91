package com.brirotro.vitalscout.ui.setting;

import android.view.View;

import app.databinding.InformationalBinding;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

/**
 * Information page opened from the dashboard upload icon (extra "showType"); the back icon closes it.
 */
public class InformationalActivity extends DataBindBaseActivity<InformationalBinding> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_informational;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
