/*
 * Contract for reading processed health records and per-day statistics for one account between a
 * since and an until bound, with results delivered through a DataCallback rather than returned.
 */
package app.repository;

import android.arch.lifecycle.LifecycleOwner;

import android.support.annotation.NonNull;

import app.base.callback.DataCallback;

import com.brirotro.appsdk.model.HealthDataDayStatistics;
import com.brirotro.appsdk.model.ProcessedHealthData;

public interface HealthStatisticsDataSource {

    void getProcessedData(LifecycleOwner tag, long accountId, long since, long until, @NonNull DataCallback<ProcessedHealthData> callback);

    void getDayStatistics(LifecycleOwner tag, long accountId, long since, long until, @NonNull DataCallback<HealthDataDayStatistics> callback);
}
