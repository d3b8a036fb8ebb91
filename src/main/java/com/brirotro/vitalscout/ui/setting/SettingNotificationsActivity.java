/*
 * Edits stress notification settings: an enable switch, a stress level slider and a time value
 * that can be tapped. Turning the switch on or off shows or hides the detail views and passes the
 * new state to the presenter. Moving the slider updates the level label and the presenter's
 * interval. onViewReady fills the controls from the stored account. Tapping the time value asks
 * the presenter to load settings, which come back through showTime. The toolbar menu triggers
 * save, and showSwitch closes the screen.
 */
package com.brirotro.vitalscout.ui.setting;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import app.account.AccountManager;
import app.databinding.SettingNotificationsBaseBinding;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.SettingNotificationContract;
import com.brirotro.vitalscout.presenter.SettingNotificationPersenter;
import com.xw.repo.BubbleSeekBar;

public class SettingNotificationsActivity extends MVPBaseActivity<SettingNotificationsBaseBinding, SettingNotificationContract.Presenter>
        implements SettingNotificationContract.SettingNotificationView, View.OnClickListener, Toolbar.OnMenuItemClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_notifications;
    }

    @Override
    public SettingNotificationContract.Presenter createPresenter() {
        return new SettingNotificationPersenter(this);
    }

    @Override
    public void initView() {
        binding.toolbar.inflateMenu(R.menu.menu_info);
    }

    @Override
    public void initData() {
        binding.toolbar.setOnMenuItemClickListener(this);

        binding.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The detail views follow the switch, so turning notifications off hides the
                // slider and the time controls together.
                if (isChecked){
                    showDetailViews(SettingNotificationsActivity.this);
                }
                else {
                    hideDetailViews(SettingNotificationsActivity.this);
                }
                presenter.setNotificationEnabled(isChecked);
            }
        });

        binding.seekBarStress.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The label and the presenter get the same integer, so the displayed level always
                // matches the value that will be saved.
                showInterval(progress);
                presenter.setInterval(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        binding.tvTimeNumber.setOnClickListener(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        Account account = AccountManager.loadAccount(this);
        if (account != null) {
            // A stored value of 1 means enabled, and anything else means disabled.
            // CompoundButton.setChecked calls an attached listener only when the state actually
            // changes.
            binding.enableSwitch.setChecked(account.getStressNotification() == 1 ? true : false);
            // The stored stress level sets the slider position. If the slider's listener is
            // already attached, it may also refresh the label and the presenter's interval.
            binding.seekBarStress.setProgress(account.getStressLevel());
            // Detail visibility is set explicitly as well, because setChecked does not notify the
            // listener when the switch already has the stored state.
            if (account.getStressNotification() == 1){
                showDetails();
            }
            else {
                hideDetails();
            }
        }
    }

    @Override
    public void showSwitch() {
        close();
    }

    /**
     * Covers all five detail views. hideDetails must stay in step with this list, or a view would
     * remain visible when notifications are off.
     */
    private void showDetails(){
        binding.tvStressLevel.setVisibility(View.VISIBLE);
        binding.seekBarStress.setVisibility(View.VISIBLE);
        binding.tvMinutes.setVisibility(View.VISIBLE);
        binding.tvTimeNumber.setVisibility(View.VISIBLE);
        binding.tvTimeUnit.setVisibility(View.VISIBLE);
    }

    private void hideDetails(){
        binding.tvStressLevel.setVisibility(View.GONE);
        binding.seekBarStress.setVisibility(View.GONE);
        binding.tvMinutes.setVisibility(View.GONE);
        binding.tvTimeNumber.setVisibility(View.GONE);
        binding.tvTimeUnit.setVisibility(View.GONE);
    }

    /**
     * The static wrappers let the anonymous listener call the private instance methods through an
     * explicit activity reference.
     */
    public static void showDetailViews(SettingNotificationsActivity settingNotificationsActivity) {
        settingNotificationsActivity.showDetails();
    }

    public static void hideDetailViews(SettingNotificationsActivity settingNotificationsActivity) {
        settingNotificationsActivity.hideDetails();
    }

    @Override
    public void showInterval(int progress){
        // The level is placed into a format string resource. For example, a progress of 3 fills
        // that string's argument with 3.
        binding.tvStressLevel.setText(getString(R.string.setting_notifications_level, progress));
    }

    @Override
    public void showTime(String times){
        // Shows the time text passed in, unchanged.
        binding.tvTimeNumber.setText(times);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the time value reacts to clicks. It asks the presenter to load settings.
            case R.id.tvTimeNumber:
                presenter.loadSettings();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        presenter.save();
        return false;
    }
}
