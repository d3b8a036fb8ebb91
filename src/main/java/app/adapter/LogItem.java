/*
 * Renders one NoteData as a swipeable log row in a FlexibleAdapter list. bindViewHolder shades the
 * divider according to the parity of the row position. It then formats note.getRecordTime() twice
 * through DateFormats, once as a long date and once as a 12-hour time, and shows the note text.
 * The holder returns rootLayout as its front view and valueText as its rear-left view, which
 * FlexibleAdapter's swipe support uses.
 */
package app.adapter;

import android.view.View;

import app.databinding.ItemLogBinding;
import app.util.DateFormats;

import com.brirotro.appsdk.model.NoteData;
import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class LogItem extends AbstractFlexibleItem<LogItem.LogViewHolder> implements IHolder<NoteData> {

    public NoteData note;

    public LogItem(NoteData note) {
        this.note = note;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public NoteData getModel() {
        return note;
    }

    /**
     * Replaces only the model; the row shows the new note after the adapter rebinds it.
     */
    public void setNote(NoteData note) {
        this.note = note;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_log;
    }

    @Override
    public LogViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LogViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LogViewHolder holder, int position, List payloads) {
        // Alternate row backgrounds
        if (position % 2 == 0) {
            holder.binding.divider.setBackgroundResource(R.drawable.shap_log_sync_backgound);
        } else {
            holder.binding.divider.setBackgroundResource(R.drawable.shap_log_unsync_backgound);
        }
        // The same record time is shown twice: the date in timeText and the clock time in
        // unitText.
        holder.binding.timeText.setText(DateFormats.getLongDateFormat().format(note.getRecordTime()));
        holder.binding.unitText.setText(DateFormats.getTime12Format().format(note.getRecordTime()));
        holder.binding.titleText.setText(note.getNoteText());
    }

    public class LogViewHolder extends FlexibleViewHolder {

        public ItemLogBinding binding;

        public LogViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            binding = (ItemLogBinding) android.databinding.DataBindingUtil.bind(view);
        }

        /**
         * Returns valueText as this holder's getRearLeftView() view.
         */
        @Override
        public View getRearLeftView() {
            return binding.valueText;
        }

        /**
         * Returns rootLayout as this holder's getFrontView() view.
         */
        @Override
        public View getFrontView() {
            return binding.rootLayout;
        }
    }
}
