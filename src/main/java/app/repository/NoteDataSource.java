/*
 * Contract for storing, deleting, counting and listing an account's notes, each reporting through
 * a ResultCallback or DataCallback.
 */
package app.repository;

import android.arch.lifecycle.LifecycleOwner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.base.callback.DataCallback;
import app.base.callback.ResultCallback;

import com.brirotro.appsdk.model.NoteData;

import java.util.List;

public interface NoteDataSource {

    void saveNote(LifecycleOwner tag, @NonNull NoteData note, @Nullable ResultCallback<NoteData> callback);

    void saveNotes(LifecycleOwner tag, @NonNull List<NoteData> notes, @Nullable ResultCallback<Integer> callback);

    void deleteNote(LifecycleOwner tag, @NonNull NoteData note, @Nullable ResultCallback<Integer> callback);

    /**
     * The count comes back as a Long through the callback, not as a return value.
     */
    void countNotes(LifecycleOwner tag, long accountId, long since, long until, @NonNull ResultCallback<Long> callback);

    void getNotes(LifecycleOwner tag, long accountId, long since, long until, @NonNull DataCallback<NoteData> callback);

    /**
     * Carries both a since/until window and a from/to pair; NoteRepository forwards all four
     * values unchanged to the local store.
     */
    void getNotesInRange(LifecycleOwner tag, long accountId, long since, long until, long from, long to,
                         @NonNull DataCallback<NoteData> callback);
}
