/*
 * Uploads lists of health records to the server as JSON POSTs and reports only success or failure
 * to an optional UploadCallback. Both upload methods serialize the whole list with ApiHelper.GSON,
 * bind the request to the caller's LifecycleOwner and enqueue it with a BaseHttpCallback. That
 * callback's onError runs super first, and its onDataLoaded signals success without reading a
 * reply body. A single shared instance, holding the application context, comes from the
 * double-checked getInstance.
 */
package app.network.api;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.http.ApiHelper;
import app.http.BaseHttpCallback;
import app.repository.HealthStatisticsDataSource;
import app.base.callback.DataCallback;
import app.base.callback.UploadCallback;
import app.base.error.ApiError;

import com.brirotro.appsdk.model.HealthDataDayStatistics;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.RawData;

import java.util.List;

/**
 * 数据上传API服务
 */
public class DataUploadServiceImpl implements HealthStatisticsDataSource {
    /**
     * volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    public volatile static DataUploadServiceImpl instance;
    public Context context;

    public DataUploadServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance once under the class lock, rechecking null inside it so two racing
     * first callers cannot both construct one. The application context is stored so the shared
     * object does not retain the caller's Activity or Service.
     */
    public static DataUploadServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (DataUploadServiceImpl.class) {
                if (instance == null) {
                    instance = new DataUploadServiceImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The whole list is serialized as one JSON array in a single request. Success calls onSuccess
     * without reading any response data. A null callback just drops the outcome.
     */
    public void uploadRawData(LifecycleOwner lifecycle, @NonNull List<RawData> list
            , @Nullable UploadCallback callback) {
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/data/uploadRawData")
                .jsonBody(ApiHelper.GSON.toJson(list))
                .build()
                .enqueue(new BaseHttpCallback(context) {
                    @Override
                    public void onError(ApiError error) {
                        // super.onError goes first, so the base callback's error handling runs
                        // before the caller is notified; with a null callback, that is all that
                        // happens.
                        super.onError(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onDataLoaded() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Same flow as uploadRawData, but it posts ProcessedHealthData to
     * api/data/uploadProcessedData. An empty list is still sent, as the JSON array [].
     */
    public void uploadProcessedData(LifecycleOwner lifecycle, @NonNull List<ProcessedHealthData> list
            , @Nullable UploadCallback callback) {
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/data/uploadProcessedData")
                .jsonBody(ApiHelper.GSON.toJson(list))
                .build()
                .enqueue(new BaseHttpCallback(context) {
                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onDataLoaded() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void getProcessedData(LifecycleOwner lifecycle, long startTime, long endTime, long mode, @NonNull DataCallback<ProcessedHealthData> callback) {

    }

    @Override
    public void getDayStatistics(LifecycleOwner lifecycle, long startTime, long endTime, long mode, @NonNull DataCallback<HealthDataDayStatistics> callback) {

    }
}
