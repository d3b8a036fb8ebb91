/*
 * Renders one AboutPresenter.InfoItem as a row of a FlexibleAdapter list. The adapter inflates
 * R.layout.item_about, then createViewHolder wraps that view in an AboutViewHolder whose
 * constructor binds the generated ItemAboutBinding. bindViewHolder then copies the item's value
 * and title strings into the two bound text views.
 */
package app.adapter;

import android.view.View;

import app.databinding.ItemAboutBinding;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.presenter.AboutPresenter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * List entry for a single info item; the adapter sees the item through getModel().
 */
public class AboutItem extends AbstractFlexibleItem<AboutItem.AboutViewHolder> implements IHolder<AboutPresenter.InfoItem> {

    /**
     * Read only when the row is bound, so assigning a new item shows up only after the adapter
     * rebinds this row.
     */
    public AboutPresenter.InfoItem item;

    public AboutItem(AboutPresenter.InfoItem item) {
        this.item = item;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public AboutPresenter.InfoItem getModel() {
        return item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_about;
    }

    @Override
    public AboutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new AboutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, AboutViewHolder holder, int position, List payloads) {
        holder.binding.tvTtitle.setText(item.getValue());
        holder.binding.tvMessage.setText(item.getTitle());
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to the item instance that
     * created it.
     */
    public class AboutViewHolder extends FlexibleViewHolder {

        public ItemAboutBinding binding;

        public AboutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // DataBindingUtil.bind attaches the generated binding to the view the adapter already
            // inflated; bindViewHolder reads its views, so it must be set here.
            binding = (ItemAboutBinding) android.databinding.DataBindingUtil.bind(view);
        }
    }
}
