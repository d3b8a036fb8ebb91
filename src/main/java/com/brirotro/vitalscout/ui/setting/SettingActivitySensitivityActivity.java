/*
 * Lets the user choose one of three activity sensitivity levels and save the choice. onViewReady
 * reads the stored level from the account and checks the matching radio button. Each selection is
 * passed to the presenter as 0, 1 or 2. A tap on the toolbar menu asks the presenter to save, and
 * showSensitivity closes the screen.
 */
package com.brirotro.vitalscout.ui.setting;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioGroup;

import app.account.AccountManager;
import app.databinding.SensitivityBinding;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.SettingActivitySensitivityContract;
import com.brirotro.vitalscout.presenter.SettingActivitySensitivityPersenter;

public class SettingActivitySensitivityActivity extends MVPBaseActivity<SensitivityBinding, SettingActivitySensitivityContract.Presenter>
        implements SettingActivitySensitivityContract.SettingSensitivityView, Toolbar.OnMenuItemClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_activity_sensitivity;
    }

    @Override
    public SettingActivitySensitivityContract.Presenter createPresenter() {
        return new SettingActivitySensitivityPersenter(this);
    }

    @Override
    public void initView() {
        // The toolbar menu item inflated here acts as the save action handled in onMenuItemClick.
        binding.titleBar.inflateMenu(R.menu.menu_info);

    }

    @Override
    public void initData() {
        binding.titleBar.setOnMenuItemClickListener(this);

        binding.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to levels in order: rb1 is 0, rb2 is 1 and rb3 is 2. onViewReady
                // uses the reverse of this mapping.
                if (checkedId == R.id.rb1){
                    presenter.setSensitivity(0);
                }
                else if (checkedId == R.id.rb2){
                    presenter.setSensitivity(1);
                }
                else if (checkedId == R.id.rb3){
                    presenter.setSensitivity(2);
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        Account account = AccountManager.loadAccount(this);
        // With no stored account, or a sensitivity outside 0 to 2, no button is checked.
        // RadioGroup.check notifies any change listener already attached, so the presenter may
        // receive the stored level as it loads.
        if (account != null) {

            if (account.getActivitySensitivity() == 0){
                binding.optionGroup.check(R.id.rb1);
            }
            else if (account.getActivitySensitivity() == 1){
                binding.optionGroup.check(R.id.rb2);
            }
            else if (account.getActivitySensitivity() == 2){
                binding.optionGroup.check(R.id.rb3);
            }

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        presenter.save();
        // Returning false leaves the menu event unhandled at this level. Saving has already been
        // requested.
        return false;
    }


    @Override
    public void showSensitivity() {

        close();
    }
}
