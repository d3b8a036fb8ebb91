/*
 * Reads and writes NoteData rows through an ORMLite helper for NoteDataSource, using one lazily
 * created shared instance. Each method that does work submits a task to AppExecutors. That task
 * builds an ORMLite query or write, filters by accountId and an inclusive recordTime window where
 * relevant, and reports the result or an ApiError through the callback. getNotes and
 * getNotesInRange use the same newest-first order, so pages taken by the second line up with the
 * full list returned by the first.
 */
package app.account.data;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.threads.AppExecutors;
import app.base.error.ApiError;
import app.base.callback.DataCallback;
import app.base.callback.ResultCallback;
import app.repository.NoteDataSource;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirotro.appsdk.data.DbManager;
import com.brirotro.appsdk.model.NoteData;
import com.brirotro.baselibrary.base.BaseOrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.List;

public class NoteDao implements NoteDataSource {

    /**
     * Volatile, so a thread reading the shared instance sees it fully constructed.
     */
    public static volatile NoteDao           instance;
    public                 Context           context;
    public                 BaseOrmLiteSqliteOpenHelper helper;

    public NoteDao(Context context,
                   @NonNull BaseOrmLiteSqliteOpenHelper databaseManager) {
        this.context = context;
        this.helper = databaseManager;
    }

    /**
     * Static synchronized, so callers serialize on NoteDao.class and the inner block re-enters the
     * monitor already held. The first successful call fixes the helper, which comes from DbManager
     * in this overload.
     */
    public static synchronized NoteDao getInstance(Context context) {
        if (instance == null) {
            synchronized (NoteDao.class) {
                if (instance == null) {
                    instance = new NoteDao(context.getApplicationContext(),
                            DbManager.getInstance(context));
                }
            }
        }

        return instance;
    }

    /**
     * Uses the caller's helper only if no instance exists yet; otherwise it returns the existing
     * instance and ignores the argument.
     */
    public static synchronized NoteDao getInstance(Context context, @NonNull
            BaseOrmLiteSqliteOpenHelper databaseManager) {
        if (instance == null) {
            synchronized (NoteDao.class) {
                if (instance == null) {
                    instance = new NoteDao(context.getApplicationContext(), databaseManager);
                }
            }
        }

        return instance;
    }

    @Override
    public void saveNotes(LifecycleOwner owner, @NonNull
            List<NoteData> noteDataList, @Nullable ResultCallback<Integer> callback) {
    }

    @Override
    public void countNotes(LifecycleOwner owner,
                           long accountId,
                           long startRecordTime,
                           long endRecordTime,
                           @NonNull ResultCallback<Long> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                // Counts the account's rows whose recordTime lies in the window. SQL BETWEEN
                // includes both ends, so with a window of 1000..2000, notes stamped exactly 1000
                // or 2000 are counted.
                QueryBuilder queryBuilder =
                        helper.getDao(NoteData.class).queryBuilder();
                Where<NoteData, Long> where = queryBuilder.where();
                where.and(where.eq("accountId", accountId),
                        where.between("recordTime", startRecordTime, endRecordTime));
                // countOf runs a COUNT query, so the matching rows are never loaded into objects.
                long count = where.countOf();
                callback.onSuccess(count);
            } catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void getNotes(LifecycleOwner owner,
                         long accountId, long startTime, long endTime,
                         @NonNull DataCallback<NoteData> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                // Sorts newest first. uuid descending breaks ties between notes with the same
                // recordTime, so the order stays the same from one call to the next.
                QueryBuilder queryBuilder =
                        helper.getDao(NoteData.class).queryBuilder()
                                .orderByRaw(String.format("%s desc,%s desc", "recordTime", "uuid"));

                // The no-argument and() joins the clause before it with the clause after it, which
                // gives accountId = ? AND recordTime BETWEEN ? AND ?.
                Where<NoteData, Long> where = queryBuilder.where();
                where.eq("accountId", accountId);
                where.and();
                where.between("recordTime", startTime, endTime);

                List<NoteData> resultList = where.query();
                callback.onSuccess(resultList);
            } catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void getNotesInRange(LifecycleOwner owner,
                                long accountId,
                                long startTime,
                                long endTime,
                                long offset,
                                long limit,
                                @NonNull DataCallback<NoteData> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                // limit and offset apply after ordering: offset 20 with limit 10 returns the 21st
                // to 30th newest matching notes. The uuid tie-break keeps notes with equal
                // recordTime from shifting between pages.
                QueryBuilder queryBuilder =
                        helper.getDao(NoteData.class).queryBuilder()
                        .orderByRaw(String.format("%s desc,%s desc", "recordTime", "uuid"))
                        .limit(limit)
                        .offset(offset);
                Where<NoteData, Long> where = queryBuilder.where();
                where.eq("accountId", accountId);
                where.and();
                where.between("recordTime", startTime, endTime);

                List<NoteData> resultList = where.query();
                callback.onSuccess(resultList);
            }catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void saveNote(LifecycleOwner owner,@NonNull NoteData noteData,
                         @Nullable ResultCallback<NoteData> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                // Upsert by id: a note already stored with this id is updated, and otherwise a new
                // row is inserted.
                helper.getDao(NoteData.class).createOrUpdate(noteData);
                if (callback != null) callback.onSuccess(noteData);
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void deleteNote(LifecycleOwner owner,@NonNull NoteData noteData,
                           @Nullable ResultCallback<Integer> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                // delete matches the object by its id and returns the number of rows removed. A
                // note that is not stored gives 0, and that 0 still goes to onSuccess.
                int count = helper.getDao(NoteData.class).delete(noteData);
                if (callback != null) callback.onSuccess(count);
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback!=null) callback.onError(new ApiError(context));
            }
        });
    }
}
