package app.adapter;

import android.view.View;

import app.databinding.IntroduceBottomBinding;

import com.brirotro.vitalscout.R;

import d.a.b.c_2;
import d.a.c.d_2;

import java.util.List;

/**
 * Static footer entry; binding writes nothing because the layout has no data.
 */
public class IntroduceBottomItem extends d.a.b.h.c_2<IntroduceBottomItem.IntroduceBottomViewHolder> {

    /**
     * Always false, so no two footers ever count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int e() {
        return R.layout.layout_introduce_bottom;
    }

    @Override
    public IntroduceBottomViewHolder a(View view, c_2 adapter) {
        return new IntroduceBottomViewHolder(view, adapter);
    }

    /**
     * Left empty on purpose; the layout needs no data.
     */
    @Override
    public void a(c_2 adapter, IntroduceBottomViewHolder holder, int position, List payloads) {

    }

    public class IntroduceBottomViewHolder extends d_2 {

        public IntroduceBottomBinding binding;

        public IntroduceBottomViewHolder(View view, c_2 adapter) {
            super(view, adapter);
            binding = (IntroduceBottomBinding) a.b.f_2.a(view);
        }
    }
}
