/*
 * Process-wide note repository, created once with the application context. Saving, deleting and
 * listing notes each hand their request and callback to a local store from NoteDao over the shared
 * DbManager. Outcomes therefore reach the caller as that store reports them, with no remote step
 * in between.
 */
package app.repository;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.base.callback.DataCallback;
import app.base.callback.ResultCallback;
import app.account.data.NoteDao;
import app.network.api.NoteServiceImpl;

import com.brirotro.appsdk.data.DbManager;
import com.brirotro.appsdk.model.NoteData;

import java.util.List;

/**
 * <p>
 * <p>
 * {@link NoteRepository} 暂时只返回本地存储的数据.
 * </p>
 */

public class NoteRepository implements NoteDataSource {

    /**
     * Local note store, the only target of the forwarding methods below.
     */
    public final NoteDataSource localSource;

    public final NoteDataSource remoteSource;

    public static volatile NoteRepository instance;

    public NoteRepository(Context context) {
        localSource = NoteDao.getInstance(context, DbManager.getInstance(context));
        remoteSource = NoteServiceImpl.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile instance: the unlocked check skips the monitor once
     * the instance is set, and the locked check prevents a second construction. The first caller's
     * context is kept.
     */
    public static NoteRepository getInstance(Context context) {
        if (null == instance) {
            synchronized (NoteRepository.class) {
                if (null == instance) {
                    instance = new NoteRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void saveNote(LifecycleOwner tag, @NonNull NoteData note, @Nullable ResultCallback<NoteData> callback) {
        // A null callback is passed through as is, so any null handling is up to the store.
        localSource.saveNote(tag, note, callback);
    }

    @Override
    public void saveNotes(LifecycleOwner tag, @NonNull List<NoteData> notes, @Nullable ResultCallback<Integer> callback) {

    }

    @Override
    public void deleteNote(LifecycleOwner tag, @NonNull NoteData note, @Nullable ResultCallback<Integer> callback) {
        // The deletion result arrives from the store as an Integer.
        localSource.deleteNote(tag, note, callback);
    }

    @Override
    public void countNotes(LifecycleOwner tag, long accountId, long since, long until, @NonNull ResultCallback<Long> callback) {

    }

    @Override
    public void getNotes(LifecycleOwner tag, long accountId, long since, long until, @NonNull DataCallback<NoteData> callback) {
        localSource.getNotes(tag, accountId, since, until, callback);
    }

    @Override
    public void getNotesInRange(LifecycleOwner tag, long accountId, long since, long until, long from, long to, @NonNull DataCallback<NoteData> callback) {
        localSource.getNotesInRange(null, accountId, since, until, from, to, callback);
    }
}
