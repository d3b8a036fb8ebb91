package com.brirotro.vitalscout.ui.dashboard;

import android.view.View;

import app.databinding.TutorialBinding;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

/**
 * The app tutorial (content_tutorial): previous/next step through the pager, finish closes it.
 * The pages are set on binding.vp by whoever has the tutorial content; none ship with the app.
 */
public class TutorialActivity extends DataBindBaseActivity<TutorialBinding> implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.content_tutorial;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        binding.ivPre.setOnClickListener(this);
        binding.ivNext.setOnClickListener(this);
        binding.btFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivPre) {
            binding.vp.setCurrentItem(binding.vp.getCurrentItem() - 1);
        } else if (v == binding.ivNext) {
            binding.vp.setCurrentItem(binding.vp.getCurrentItem() + 1);
        } else {
            close();
        }
    }
}
