/*
 * Builds the tutorial pages from the drawables of tutorial_ico, hands them to a GifPagerAdapter
 * and keeps the index label in step with the pager. initView sets up the pager and the label.
 * initData routes the three buttons to one onClick, which moves the pager or closes the screen.
 */
package com.brirotro.vitalscout.ui.dashboard;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.databinding.TutorialBinding;
import app.ui.pager.GifPagerAdapter;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

/**
 * The app tutorial (content_tutorial): one image a page (array tutorial_ico), previous/next step
 * through the pager, tvIndex shows the page as "n / N", finish closes it.
 */
public class TutorialActivity extends DataBindBaseActivity<TutorialBinding> implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.content_tutorial;
    }

    @Override
    public void initView() {
        // The drawables are copied out first, because the TypedArray must be recycled and is not
        // read again afterwards.
        TypedArray icons = getResources().obtainTypedArray(R.array.tutorial_ico);
        final Drawable[] pages = new Drawable[icons.length()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = icons.getDrawable(i);
        }
        icons.recycle();
        binding.vp.setAdapter(new GifPagerAdapter(this, pages));
        // Set by hand, because onPageSelected does not fire for the page shown first; with 4
        // images it reads "1 / 4".
        binding.tvIndex.setText(getString(R.string.tutorial_index, 1, pages.length));
        binding.vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pages shows "3 / 5".
                binding.tvIndex.setText(getString(R.string.tutorial_index, position + 1, pages.length));
            }
        });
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
            // ViewPager clamps out-of-range items, so previous on the first page and next on the
            // last page leave the pager where it is.
            binding.vp.setCurrentItem(binding.vp.getCurrentItem() - 1);
        } else if (v == binding.ivNext) {
            binding.vp.setCurrentItem(binding.vp.getCurrentItem() + 1);
        } else {
            // Only btFinish reaches this branch, as it is the one other registered view.
            close();
        }
    }
}
