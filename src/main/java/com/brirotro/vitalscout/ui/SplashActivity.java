/*
 * Launch screen view that shows the logo as soon as its views exist and leaves every decision to
 * ActivitySplashPresenter. The presenter calls back showVersion to fill the version label and then
 * one of the two navigation methods. Each navigation method starts the next screen first and then
 * closes the splash, so the splash does not stay behind it.
 */
package com.brirotro.vitalscout.ui;

import android.content.Context;
import android.content.Intent;

import app.databinding.ActivitySplashBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySplashContract;
import com.brirotro.vitalscout.presenter.ActivitySplashPresenter;
import com.brirotro.vitalscout.ui.login.SignInActivity;

/**
 * The launcher: shows the logo and the app version, then opens the main screen when someone is
 * signed in, otherwise sign-in.
 */
public class SplashActivity extends MVPBaseActivity<ActivitySplashBinding, ActivitySplashContract.Presenter>
        implements ActivitySplashContract.ActivitySplashView {

    /**
     * What opened the app: 0 the transmission service, 1 patch info, 2 battery, 3 version,
     * 4 stress (the notifications).
     */
    public static final String TYPE_KEY = "type";

    /**
     * The type travels as an int extra under TYPE_KEY for the presenter side to read.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(TYPE_KEY, type);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public ActivitySplashContract.Presenter createPresenter() {
        return new ActivitySplashPresenter(this);
    }

    @Override
    public void initView() {
        // The logo is made visible in initView so it shows before the presenter has answered.
        showLogo();
    }

    @Override
    public void initData() {
    }

    @Override
    public void showLogo() {
        binding.topIcon.getRoot().setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showVersion(String version) {
        binding.tvVersion.setText(version);
    }

    @Override
    public void navigateHome() {
        startActivity(MainActivity.createIntent(this));
        close();
    }

    @Override
    public void navigateLogin() {
        startActivity(SignInActivity.createIntent(this));
        close();
    }
}
