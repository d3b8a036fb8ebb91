/*
 * Static information page. initView adds one IntroduceImageItem per IMAGES entry, in array order,
 * and only then attaches the adapter to the list. initData makes the back icon close the page.
 */
package com.brirotro.vitalscout.ui.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.adapter.IntroduceImageItem;
import app.databinding.InformationalBinding;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

import java.util.ArrayList;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Information page opened from the dashboard upload icon (extra "showType"): a list of images, one a row;
 * the back icon closes it.
 */
public class InformationalActivity extends DataBindBaseActivity<InformationalBinding> {

    /**
     * The rows follow this array's order, so adding or reordering drawables here changes the page
     * directly.
     */
    public static final int[] IMAGES = {R.drawable.informational_1, R.drawable.informational_2, R.drawable.informational_3};
    public FlexibleAdapter<IntroduceImageItem> adapter = new FlexibleAdapter<>(new ArrayList<IntroduceImageItem>());

    @Override
    public int getLayoutResId() {
        return R.layout.activity_informational;
    }

    @Override
    public void initView() {
        for (int image : IMAGES) {
            // Inserting at the current count appends, which keeps the rows in IMAGES order.
            adapter.addItem(adapter.getItemCount(), new IntroduceImageItem(image));
        }
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
