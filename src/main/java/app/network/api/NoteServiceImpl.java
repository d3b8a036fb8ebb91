package app.network.api;

import a.a.b.j_2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.repository.NoteDataSource;
import com.health.core.callback.DataCallback;
import com.health.core.callback.ResultCallback;

import com.brirotro.appsdk.model.NoteData;

import java.util.List;

public class NoteServiceImpl implements NoteDataSource {

    /**
     * Assigned only under the class lock; volatile makes the unlocked check in getInstance safe to
     * read.
     */
    public volatile static NoteServiceImpl instance;
    public Context context;

    public NoteServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton using double-checked locking. It keeps the application context of the first
     * caller only.
     */
    public static NoteServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (NoteServiceImpl.class) {
                if (instance == null) {
                    instance = new NoteServiceImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Every operation below has an empty body, so none of the given callbacks is ever called.
     */
    @Override
    public void getNotesInRange(j_2 lifecycle, long startTime, long endTime, long offset, long sessionTop, long dayTop, @NonNull DataCallback<NoteData> callback) {

    }

    @Override
    public void countNotes(j_2 lifecycle, long startTime, long endTime, long sessionId, @NonNull ResultCallback<Long> callback) {

    }

    @Override
    public void getNotes(j_2 lifecycle, long startTime, long endTime, long sessionId, @NonNull DataCallback<NoteData> callback) {

    }

    @Override
    public void saveNote(j_2 lifecycle, @NonNull NoteData noteData, @Nullable ResultCallback<NoteData> callback) {

    }

    @Override
    public void saveNotes(j_2 lifecycle, @NonNull List<NoteData> list, @Nullable ResultCallback<Integer> callback) {

    }

    @Override
    public void deleteNote(j_2 lifecycle, @NonNull NoteData noteData, @Nullable ResultCallback<Integer> callback) {

    }
}
