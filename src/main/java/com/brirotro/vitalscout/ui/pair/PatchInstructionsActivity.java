/*
 * Steps through a paged set of patch instruction images and texts chosen by a type from the intent
 * extras. View and apply share the applying set with different titles, while remove uses the
 * removing set. The next button and swipes both move currentPage, and the page listener keeps the
 * tip text and the next/finish label in step. Finishing goes through close, which returns to the
 * main screen and, during first-time setup, also opens the tutorial.
 */
package com.brirotro.vitalscout.ui.pair;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.databinding.ActivityPatchInstructionsBinding;
import app.ui.pager.GifPagerAdapter;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.ui.MainActivity;
import com.brirotro.vitalscout.ui.dashboard.TutorialActivity;

/**
 * <p>
 * 使用方法：
 * PatchInstructionsActivity.newIntent(Context, Type)
 * 如果Type不填默认既不是view 也不是remove，
 * 那么就为apply
 * <p>
 * 如果是{@link #TYPE_VIEW} 就显示 onclick -> 进入Dashboard
 */
public class PatchInstructionsActivity extends DataBindBaseActivity<ActivityPatchInstructionsBinding> implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final int TYPE_VIEW = 1;
    public static final int TYPE_APPLY = 2;
    public static final int TYPE_REMOVE = 3;
    public static final String TYPE_KEY = "type";
    public int currentPage = 0;
    public String[] instructionTexts;
    public Drawable[] instructionIcons;
    public int type;

    /**
     * Builds the launching intent; pass TYPE_VIEW, TYPE_APPLY or TYPE_REMOVE as the type.
     */
    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, PatchInstructionsActivity.class);
        intent.putExtra(TYPE_KEY, type);
        return intent;
    }

    @Override
    public void onViewReady() {
        // Stays null for any other type, and then no pager adapter or indicator is set up.
        TypedArray instructionUris = null;
        if (type == TYPE_VIEW || type == TYPE_APPLY) {
            if (type == TYPE_VIEW) {
                setTitle(R.string.patch_instruction_title);
            } else if (type == TYPE_APPLY) {
                setTitle(R.string.appling_the_patch_title);
            }
            instructionUris = getResources().obtainTypedArray(R.array.instruction_applying_ico);
            instructionTexts = getResources().getStringArray(R.array.instruction_appaying_text);
        } else if (type == TYPE_REMOVE) {
            setTitle(R.string.removing_the_patch_title);
            instructionUris = getResources().obtainTypedArray(R.array.instruction_removing_ico);
            instructionTexts = getResources().getStringArray(R.array.instruction_removing_text);
        }
        if (instructionUris != null) {
            //load the instruction icons
            instructionIcons = new Drawable[instructionUris.length()];
            for (int i = 0; i < instructionUris.length(); i++) {
                instructionIcons[i] = instructionUris.getDrawable(i);
            }
            instructionUris.recycle();

            binding.viewPager.setAdapter(new GifPagerAdapter(this, instructionIcons));
            binding.indicator.setViewPager(binding.viewPager);

        }
        // Shows the first text before any page event fires. This needs instructionTexts to have
        // been filled by one of the branches above.
        binding.tvTip.setText(instructionTexts[0]);
    }

    @Override
    public void initData() {
        binding.btNext.setOnClickListener(this);
        binding.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // With 4 texts, a click on pages 0 to 2 moves to the next page, and a click on page 3
        // closes.
        if (currentPage < instructionTexts.length - 1) {
            currentPage++;
            // Changing the item fires onPageSelected, which updates the tip and the button label.
            binding.viewPager.setCurrentItem(currentPage);
        } else {
            close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the click counter in step when the user swipes instead of pressing next.
        currentPage = position;
        binding.tvTip.setText(instructionTexts[position]);
        // The last page is judged by the icon count, so the icon and text arrays are expected to
        // be the same length.
        if (position == instructionIcons.length - 1) {//结束
            binding.btNext.setText(R.string.finish);
        } else {//下一个
            binding.btNext.setText(R.string.next);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void handleExtras(@NonNull Bundle extra) {
        // TYPE_APPLY is the default when no type extra is present.
        type = extra.getInt(TYPE_KEY, TYPE_APPLY);
    }

    @Override
    public void close() {
        // super.close is not called here; the CLEAR_TOP launch of the main screen is what removes
        // this screen from above it.
        Intent intent = MainActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        // The tutorial starts after the main screen so it lands on top of it. false is stored
        // under "showTutorial" in the default shared preferences.
        if (MainActivity.needsProfileSetup) {
            startActivity(new Intent(this, TutorialActivity.class));

            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("showTutorial", false)
                    .apply();
        }
        // Cleared in every case, which ends the first-time setup flow.
        MainActivity.needsProfileSetup = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_patch_instructions;
    }

    @Override
    public void initView() {
    }
}
