/*
 * Callback that is handed a list of processed health data, which may be null.
 */
package app.callback;

import android.support.annotation.Nullable;

import com.brirotro.appsdk.model.ProcessedHealthData;

import java.util.List;

public interface HealthDataListener {

    void onHealthDataChanged(@Nullable List<ProcessedHealthData> data);
}
