package app.repository;

import a.a.b.j_2;

import android.support.annotation.NonNull;

import app.vital.net.callback.DataCallback;

import com.brirotro.appsdk.model.HealthDataDayStatistics;
import com.brirotro.appsdk.model.ProcessedHealthData;

/**
 * Read-only access to processed health data and per-day statistics for an account over a time
 * range.
 */
public interface HealthStatisticsDataSource {

    /**
     * Since and until bound the time range; their units and inclusiveness belong to the
     * implementation.
     */
    void getProcessedData(j_2 tag, long accountId, long since, long until, @NonNull DataCallback<ProcessedHealthData> callback);

    void getDayStatistics(j_2 tag, long accountId, long since, long until, @NonNull DataCallback<HealthDataDayStatistics> callback);
}
