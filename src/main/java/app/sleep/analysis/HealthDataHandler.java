/*
 * Concrete analyzer whose hooks branch on the flash flag. For flash results, DeviceHub gets
 * notifyEteResult; otherwise it gets notifyEteFailed. Only non-flash per-result records are
 * published to DeviceManager. Every one-minute summary is counted in day statistics and saved,
 * then passed to turnFlashOn or turnFlashOff according to the flag.
 */
package app.sleep.analysis;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.data.ProcessedDataStore;
import app.device.DeviceManager;
import app.device.service.HealthDataCache;
import app.logging.DeviceHub;

import com.brirotro.appsdk.model.HealthDataDayStatistics;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.sdk.vital.ete.ETEResult;

public class HealthDataHandler extends EteAnalyzer {

  public HealthDataHandler(Context context, @Nullable Boolean flash) {
    super(context, flash);
  }

  @Override
  public void onEteResult(@NonNull ETEResult eteResult) {
    // flash is a Boolean; an analyzer built with the single-argument constructor holds null here,
    // which counts as not flash.
    if (Boolean.TRUE.equals(flash)) {
      DeviceHub.getInstance(context).notifyEteResult(eteResult);
    } else {
      DeviceHub.getInstance(context).notifyEteFailed(eteResult);
    }
  }

  @Override
  public void onProcessedData(@NonNull ProcessedHealthData processedData) {
    // Flash records are not published live; they only reach storage through the minute summaries.
    if (!Boolean.TRUE.equals(flash)) {
      DeviceManager.getInstance(context).publishHealthData(processedData);
    }
  }

  @Override
  public void storeProcessedData(@NonNull ProcessedHealthData data) {
    // Each summary sends mergeDayStatistics a day entry with total 1, keyed by account and day
    // index, before the record itself is saved.
    long day = HealthDataCache.toDayIndex(data.getRecordTime());

    HealthDataDayStatistics statistics = new HealthDataDayStatistics();
    statistics.setAccountId(data.getAccountID());
    statistics.setDay(day);
    statistics.setTotal(1L);
    ProcessedDataStore.getInstance(context).mergeDayStatistics(statistics, null);

    ProcessedDataStore.getInstance(context).saveProcessedData(data, null);

    if (Boolean.TRUE.equals(flash)) {
      DeviceManager.getInstance(context).turnFlashOn(data);
    } else {
      DeviceManager.getInstance(context).turnFlashOff(data);
    }
  }
}
