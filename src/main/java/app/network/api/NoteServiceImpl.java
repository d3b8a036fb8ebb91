/*
 * Provides a process-wide NoteDataSource bound to the application context. The object is created
 * lazily by getInstance with double-checked locking over a volatile field. All callers of
 * getInstance therefore share one instance, and the stored context is derived from the caller that
 * created it.
 */
package app.network.api;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.repository.NoteDataSource;
import app.base.callback.DataCallback;
import app.base.callback.ResultCallback;

import com.brirotro.appsdk.model.NoteData;

import java.util.List;

public class NoteServiceImpl implements NoteDataSource {

    /**
     * volatile so that a thread reading it outside the lock never sees a partly constructed
     * object.
     */
    public volatile static NoteServiceImpl instance;
    public Context context;

    /**
     * Public, so it can also be built directly with any context, apart from the shared instance.
     */
    public NoteServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * The first null test avoids locking once the instance exists, and the second, under the class
     * monitor, keeps two racing first callers from creating two instances. Calls made after
     * creation do not use their context argument.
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

    @Override
    public void getNotesInRange(LifecycleOwner lifecycle, long startTime, long endTime, long offset, long sessionTop, long dayTop, @NonNull DataCallback<NoteData> callback) {

    }

    @Override
    public void countNotes(LifecycleOwner lifecycle, long startTime, long endTime, long sessionId, @NonNull ResultCallback<Long> callback) {

    }

    @Override
    public void getNotes(LifecycleOwner lifecycle, long startTime, long endTime, long sessionId, @NonNull DataCallback<NoteData> callback) {

    }

    @Override
    public void saveNote(LifecycleOwner lifecycle, @NonNull NoteData noteData, @Nullable ResultCallback<NoteData> callback) {

    }

    @Override
    public void saveNotes(LifecycleOwner lifecycle, @NonNull List<NoteData> list, @Nullable ResultCallback<Integer> callback) {

    }

    @Override
    public void deleteNote(LifecycleOwner lifecycle, @NonNull NoteData noteData, @Nullable ResultCallback<Integer> callback) {

    }
}
