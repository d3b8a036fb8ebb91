package app.adapter;

import android.view.View;

import app.databinding.ItemLogBinding;
import app.util.DateFormats;

import com.brirotro.appsdk.model.NoteData;
import com.brirotro.vitalscout.R;

import d.a.b.c_2;
import d.a.b.h.j_2;
import d.a.c.d_2;

import java.util.List;

/**
 * List entry for one note; the note can be replaced through setNote.
 */
public class LogItem extends d.a.b.h.c_2<LogItem.LogViewHolder> implements j_2<NoteData> {

    public NoteData note;

    public LogItem(NoteData note) {
        this.note = note;
    }

    /**
     * Always false, so no two notes ever count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public NoteData j() {
        return note;
    }

    public void setNote(NoteData note) {
        this.note = note;
    }

    @Override
    public int e() {
        return R.layout.item_log;
    }

    @Override
    public LogViewHolder a(View view, c_2 adapter) {
        return new LogViewHolder(view, adapter);
    }

    /**
     * Every field is set on each bind, because holders get recycled.
     */
    @Override
    public void a(c_2 adapter, LogViewHolder holder, int position, List payloads) {
        // Alternate row backgrounds
        if (position % 2 == 0) {
            holder.binding.divider.setBackgroundResource(R.drawable.shap_log_sync_backgound);
        } else {
            holder.binding.divider.setBackgroundResource(R.drawable.shap_log_unsync_backgound);
        }
        // The same record time is shown twice, once as a long date and once as a 12-hour clock
        // time.
        holder.binding.timeText.setText(DateFormats.getLongDateFormat().format(note.getRecordTime()));
        holder.binding.unitText.setText(DateFormats.getTime12Format().format(note.getRecordTime()));
        holder.binding.titleText.setText(note.getNoteText());
    }

    public class LogViewHolder extends d_2 {

        public ItemLogBinding binding;

        public LogViewHolder(View view, c_2 adapter) {
            super(view, adapter);
            binding = (ItemLogBinding) a.b.f_2.a(view);
        }

        /**
         * Returns valueText as this holder's c() view.
         */
        @Override
        public View c() {
            return binding.valueText;
        }

        /**
         * Returns rootLayout as this holder's d() view.
         */
        @Override
        public View d() {
            return binding.rootLayout;
        }
    }
}
