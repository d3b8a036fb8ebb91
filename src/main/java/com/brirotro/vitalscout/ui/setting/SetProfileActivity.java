/*
 * Shows and submits the user's name and gender, either as first-run profile setup or as a later
 * edit, depending on the static MainActivity.needsProfileSetup flag. That flag decides the title,
 * the button labels, whether the Skip button and back arrow show, and whether Back is allowed. The
 * presenter is picked by language when the activity is created. The presenter sends the account to
 * showAccount and reports field errors to the show...Error methods. The two name fields swap roles
 * by language, and onClick reads them back with the same swap. showSaveSuccess clears the flag and
 * closes the screen.
 */
package com.brirotro.vitalscout.ui.setting;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.databinding.ActivitySetProfileBinding;
import app.util.AppConstants;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySetProfileContract;
import com.brirotro.vitalscout.presenter.ActivitySetProfileEnPersenter;
import com.brirotro.vitalscout.presenter.ActivitySetProfileZhPersenter;
import com.brirotro.vitalscout.ui.MainActivity;

public class SetProfileActivity extends MVPBaseActivity<ActivitySetProfileBinding, ActivitySetProfileContract.Presenter> implements ActivitySetProfileContract.ActivitySetProfileView, View.OnClickListener {

    /**
     * Holds "Male", "Female" or "N/A". It starts as "Male", so onViewReady checks rbMale on first
     * display. The radio listener keeps it current, and it is passed as the third argument to
     * submitProfile.
     */
    public String gender = "Male";

    /**
     * The presenter's messages go to separate widgets: the text inputs get them through setError,
     * and the menu rows show them as subtitle text.
     */
    @Override
    public void showNameError(CharSequence error) {
        binding.inputMax.setError(error);
    }

    @Override
    public void showAgeError(CharSequence error) {
        binding.inputMin.setError(error);
    }

    @Override
    public void showHeightError(CharSequence error) {
        binding.menuTop.setSubTitle(error);
    }

    @Override
    public void showWeightError(CharSequence error) {
        binding.menuBottom.setSubTitle(error);
    }

    @Override
    public void showGenderError(CharSequence error) {
        binding.menuExtra.setSubTitle(error);
    }

    @Override
    public void onBackPressed() {
        // While first-run setup is pending, Back does nothing, so the user has to go through
        // Continue or Skip.
        if (!MainActivity.needsProfileSetup) {
            super.onBackPressed();
        }
    }

    @Override
    public ActivitySetProfileContract.Presenter createPresenter() {
        // The presenter is chosen once, from the language at creation time. Later calls reach that
        // same instance, even if the language check would now give a different answer.
        if (AppConstants.isChineseLanguage(this)) {
            return new ActivitySetProfileZhPersenter(this);
        } else {
            return new ActivitySetProfileEnPersenter(this);
        }
    }



    @Override
    public void showAccount(@NonNull Account account) {

        // In Chinese, inputMin shows the last name and inputMax the first name. Otherwise the two
        // are reversed. For example, with first name "Ann" and last name "Lee" in Chinese,
        // inputMin shows "Lee".
        if (AppConstants.isChineseLanguage(this)){
            binding.inputMin.setSubTitle(account.getLastName());
            binding.inputMax.setSubTitle(account.getFirstName());
        }
        else {
            binding.inputMin.setSubTitle(account.getFirstName());
            binding.inputMax.setSubTitle(account.getLastName());
        }

        // If the account holds any other gender string, no check call is made, and the radio group
        // and the gender field keep their current values.
        if ("Male".equals(account.getGender())) {
            binding.radioGroup.check(R.id.rbMale);
        } else if ("Female".equals(account.getGender())) {
            binding.radioGroup.check(R.id.rbFemale);
        } else if ("N/A".equals(account.getGender())) {
            binding.radioGroup.check(R.id.rbOther);
        }
    }

    @Override
    public void showSaveSuccess() {
        // The flag is cleared before closing, so Back and the title behave in edit mode from then
        // on.
        MainActivity.needsProfileSetup = false;
        close();
    }

    @Override
    public void showProgress() {
        // Opens the goals screen without closing this one. The Skip button also ends up here.
        startActivity(new Intent(this, SetGoalsActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_profile;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        if (AppConstants.isChineseLanguage(this)){
            binding.inputMin.setTitle(R.string.last_name);
            binding.inputMax.setTitle(R.string.first_name);
        }
        else {
            binding.inputMin.setTitle(R.string.first_name);
            binding.inputMax.setTitle(R.string.last_name);
        }

        // Restores the radio state from the gender field, which is "Male" unless the listener has
        // already changed it.
        if ("Male".equals(gender)) {
            binding.radioGroup.check(R.id.rbMale);
        } else if ("Female".equals(gender)) {
            binding.radioGroup.check(R.id.rbFemale);
        } else if ("N/A".equals(gender)) {
            binding.radioGroup.check(R.id.rbOther);
        }

        // First-run mode shows "Continue" next to a visible Skip button. Edit mode shows "Save"
        // and removes Skip from the layout.
        if (MainActivity.needsProfileSetup) {
            setTitle(R.string.create_your_profile);
            binding.bottomButton.bt1.setText(R.string.continue_);
            binding.bottomButton.bt2.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.profile_edit_profile);
            binding.bottomButton.bt1.setText(R.string.save);
            binding.bottomButton.bt2.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        binding.menuBottom.setOnClickListener(this);
        binding.menuExtra.setOnClickListener(this);
        binding.menuTop.setOnClickListener(this);
        binding.menuExtra.setOnClickListener(this);
        binding.bottomButton.bt1.setOnClickListener(this);
        binding.bottomButton.bt2.setOnClickListener(this);

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb=(RadioButton)group.findViewById(checkedId);
                // Only the button that has just become checked updates gender. Ids other than the
                // three leave the field unchanged.
                if(rb.isChecked()){
                    if(checkedId==R.id.rbMale){
                        gender = "Male";
                    }else if(checkedId==R.id.rbFemale){
                        gender = "Female";
                    }else if(checkedId==R.id.rbOther){
                        gender = "N/A";
                    }
                }
            }
        });
    }

    @Override
    public void initView() {

        // Hiding the back arrow during first-run setup matches the blocked onBackPressed.
        if (MainActivity.needsProfileSetup) {
            toolbar.setShowBack(false);
        } else {
            toolbar.setShowBack(true);
        }

        // These are the initial labels. onViewReady then sets bt1 to Save in edit mode.
        binding.bottomButton.bt1.setText(R.string.continue_);
        binding.bottomButton.bt2.setText(R.string.skip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on the menu rows are sent to presenter calls by view id: weight loads, height
            // saves and birthday clears.
            case R.id.weight:
                presenter.loadProfile();
                break;
            case R.id.height:
                presenter.saveProfile();
                break;
            case R.id.bt1:
                if (AppConstants.isChineseLanguage(this)){
                    // In both branches the first argument is the first name and the second is the
                    // last name. Using the example above, submitProfile gets "Ann", "Lee", gender.
                    presenter.submitProfile(binding.inputMax.getSubTitle().toString(), binding.inputMin.getSubTitle().toString(), gender);
                }
                else {
                    presenter.submitProfile(binding.inputMin.getSubTitle().toString(), binding.inputMax.getSubTitle().toString(), gender);
                }

                break;
            case R.id.birthday:
                presenter.clearProfile();
                break;
            case R.id.bt2:
                // The second bottom button skips the profile and moves on to the next setup step.
                showProgress();
                break;

        }
    }
}
