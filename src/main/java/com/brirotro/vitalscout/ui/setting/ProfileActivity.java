/*
 * Shows what the presenter reports for the account and routes three buttons. Profile editing opens
 * SetProfileActivity, and goal editing opens SetGoalsActivity with the account loaded by
 * AccountManager. The sign-out button calls presenter.saveProfile. The activity listens for
 * LoginState events from initData until onDestroy and, on UNLOGIN, opens sign-in and closes
 * itself.
 */
package com.brirotro.vitalscout.ui.setting;

import android.content.Intent;
import android.view.View;

import app.account.AccountManager;
import app.account.LoginState;
import app.databinding.ProfileBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivityProfileContract;
import com.brirotro.vitalscout.presenter.ActivityProfilePersenter;
import com.brirotro.vitalscout.ui.login.SignInActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The signed-in profile: name and measurements, links to edit the profile and the goals, and
 * sign out (the presenter's saveProfile). Signing out (LoginState.UNLOGIN) returns to sign-in.
 */
public class ProfileActivity extends MVPBaseActivity<ProfileBinding, ActivityProfileContract.Presenter> implements ActivityProfileContract.ActivityProfileView, View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public ActivityProfileContract.Presenter createPresenter() {
        return new ActivityProfilePersenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.string.my_profile);
        binding.editProfile.setText(R.string.profile_edit_profile);
        binding.editGoals.setText(R.string.edit_goals);
        binding.btSignOut.setText(R.string.dialog_sign_out_title);
    }

    @Override
    public void initData() {
        binding.editProfile.setOnClickListener(this);
        binding.editGoals.setOnClickListener(this);
        binding.btSignOut.setOnClickListener(this);
        // Paired with the unregister in onDestroy; until then EventBus holds a reference to this
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so starting an activity here is
     * allowed wherever the event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginState(LoginState state) {
        // Any other login state is ignored.
        if (state == LoginState.UNLOGIN) {
            startActivity(SignInActivity.createIntent(this));
            close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.editProfile) {
            startActivity(new Intent(this, SetProfileActivity.class));
        } else if (v == binding.editGoals) {
            // The account goes under "account", the optional extra SetGoalsActivity takes.
            startActivity(new Intent(this, SetGoalsActivity.class).putExtra("account", AccountManager.loadAccount(this)));
        } else if (v == binding.btSignOut) {
            presenter.saveProfile();
        }
    }

    /**
     * The presenter passes the measurements here.
     */
    @Override
    public void showName(String name) {
        // The value goes to tvProfile.
        binding.tvProfile.setText(name);
    }

    /**
     * The presenter passes the name here.
     */
    @Override
    public void showWeight(String weight) {
        // The value goes to tvName.
        binding.tvName.setText(weight);
    }
}
