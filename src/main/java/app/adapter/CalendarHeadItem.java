package app.adapter;

import android.view.View;

import app.databinding.CalendarDayHeadBinding;

import com.brirotro.vitalscout.R;

import d.a.b.c_2;
import d.a.b.h.j_2;
import d.a.c.d_2;

import java.util.List;

/**
 * List entry for a header label string.
 */
public class CalendarHeadItem extends d.a.b.h.c_2<CalendarHeadItem.CalendarHeadViewHolder>
        implements j_2<String> {

    public String text;

    public CalendarHeadItem(String text) {
        this.text = text;
    }

    /**
     * Always false, so no two headers ever count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public String j() {
        return text;
    }

    @Override
    public int e() {
        return R.layout.item_calendar_day_head;
    }

    @Override
    public CalendarHeadViewHolder a(View view, c_2 adapter) {
        return new CalendarHeadViewHolder(view, adapter);
    }

    @Override
    public void a(c_2 adapter, CalendarHeadViewHolder holder, int position, List payloads) {
        // String.valueOf turns a null text into the word "null" instead of throwing.
        holder.binding.tv.setText(String.valueOf(text));
    }

    public class CalendarHeadViewHolder extends d_2 {

        public CalendarDayHeadBinding binding;

        public CalendarHeadViewHolder(View view, c_2 adapter) {
            super(view, adapter);
            // Cast is valid only when the view was inflated from item_calendar_day_head.
            binding = (CalendarDayHeadBinding) a.b.f_2.a(view);
        }
    }
}
