/*
 * Renders one string as a header cell of a FlexibleAdapter calendar, using the
 * item_calendar_day_head layout. createViewHolder wraps the view in a CalendarHeadViewHolder,
 * whose constructor binds CalendarDayHeadBinding. bindViewHolder then writes the stored text into
 * that binding's text view.
 */
package app.adapter;

import android.view.View;

import app.databinding.CalendarDayHeadBinding;

import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CalendarHeadItem extends AbstractFlexibleItem<CalendarHeadItem.CalendarHeadViewHolder>
        implements IHolder<String> {

    /**
     * Label text, read at bind time and also returned as the model.
     */
    public String text;

    public CalendarHeadItem(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public String getModel() {
        return text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_calendar_day_head;
    }

    @Override
    public CalendarHeadViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new CalendarHeadViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, CalendarHeadViewHolder holder, int position, List payloads) {
        // String.valueOf turns a null text into the string "null" rather than passing null on to
        // setText.
        holder.binding.tv.setText(String.valueOf(text));
    }

    public class CalendarHeadViewHolder extends FlexibleViewHolder {

        public CalendarDayHeadBinding binding;

        public CalendarHeadViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Binds the generated binding once per holder, so later rebinds only set text.
            binding = (CalendarDayHeadBinding) android.databinding.DataBindingUtil.bind(view);
        }
    }
}
