package app.repository;

import a.a.b.j_2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.vital.net.callback.DataCallback;
import app.vital.net.callback.ResultCallback;

import com.brirotro.appsdk.model.NoteData;

import java.util.List;

/**
 * Note storage keyed by account and time range, with results delivered through callbacks.
 */
public interface NoteDataSource {

    void saveNote(j_2 tag, @NonNull NoteData note, @Nullable ResultCallback<NoteData> callback);

    void saveNotes(j_2 tag, @NonNull List<NoteData> notes, @Nullable ResultCallback<Integer> callback);

    void deleteNote(j_2 tag, @NonNull NoteData note, @Nullable ResultCallback<Integer> callback);

    void countNotes(j_2 tag, long accountId, long since, long until, @NonNull ResultCallback<Long> callback);

    void getNotes(j_2 tag, long accountId, long since, long until, @NonNull DataCallback<NoteData> callback);

    /**
     * Takes a second range, from and to, in addition to since and until; how the two combine is
     * left to the implementation.
     */
    void getNotesInRange(j_2 tag, long accountId, long since, long until, long from, long to,
                         @NonNull DataCallback<NoteData> callback);
}
