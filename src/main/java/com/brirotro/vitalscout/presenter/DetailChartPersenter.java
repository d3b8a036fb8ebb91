/*
 * Base presenter for detail charts that bucket samples by minute, hour or day, as chosen by the
 * show type from the extras. queryDataFrom turns a timestamp into a bucket index, asks the
 * subclass's createEntry for an entry and records its y value with the timestamp in chartData. In
 * WEEK mode, samples at or past endTime are not drawn; the first such timestamp is kept in
 * pendingTime. onDataLoaded then calls queryDataFrom once more for DAY and WEEK, with pendingTime
 * or, if none is kept, lastRecordTime. loadRange and isSameMinute use the same unit per show type
 * as queryDataFrom.
 */
package com.brirotro.vitalscout.presenter;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import app.base.ui.BasePresenterFragment;

import com.github.mikephil.charting.data.Entry;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.contract.ChartContract;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.ChartDataModel;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.model.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class DetailChartPersenter<E extends Entry, T extends HealthDataContract.DataView> extends ChartPersenter<T> implements ChartContract.Presenter {
  public DataType dataType = DataType.DEFAULT;
  public DataDetailShowType showType = DataDetailShowType.HOUR;
  public List<ChartDataModel> chartData = new ArrayList<>();
  /**
   * Holds the first timestamp held back in WEEK mode; clear sets it back to null.
   */
  public Long pendingTime = null;
  public static final String SHOW_TYPE_KEY = "Showtype";

  public DetailChartPersenter(MVPBaseActivity activity) {
    super(activity);
  }

  public DetailChartPersenter(BasePresenterFragment fragment) {
    super(fragment);
  }

  @Override
  @CallSuper
  public void onExtrasReceived(@NonNull Bundle extras) {
    super.onExtrasReceived(extras);
    // getSerializable returns null for a missing key, so a missing extra replaces the default with
    // null.
    this.dataType = (DataType) extras.getSerializable("datatype");
    this.showType = (DataDetailShowType) extras.getSerializable(SHOW_TYPE_KEY);
  }

  @Override
  @CallSuper
  public void onViewCreated() {
    super.onViewCreated();
    view.setColor(ContextCompat.getColor(context, DashDetailPortraitPersenter.getColorRes(dataType)));
  }

  @Override
  @CallSuper
  public void handleFlashData(@NonNull ProcessedHealthData data) {
    // In WEEK mode, samples at or after endTime are dropped before subclass handling.
    if (showType == DataDetailShowType.WEEK && data.getRecordTime() >= endTime) {
      return;
    }
    handleRealtimeData(data);
  }

  @Override
  @CallSuper
  public void clear() {
    pendingTime = null;
    chartData.clear();
    super.clear();
  }

  @Override
  public boolean isSameMinute(long timestamp) {
    // Both times are measured from startTime and compared in the unit of the show type: in DAY
    // mode, 30 and 59 minutes in both fall in hour 0, so this returns true.
    long curX = timestamp - startTime;
    long preX = lastRecordTime - startTime;
    if (showType == DataDetailShowType.HOUR) {
      return TimeUnit.MILLISECONDS.toMinutes(curX)
          == TimeUnit.MILLISECONDS.toMinutes(preX);
    } else if (showType == DataDetailShowType.DAY) {
      return TimeUnit.MILLISECONDS.toHours(curX)
          == TimeUnit.MILLISECONDS.toHours(preX);
    } else if (showType == DataDetailShowType.WEEK) {
      return TimeUnit.MILLISECONDS.toDays(curX)
          == TimeUnit.MILLISECONDS.toDays(preX);
    }
    // Reached when showType matches none of the three, for example null.
    return false;
  }

  public abstract E createEntry(float index, long timestamp);

  public abstract void handleRealtimeData(@NonNull ProcessedHealthData data);

  @Override
  public void queryDataFrom(long timestamp) {
    if (this.showType == DataDetailShowType.WEEK && timestamp >= endTime) {
      // Keeps only the first such timestamp; later ones do not replace it.
      if (pendingTime == null) {
        pendingTime = timestamp;
      }
      return;
    }
    float index = 0;
    if (this.showType == DataDetailShowType.HOUR) {
      // Whole units are truncated: in DAY mode a timestamp 150 minutes after startTime gives index
      // 2.
      index = TimeUnit.MILLISECONDS.toMinutes(timestamp - startTime);
    } else if (this.showType == DataDetailShowType.DAY) {
      index = TimeUnit.MILLISECONDS.toHours(timestamp - startTime);
    } else if (this.showType == DataDetailShowType.WEEK) {
      index = TimeUnit.MILLISECONDS.toDays(timestamp - startTime);
    }
    E entry = createEntry(index, timestamp);
    // A null entry from the subclass adds nothing to chartData.
    if (entry == null)
      return;
    chartData.add(new ChartDataModel(Double
        .valueOf(entry.getY())
        , timestamp));
  }

  @Override
  @CallSuper
  public void onDataLoaded(@NonNull List<ProcessedHealthData> responseList) {
    super.onDataLoaded(responseList);
    // In WEEK mode, if pendingTime is at or after endTime, this call returns again without adding
    // an entry.
    view.refresh();
    if (this.showType == DataDetailShowType.DAY || this.showType == DataDetailShowType.WEEK) {
      if (pendingTime == null) {
        pendingTime = lastRecordTime;
      }
      if (pendingTime != null)
        queryDataFrom(pendingTime);
    }
  }

  @CallSuper
  @Override
  public void reloadData(long startTime, long endTime) {
    // Refreshes the view before the reload starts.
    view.refresh();
    super.reloadData(startTime, endTime);
  }

  @Override
  @CallSuper
  public void loadRange(long startTime, long endTime) {
    if (this.showType == DataDetailShowType.HOUR) {
      // The step matches the bucket unit: 60,000 ms for HOUR, 3,600,000 for DAY, 86,400,000 for
      // WEEK.
      view.showRange(startTime, endTime, TimeUnit.MINUTES.toMillis(1));
    } else if (this.showType == DataDetailShowType.DAY) {
      view.showRange(startTime, endTime, TimeUnit.HOURS.toMillis(1));
    } else if (this.showType == DataDetailShowType.WEEK) {
      view.showRange(startTime, endTime, TimeUnit.DAYS.toMillis(1));
    }
    view.setTimeRange(startTime, endTime);
    super.loadRange(startTime, endTime);
  }
}
