/*
 * Persists and queries account-linked health data through ORMLite: day statistics, processed and
 * raw samples, and sleep ranges. One shared instance is created lazily by either getInstance
 * overload. Every operation runs as a task on AppExecutors and delivers rows or success to a
 * callback, turning SQLException into an ApiError. Some methods use the helper given at
 * construction, while the sleep-range methods, saveRawDataList, mergeDayStatistics, the mark
 * methods and queryRawDataForAccount fetch their DAO from DbManager.getInstance(context) on every
 * call. Raw and processed rows share a sync cycle: the queryUnsynced methods page out rows whose
 * isSync is false, and the mark methods set the flag so those rows drop out of later pages.
 */
package app.account.data;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.threads.AppExecutors;
import app.base.error.ApiError;
import app.base.callback.DataCallback;
import app.base.callback.ResultCallback;
import app.base.callback.UploadCallback;
import app.repository.HealthStatisticsDataSource;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirotro.appsdk.data.DbManager;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.HealthDataDayStatistics;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.RawData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.baselibrary.base.BaseOrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class ProcessedDataStore implements HealthStatisticsDataSource {

    /**
     * Volatile, so the unlocked first check sees a fully built instance.
     */
    public static volatile ProcessedDataStore instance;
    public                 Context            context;
    public                 BaseOrmLiteSqliteOpenHelper helper;

    public ProcessedDataStore(Context context,
                              @NonNull BaseOrmLiteSqliteOpenHelper databaseManager) {
        this.context = context;
        this.helper = databaseManager;
    }

    /**
     * Builds the shared instance with the caller's helper only when none exists. A later call with
     * a different helper gets the existing instance and its original helper. Both overloads are
     * static synchronized on the class, so the inner block re-enters a lock that is already held.
     */
    public static synchronized ProcessedDataStore getInstance(Context context,
                                                 @NonNull BaseOrmLiteSqliteOpenHelper databaseManager) {
        if (instance == null) {
            synchronized (ProcessedDataStore.class) {
                if (instance == null) {
                    instance = new ProcessedDataStore(context.getApplicationContext(),
                            databaseManager);
                }
            }
        }

        return instance;
    }

    /**
     * Creates the instance with DbManager's helper. The context is narrowed to the application
     * context so that the singleton does not retain an Activity.
     */
    public static synchronized ProcessedDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessedDataStore.class) {
                if (instance == null) {
                    instance = new ProcessedDataStore(context.getApplicationContext(),
                            DbManager.getInstance(context));
                }
            }
        }

        return instance;
    }

    @Override
    public void getDayStatistics(LifecycleOwner owner,
                                 long accountId,
                                 long dayStartRecordTime,
                                 long dayEndRecordTime,
                                 @NonNull DataCallback<HealthDataDayStatistics> callback) {

        AppExecutors.getInstance().execute(() -> {
            try {
                // Returns every day-statistics row for the account whose day value lies
                // inclusively between the two bounds. No ordering is set, and the list may be
                // empty.
                QueryBuilder queryBuilder =
                        helper.getDao(HealthDataDayStatistics.class).queryBuilder();
                Where<HealthDataDayStatistics, Long> where = queryBuilder.where();
                where.and(where.eq("accountId", accountId),
                        where.between("day", dayStartRecordTime, dayEndRecordTime));
                List<HealthDataDayStatistics> dayStatisticsList = where.query();
                callback.onSuccess(dayStatisticsList);
            } catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void getProcessedData(LifecycleOwner owner,
                                 long accountId,
                                 long startTime,
                                 long endTime,
                                 @NonNull DataCallback<ProcessedHealthData> callback) {

        AppExecutors.getInstance().execute(() -> {
            try {
                // Sorted ascending by recordTime, so the callback receives the samples oldest
                // first.
                QueryBuilder queryBuilder =
                        helper.getDao(ProcessedHealthData.class)
                                .queryBuilder()
                                .orderBy("recordTime", true);

                // Column names must match each model as written: processed and raw data use
                // accountID, while day statistics, notes and sleep ranges use accountId.
                Where<ProcessedHealthData, Long> where = queryBuilder.where();
                where.and(where.eq("accountID", accountId), where.between("recordTime",
                        startTime, endTime));
                List<ProcessedHealthData> processedHealthDataList = where.query();
                callback.onSuccess(processedHealthDataList);
            }catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }

    public void querySleepRanges(@Nullable LifecycleOwner owner,
                                 long accountId,
                                 long startTime,
                                 long endTime,
                                 @NonNull DataCallback<SleepRangeData>
                                         callback) {

        // The lifecycle check runs inside the task, once, just before the query. An owner
        // destroyed after that point still receives the callback, and a null owner skips the check
        // entirely.
        AppExecutors.getInstance().execute(() -> {
            try {
                // Skip the query once the owner's lifecycle has ended
                if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }

                QueryBuilder queryBuilder =
                        DbManager.getInstance(context).getDao(SleepRangeData.class)
                                .queryBuilder();

                // A range is returned when it overlaps the window at all, meaning it ends at or
                // after startTime and starts at or before endTime. With a window of 100..200,
                // ranges 50..120 and 180..260 match, while 10..90 and 210..300 do not.
                Where<SleepRangeData, Long> where = queryBuilder.where();
                where.eq("accountId", accountId);
                where.and();
                where.ge("endTime", startTime);
                where.and();
                where.le("startTime", endTime);

                List<SleepRangeData> resultList = where.query();
                callback.onSuccess(resultList);
            } catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }

    public void saveSleepRange(@NonNull SleepRangeData sleepRange,
                               @Nullable ResultCallback<SleepRangeData> callback) {
        AppExecutors.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // create always attempts an insert, rather than the upsert used by the other
                    // save methods. Any SQLException from it reaches onError when a callback was
                    // given.
                    DbManager.getInstance(context).getDao(SleepRangeData.class)
                            .create(sleepRange);
                    if (callback != null) callback.onSuccess(sleepRange);
                } catch (SQLException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(new
                                ApiError(context));
                }
            }
        });
    }

    public void deleteSleepRanges(long accountId, long startTime, long endTime,
                                  @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    DeleteBuilder deleteBuilder =
                            DbManager.getInstance(context).getDao(SleepRangeData.class).deleteBuilder();

                    // Unlike querySleepRanges, this deletes only ranges lying wholly inside the
                    // window, starting at or after startTime and ending at or before endTime. With
                    // a window of 100..200, a range 120..180 is deleted, but 150..250 is kept even
                    // though querySleepRanges would return it.
                    Where<SleepRangeData, Long> where = deleteBuilder.where();
                    where.eq("accountId", accountId);
                    where.and();
                    where.ge("startTime", startTime);
                    where.and();
                    where.le("endTime", endTime);
                    deleteBuilder.delete();
                    // Success is reported whatever the number of deleted rows, including none.
                    if (callback != null) callback.onSuccess();
                } catch (SQLException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(new ApiError(context));
                }
            }
        });
    }

    public void saveProcessedData(@NonNull ProcessedHealthData processedData,
                                  @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                Dao<ProcessedHealthData, String> dao =
                        helper.getDao(ProcessedHealthData.class);

                // Replace any stored row with the same account and record time
                DeleteBuilder<ProcessedHealthData, String> deleteBuilder = dao.deleteBuilder();
                Where<ProcessedHealthData, String> where = deleteBuilder.where();
                where.and(where.eq("accountID", processedData.getAccountID()),
                        where.eq("recordTime", processedData.getRecordTime()));
                deleteBuilder.delete();

                // The insert follows the delete, so re-saving a sample with the same account and
                // recordTime leaves a single row for it rather than a duplicate.
                dao.create(processedData);

                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onError(new ApiError(context));
            }
        });
    }

    public void saveRawDataList(@NonNull List<RawData> rawDataList,
                                @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                Dao<RawData, String> dao = DbManager.getInstance(context)
                        .getDao(RawData.class);

                // Replace stored raw data within the list's time range
                DeleteBuilder<RawData, String> deleteBuilder = dao.deleteBuilder();
                // Assumes a non-empty list from one account, sorted ascending by recordTime: the
                // first and last elements set the window, and the first supplies the account. An
                // empty list makes get(0) throw IndexOutOfBoundsException, which the SQLException
                // handler does not catch, so no callback is made. For example, recordTimes 1000,
                // 3000 and 5000 delete that account's stored raw rows from 1000 to 5000 inclusive
                // and then insert all three.
                RawData startRawData = rawDataList.get(0);
                RawData endRawData = rawDataList.get(rawDataList.size() - 1);

                // The delete window is filtered by the list's account and by recordTime. Raw rows
                // of that account inside the window are removed before the new list is inserted.
                Where<RawData, String> where = deleteBuilder.where();
                where.and(where.eq("accountID", startRawData.getAccountID()),
                        where.between("recordTime", startRawData.getRecordTime(),
                                endRawData.getRecordTime()));
                deleteBuilder.delete();

                // create with a collection inserts every element of the list.
                dao.create(rawDataList);

                if (callback != null) {
                    callback.onSuccess();
                }
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    public void mergeDayStatistics(@NonNull HealthDataDayStatistics dayStatistics,
                                   @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {

            try {
                Dao<HealthDataDayStatistics, String> dao = DbManager.getInstance(context)
                        .getDao(HealthDataDayStatistics.class);

                QueryBuilder<HealthDataDayStatistics, String> queryBuilder = dao.queryBuilder();
                Where<HealthDataDayStatistics, String> where = queryBuilder.where();
                where.and(where.eq("accountId", dayStatistics.getAccountId()),
                        where.eq("day", dayStatistics.getDay()));
                // queryForFirst returns the first stored row for this account and day, or null
                // when there is none.
                HealthDataDayStatistics localDayStatistics = where.queryForFirst();
                // Add the incoming total to an existing record of the same day
                if (localDayStatistics != null) {
                    // Totals accumulate rather than replace: a stored total of 3000 plus an
                    // incoming 500 saves 3500. Merging the same statistics twice therefore counts
                    // them twice.
                    localDayStatistics.setTotal(localDayStatistics.getTotal() + dayStatistics
                            .getTotal());
                } else {
                    localDayStatistics = dayStatistics;
                }

                // When a stored row was found, createOrUpdate updates that row by its id;
                // otherwise it inserts the incoming object.
                dao.createOrUpdate(localDayStatistics);

                if (callback != null) {
                    callback.onSuccess();
                }
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onError(new ApiError(context));
            }
        });
    }

    public void deleteOldProcessedData(int daysAgo, @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {

            // The cutoff is the current time moved back daysAgo calendar days, keeping the time of
            // day: at 15:00 with daysAgo 7 it is 15:00 seven days earlier, in epoch milliseconds.
            // Calendar.add handles month and year boundaries.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -daysAgo);
            long time = calendar.getTimeInMillis();

            try {
                final DeleteBuilder deleteBuilder = helper
                        .getDao(ProcessedHealthData.class)
                        .deleteBuilder();
                // Only recordTime is filtered, so old rows of every account are removed. A row
                // stamped exactly at the cutoff is kept, because the test is strictly less than.
                Where<ProcessedHealthData, String> where = deleteBuilder.where();
                where.lt("recordTime", time);
                deleteBuilder.delete();

                if (callback != null) {
                    callback.onSuccess();
                }
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    public void deleteOldRawData(int daysAgo, @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {

            // Uses the same cutoff rule for raw data: rows of every account older than now minus
            // daysAgo days are deleted.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -daysAgo);
            long time = calendar.getTimeInMillis();

            try {
                final DeleteBuilder deleteBuilder = helper.getDao(RawData.class).deleteBuilder();
                Where<RawData, String> where = deleteBuilder.where();
                where.lt("recordTime", time);
                deleteBuilder.delete();

                if (callback != null) {
                    callback.onSuccess();
                }
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    public void markRawSynced(@NonNull List<RawData> rawDataList,
                              @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {

            // setSync(true) changes the caller's objects before each update, so an object reads as
            // synced even if its row failed to update. Each row is updated on its own. A failure
            // is printed, the loop moves on, and onSuccess is still called once at the end.
            for (RawData healthData : rawDataList) {
                healthData.setSync(true);

                try {
                    // update writes the whole object by its id, so a row that is not stored is
                    // left unchanged.
                    DbManager.getInstance(context).getDao(RawData.class).update(healthData);
                }catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void markProcessedSynced(@NonNull List<ProcessedHealthData> processedHealthDataList,
                                    @Nullable UploadCallback callback) {
        AppExecutors.getInstance().execute(() -> {
            // Marks processed data the same way markRawSynced marks raw data: per row, with the
            // same behaviour when an update fails.
            for (ProcessedHealthData healthData : processedHealthDataList) {
                healthData.setSync(true);
                try {
                    DbManager.getInstance(context).getDao(ProcessedHealthData.class).update(healthData);
                }catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void queryUnsyncedRawData(long accountId,
                                     long offset,
                                     long limit,
                                     @NonNull DataCallback<RawData> callback) {

        AppExecutors.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    QueryBuilder querySql =
                            helper.getDao(RawData.class).queryBuilder()
                                    .orderBy("recordTime", true)
                                    .limit(limit)
                                    .offset(offset);
                    Where<RawData, String> where = querySql.where();
                    where.and(where.eq("accountID", accountId), where.eq("isSync", false));

                    List<RawData> list = where.query();
                    callback.onSuccess(list);
                }catch (SQLException e) {
                    e.printStackTrace();
                    callback.onError(new ApiError(context));
                }
            }
        });
    }

    public void queryUnsyncedProcessedData(long accountId,
                                           long offset,
                                           long limit,
                                           @NonNull DataCallback<ProcessedHealthData> callback) {

        AppExecutors.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Processed-data version of queryUnsyncedRawData, with the same ordering and
                    // the same paging rule.
                    QueryBuilder querySql =
                            helper.getDao(ProcessedHealthData.class).queryBuilder()
                                    .orderBy("recordTime", true)
                                    .limit(limit)
                                    .offset(offset);
                    Where<ProcessedHealthData, String> where = querySql.where();
                    where.and(where.eq("accountID", accountId), where.eq("isSync", false));

                    List<ProcessedHealthData> list = where.query();
                    callback.onSuccess(list);
                }catch (SQLException e) {
                    e.printStackTrace();
                    callback.onError(new ApiError(context));
                }
            }
        });
    }

    public void queryRawDataForAccount(Account account,
                                       long startTime,
                                       long endTime,
                                       @NonNull DataCallback<RawData> callback) {

        AppExecutors.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    QueryBuilder queryBuilder =
                            DbManager.getInstance(context).getDao(RawData.class).queryBuilder().orderBy("recordTime", true);
                    // Filters by the id taken from the Account object and returns the account's
                    // raw rows inclusively between the bounds, oldest first.
                    Where<RawData, Long> where = queryBuilder.where();
                    where.eq("accountID", account.getAccountId());
                    where.and();
                    where.between("recordTime", startTime, endTime);

                    List<RawData> result = where.query();
                    callback.onSuccess(result);
                } catch (SQLException e) {
                    e.printStackTrace();
                    callback.onError(new ApiError(context));
                }
            }
        });
    }
}
