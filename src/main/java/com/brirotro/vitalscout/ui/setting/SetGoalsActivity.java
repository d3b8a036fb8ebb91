/*
 * Goal screen whose labels and back behaviour depend on MainActivity.needsProfileSetup, read in
 * initView and onBackPressed. Each of the two rows and two buttons calls one presenter method. The
 * presenter answers with showActiveMinutes and showSteps, which fill the row subtitles. It leaves
 * through showSaved, which starts ScanStartActivity and closes, or through showGoalPicker, which
 * only closes.
 */
package com.brirotro.vitalscout.ui.setting;

import android.content.Intent;
import android.view.View;

import app.databinding.ActivitySetGoalsBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySetGoalsContract;
import com.brirotro.vitalscout.presenter.ActivitySetGoalsPersenter;
import com.brirotro.vitalscout.ui.MainActivity;
import com.brirotro.vitalscout.ui.pair.ScanStartActivity;

/**
 * Daily goals: active minutes (first row) and calories (second row), each picked on a wheel. In
 * the first-run chain it follows SetProfileActivity with Continue and Skip and leads to pairing;
 * otherwise Save syncs and closes. Optional extra "account".
 */
public class SetGoalsActivity extends MVPBaseActivity<ActivitySetGoalsBinding, ActivitySetGoalsContract.Presenter> implements ActivitySetGoalsContract.ActivitySetGoalsView, View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_goals;
    }

    @Override
    public ActivitySetGoalsContract.Presenter createPresenter() {
        return new ActivitySetGoalsPersenter(this);
    }

    @Override
    public void initView() {
        binding.firstMenu.setTitle(R.string.goal_active_minutes);
        binding.secondMenu.setTitle(R.string.goal_calories);
        binding.actionText.setText(R.string.set_your_goals);
        // The flag is read once here, so the labels do not follow a later change to it.
        if (MainActivity.needsProfileSetup) {
            // The back arrow is hidden for the first run, matching onBackPressed, which ignores
            // back while the flag is set.
            toolbar.setShowBack(false);
            setTitle(R.string.set_your_goals);
            binding.topIcon.bt1.setText(R.string.continue_);
            binding.topIcon.bt2.setText(R.string.skip);
        } else {
            setTitle(R.string.edit_goals);
            binding.topIcon.bt1.setText(R.string.save);
            // bt2 keeps its click listener but cannot be tapped while gone, so only bt1 acts when
            // editing.
            binding.topIcon.bt2.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        binding.firstMenu.setOnClickListener(this);
        binding.secondMenu.setOnClickListener(this);
        binding.topIcon.bt1.setOnClickListener(this);
        binding.topIcon.bt2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.firstMenu) {
            presenter.resetGoals();
        } else if (v == binding.secondMenu) {
            presenter.saveGoals();
        } else if (v == binding.topIcon.bt1) {
            presenter.loadGoals();
        } else if (v == binding.topIcon.bt2) {
            presenter.selectGoal();
        }
    }

    @Override
    public void showActiveMinutes(String goal) {
        binding.firstMenu.setSubTitle(goal);
    }

    /**
     * The calorie goal.
     */
    @Override
    public void showSteps(String goal) {
        binding.secondMenu.setSubTitle(goal);
    }

    /**
     * First run: on to pairing.
     */
    @Override
    public void showSaved() {
        startActivity(new Intent(this, ScanStartActivity.class));
        close();
    }

    /**
     * Editing: the goals are saved, back to the profile.
     */
    @Override
    public void showGoalPicker() {
        close();
    }

    @Override
    public void onBackPressed() {
        // While the first-run flag is set, back does nothing, so this screen can be left only
        // through a presenter callback.
        if (!MainActivity.needsProfileSetup) {
            super.onBackPressed();
        }
    }
}
