/*
 * Shows the terms and conditions text on a plain data-binding screen that reuses the privacy
 * policy layout. The text comes from a bundled asset file and is set into the content view when
 * the view is ready. No extras or data setup are used.
 */
package com.brirotro.vitalscout.ui.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;

import app.databinding.PrivacyPolicyBinding;
import app.util.AssetReader;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

public class TermsConditionsActivity extends DataBindBaseActivity<PrivacyPolicyBinding> {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(R.string.terms_conditions_title);
    }

    @Override
    public void handleExtras(@NonNull Bundle savedInstanceState) {

    }

    @Override
    public void onViewReady() {
        // The asset name must match the bundled file exactly, spaces included.
        String content = AssetReader.readAssetAsString(this, "Terms and Conditions.txt");
        binding.content.setText(content);
    }
}
