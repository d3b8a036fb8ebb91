package app.adapter;

import android.view.View;

import app.databinding.ItemAboutBinding;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.presenter.AboutPresenter;

import d.a.b.c_2;
import d.a.b.h.j_2;
import d.a.c.d_2;

import java.util.List;

/**
 * List entry for a single info item; the adapter sees the item through j().
 */
public class AboutItem extends d.a.b.h.c_2<AboutItem.AboutViewHolder> implements j_2<AboutPresenter.InfoItem> {

    public AboutPresenter.InfoItem item;

    public AboutItem(AboutPresenter.InfoItem item) {
        this.item = item;
    }

    /**
     * Always false, so no two entries ever count as equal, not even an entry compared with itself.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public AboutPresenter.InfoItem j() {
        return item;
    }

    @Override
    public int e() {
        return R.layout.item_about;
    }

    @Override
    public AboutViewHolder a(View view, c_2 adapter) {
        return new AboutViewHolder(view, adapter);
    }

    @Override
    public void a(c_2 adapter, AboutViewHolder holder, int position, List payloads) {
        // The value goes in the title view and the title in the message view.
        holder.binding.tvTtitle.setText(item.getValue());
        holder.binding.tvMessage.setText(item.getTitle());
    }

    public class AboutViewHolder extends d_2 {

        public ItemAboutBinding binding;

        public AboutViewHolder(View view, c_2 adapter) {
            super(view, adapter);
            // The binding is taken from the view that was passed in, so the layout has to be
            // item_about.
            binding = (ItemAboutBinding) a.b.f_2.a(view);
        }
    }
}
