/*
 * Draws one CalendarDay as a cell in a FlexibleAdapter calendar. createViewHolder wraps the
 * inflated item_calendar_day view in a holder that binds CalendarDayBinding. bindViewHolder then
 * writes the day-of-month number, picks a black or light grey text color from isTodayMonth(), and
 * toggles the data marker's visibility.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.databinding.CalendarDayBinding;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.model.CalendarDay;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * List entry for one calendar day; the adapter sees the day through getModel().
 */
public class CalendarDayItem extends AbstractFlexibleItem<CalendarDayItem.CalendarDayViewHolder>
        implements IHolder<CalendarDay> {

    public CalendarDay day;

    public CalendarDayItem(CalendarDay day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public CalendarDay getModel() {
        return day;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_calendar_day;
    }

    @Override
    public CalendarDayViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new CalendarDayViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, CalendarDayViewHolder holder, int position, List payloads) {
        // ContextCompat.getColor needs a Context to resolve the color resources, and the bound
        // view supplies it.
        Context context = holder.itemView.getContext();

        // Converting to a String keeps setText from choosing its int overload, which treats an int
        // as a string resource id.
        holder.binding.tv.setText(String.valueOf(day.getDayOfMonth()));
        // Both branches set a color, so a recycled holder never keeps the color of the day it
        // showed before.
        if (day.isTodayMonth()) {
            holder.binding.tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.binding.tv.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
        }

        // Marker shown only on days that have recorded data
        if (day.isHaveData()) {
            holder.binding.iv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's layout space, so the cell keeps the
            // same size with or without data.
            holder.binding.iv.setVisibility(View.INVISIBLE);
        }
    }

    public class CalendarDayViewHolder extends FlexibleViewHolder {

        public CalendarDayBinding binding;

        public CalendarDayViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            binding = (CalendarDayBinding) android.databinding.DataBindingUtil.bind(view);
        }
    }
}
