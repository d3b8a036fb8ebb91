/*
 * Handles the result of deleting one note from a NoteListFragment. On success it removes the
 * stored row position from the fragment's adapter, refreshes the list and posts a NoteRecord built
 * from the deleted note to EventBus. Errors are ignored. The adapter changes and the post run on
 * the main thread.
 */
package app.note;

import android.support.annotation.Nullable;

import app.adapter.LogItem;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.model.NoteRecord;
import app.threads.AppExecutors;

import org.greenrobot.eventbus.EventBus;

public class DeleteNoteCallback implements ResultCallback<Integer> {

    /**
     * The position is the one captured at long-press time and is used as is.
     */
    public final int position;
    public final LogItem note;
    public final NoteListFragment fragment;

    public DeleteNoteCallback(NoteListFragment fragment, int position, LogItem note) {
        this.fragment = fragment;
        this.position = position;
        this.note = note;
    }

    @Override
    public void onSuccess(@Nullable Integer e) {
        AppExecutors.mainThread().execute(() -> {
            NoteListFragment.adapterOf(fragment).removeItem(position);
            NoteListFragment.listAdapterOf(fragment).notifyDataSetChanged();
            //noinspection ConstantConditions
            EventBus.getDefault().post(new NoteRecord(note.getModel()));
        });
    }

    @Override
    public void onError(ApiError e) {
    }
}
