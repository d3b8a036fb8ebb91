/*
 * Singleton entry point for health statistics reads, built with the application context. Both
 * queries hand the tag, account id, bounds and callback unchanged to a local store from
 * ProcessedDataStore, so callers see whatever that store reports.
 */
package app.repository;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;

import app.base.callback.DataCallback;
import app.account.data.ProcessedDataStore;
import app.network.api.DataUploadServiceImpl;

import com.brirotro.appsdk.data.DbManager;
import com.brirotro.appsdk.model.HealthDataDayStatistics;
import com.brirotro.appsdk.model.ProcessedHealthData;

/**
 * <p>
 * <p>
 * {@link HealthStatisticsRepository} 暂时只返回本地存储的数据.
 * </p>
 */

public class HealthStatisticsRepository implements HealthStatisticsDataSource {

    public static final String TAG = "d";

    public final HealthStatisticsDataSource localSource;

    public final HealthStatisticsDataSource remoteSource;

    public static volatile HealthStatisticsRepository instance;

    /**
     * When created through getInstance the context is already the application one, and it feeds
     * both the local store and DbManager.
     */
    public HealthStatisticsRepository(Context context) {
        localSource = ProcessedDataStore.getInstance(context, DbManager.getInstance(context));
        remoteSource = DataUploadServiceImpl.getInstance(context);
    }

    /**
     * Double-checked locking over the volatile instance field; only the first call constructs, and
     * contexts from later calls are ignored.
     */
    public static HealthStatisticsRepository getInstance(Context context) {
        if (null == instance) {
            synchronized (HealthStatisticsRepository.class) {
                if (null == instance) {
                    instance = new HealthStatisticsRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void getProcessedData(LifecycleOwner tag, long accountId, long since, long until, @NonNull DataCallback<ProcessedHealthData> callback) {
        // Results and errors come straight from the local store; this class adds no caching or
        // merging.
        localSource.getProcessedData(tag, accountId, since, until, callback);
    }

    @Override
    public void getDayStatistics(LifecycleOwner tag, long accountId, long since, long until, @NonNull DataCallback<HealthDataDayStatistics> callback) {
        localSource.getDayStatistics(tag, accountId, since, until, callback);
    }
}
