/*
 * Adds a fixed footer row from layout_introduce_bottom to a FlexibleAdapter list. It carries no
 * model. The holder binds IntroduceBottomBinding when it is created, and bindViewHolder does
 * nothing, so the row shows exactly what the layout defines.
 */
package app.adapter;

import android.view.View;

import app.databinding.IntroduceBottomBinding;

import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class IntroduceBottomItem extends AbstractFlexibleItem<IntroduceBottomItem.IntroduceBottomViewHolder> {

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_introduce_bottom;
    }

    @Override
    public IntroduceBottomViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new IntroduceBottomViewHolder(view, adapter);
    }

    /**
     * Nothing to bind, because all of the content is static in the layout, and so a recycled
     * holder needs no reset.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, IntroduceBottomViewHolder holder, int position, List payloads) {

    }

    /**
     * The binding is kept only for access to the layout's views; nothing in this item reads it.
     */
    public class IntroduceBottomViewHolder extends FlexibleViewHolder {

        public IntroduceBottomBinding binding;

        public IntroduceBottomViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            binding = (IntroduceBottomBinding) android.databinding.DataBindingUtil.bind(view);
        }
    }
}
