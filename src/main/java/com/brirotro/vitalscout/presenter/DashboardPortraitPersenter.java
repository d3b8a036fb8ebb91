/*
 * Drives the portrait dashboard, turning processed health samples into recovery, stress and
 * activity summaries, bar charts and a sleep summary. handleFlashData sorts each sample into
 * running models and counters, queryDataFrom averages them into one bar per time index, and
 * handleRealtimeData turns the counters into percentage labels. Bars built before
 * HealthDataPersenter.dataLoaded is set are buffered in the entry lists and handed to the view by
 * onDataLoaded; later bars go straight to the view. Sleep ranges arrive from the cache or
 * onSleepRangeData and are drawn as lines, then summarised against an eight-hour target.
 */
package com.brirotro.vitalscout.presenter;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.AccountManager;
import app.threads.AppExecutors;
import app.base.ui.BasePresenterFragment;
import app.callback.ScrollEndListener;
import app.callback.SleepRangeListener;
import app.device.service.HealthDataCache;
import app.util.DateFormats;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ChartContract;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.AnalysisActivityModel;
import com.brirotro.vitalscout.model.AnalysisModel;
import com.brirotro.vitalscout.model.DataType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DashboardPortraitPersenter extends ChartPersenter<HealthDataContract.CombinedDataView> implements ChartContract.Presenter, ScrollEndListener {
  /**
   * Stays null until an active sample arrives, so the activity label can show "--" instead of 0.
   */
  public Integer activeCount = null;
  /**
   * Counts every non-active sample classed as recovery or stress, plus neutral ones with zero
   * intensity; it is the divisor for both percentages.
   */
  public int sampleCount = 0;
  public AnalysisModel stressModel = new AnalysisModel();
  public AnalysisModel recoveryModel = new AnalysisModel();
  public AnalysisActivityModel activityModel = new AnalysisActivityModel();
  public AnalysisModel intensityModel = new AnalysisModel();
  public AnalysisActivityModel activityMetModel = new AnalysisActivityModel();

  /**
   * Start at -1 so a first bar at index 0 still passes the strictly-greater check in
   * queryDataFrom.
   */
  public float lastRecoveryTime = -1;
  public float lastStressTime = -1;
  public float lastActivityTime = -1;
  /**
   * Buffers for bars built before the initial load finishes; onDataLoaded passes all three to
   * view.setBars.
   */
  public List<BarEntry> recoveryEntries = new ArrayList<>();
  public List<BarEntry> stressEntries = new ArrayList<>();
  public List<BarEntry> activityEntries = new ArrayList<>();

  public DecimalFormat decimalFormat = new DecimalFormat("#.#");

  public static final float MAX_PERCENT = 100f;
  public float sleepHours;
  public int sleepPercent;

  public DashboardPortraitPersenter(MVPBaseActivity activity) {
    super(activity);
  }

  public DashboardPortraitPersenter(BasePresenterFragment fragment) {
    super(fragment);
  }

  // Loads the sleep ranges of the shown period and draws them on the main thread.
  private void dismissErrorDialog() {
    // Called from onDataLoaded, after the bars are set.
    HealthDataCache.getInstance(context).loadSleepData(lifecycleOwner, startTime, endTime, new SleepRangeListener() {
      @Override
      public void onSleepRangesChanged(@Nullable final List<SleepRangeData> dataList) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
          @Override
          public void run() {
            // The callback can arrive after the view is gone, so drawing is skipped then.
            if (!view.isActive()) {
              return;
            }
            drawSleepRanges(dataList);
            updateSleepSummary(dataList);
          }
        });
      }
    });
  }

  @Override
  public void clear() {
    // Every counter, model and buffer is reset before placeholders are shown, so a reload starts
    // from zero.
    lastRecoveryTime = -1;
    lastStressTime = -1;
    lastActivityTime = -1;
    view.showLoading();
    recoveryEntries.clear();
    stressEntries.clear();
    activityEntries.clear();
    activeCount = null;
    sampleCount = 0;
    stressModel.reset();
    recoveryModel.reset();
    activityModel.reset();

    sleepHours = 0;
    sleepPercent = 0;

    intensityModel.reset();
    activityMetModel.reset();

    view.showTitle("--%");
    view.showSubtitle("--%");
    Account account = AccountManager.loadAccount(context);
    int metGoal = account.getActivity();
    view.showLabel(context.getString(R.string.dash_main_activity_top, "--", metGoal), 0);
    // While sleeping is set, the sleep label is left as it is.
    if (!sleeping) {
      view.showColor(context.getString(R.string.dash_main_sleep_top, "--", 8), sleepPercent);
    }
    // Runs last, after this class's own state is reset.
    super.clear();
  }

  @Override
  public void dismissBluetoothDialog() {
    super.dismissBluetoothDialog();
    view.showColor(context.getString(R.string.dash_main_sleep_pending), 0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onViewCreated.
    SettingActivitySensitivityPersenter.listeners.remove(this);
  }

  private void drawSleepRanges(List<SleepRangeData> dataList) {
    // The old lines are cleared first, so a null or empty list leaves the chart with no sleep
    // lines.
    view.clear2();
    if (dataList == null || dataList.isEmpty())
      return;
    List<Float[]> ranges = new ArrayList<>();
    for (SleepRangeData data : dataList) {
      // The x value is minutes since startTime divided by 100, the same scale queryDataFrom uses;
      // a range starting 250 minutes in is drawn from x = 2.5.
      float start = TimeUnit.MILLISECONDS.toMinutes(data.getStartTime() - startTime) / 100F;
      float end = TimeUnit.MILLISECONDS.toMinutes(data.getEndTime() - startTime) / 100F;
      ranges.add(new Float[]{start, end});
    }
    List<List<Entry>> lines = new ArrayList<>();
    for (Float[] range : ranges) {
      List<Entry> lineRange = new ArrayList<>();
      // Each range becomes a two-point line at y = 1.
      lineRange.add(new Entry(range[0], 1));
      lineRange.add(new Entry(range[1], 1));
      lines.add(lineRange);
    }
    view.setLines(lines);
  }

  @Override
  public void handleFlashData(@NonNull ProcessedHealthData data) {
    // Every sample feeds the activity-state average; the MET percentage only when positive.
    activityMetModel.currentState.add(Double.valueOf(data.getCurrentState()), data.getRecordTime());
    if (data.getMaximalMETpercentage() > 0) {
      activityMetModel.maximalMETpercentage.add(Double.valueOf(data.getMaximalMETpercentage()), data.getRecordTime());
    }
    // Active samples only raise activeCount; they never reach the intensity or recovery/stress
    // models.
    if (isValidActivityLevel(data.getCurrentState())) {
      if (activeCount == null) {
        activeCount = 1;
      } else {
        activeCount++;
      }
    } else {
      intensityModel.add(Double.valueOf(data.getRelaxStressIntensity()), data.getRecordTime());
      DataType dataType = getDataTypeOf(data);
      if (dataType == DataType.RECOVERY) {
        recoveryModel.add(Double.valueOf(Math.abs(data.getRelaxStressIntensity())), data.getRecordTime());
        sampleCount++;
      } else if (dataType == DataType.STRESS) {
        stressModel.add(Double.valueOf(Math.abs(data.getRelaxStressIntensity())), data.getRecordTime());
        sampleCount++;
      } else {
        // Neutral samples with zero intensity still count towards sampleCount, which lowers both
        // percentages.
        if (data.getRelaxStressIntensity() == 0)
          sampleCount++;
      }
    }

  }

  /**
   * Adds to the buffer only until the initial load is done.
   */
  private void addActivityEntry(BarEntry entry) {
    if (!HealthDataPersenter.dataLoaded) {
      activityEntries.add(entry);
    } else {
      view.removeBar(entry);
    }
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    SettingActivitySensitivityPersenter.listeners.add(this);
    AccountManager.getInstance(context)
        .accountData
        .observe(lifecycleOwner, new Observer<Account>() {
          @Override
          public void onChanged(@Nullable Account account) {
            // Label percent uses integer division: 45 active samples against a goal of 60 gives
            // 75; a goal of 0 gives 0.
            int metGoal = account.getActivity();
            if (activeCount == null) {
              view.showLabel(context.getString(R.string.dash_main_activity_top, "--", metGoal), 0);
            } else {
              int actual;
              if (metGoal != 0)
                actual = 100 * activeCount / metGoal;
              else {
                actual = 0;
              }
              view.showLabel(context.getString(R.string.dash_main_activity_top,
                  String.valueOf(activeCount),
                  metGoal), actual);
            }
          }
        });
  }

  /**
   * Holds recovery bars: buffered in recoveryEntries before the load finishes, handed to
   * view.highlightBar after.
   */
  private void highlightBar(BarEntry entry) {
    if (!HealthDataPersenter.dataLoaded) {
      recoveryEntries.add(entry);
    } else {
      view.highlightBar(entry);
    }
  }

  @Override
  public void onDataLoaded(@NonNull List<ProcessedHealthData> responseList) {
    super.onDataLoaded(responseList);
    view.setBars(stressEntries, recoveryEntries, activityEntries);
    // lastData is passed, not the list, so only the newest sample sets the footer time.
    handleRealtimeData(lastData);
    dismissErrorDialog();
  }

  @Override
  public void onNewData(@NonNull ProcessedHealthData data) {
    super.onNewData(data);
    handleRealtimeData(lastData);
  }

  @Override
  public void onSleepRangeData(List<SleepRangeData> data) {
    super.onSleepRangeData(data);
    drawSleepRanges(data);
    updateSleepSummary(data);
  }

  private void updateSleepSummary(List<SleepRangeData> data) {
    // A null or empty list keeps the previous totals, which clear resets to 0.
    if (data != null && !data.isEmpty()) {
      long timeSum = 0;
      for (SleepRangeData sleepRangeData : data) {
        // ranges starting within the last three hours are not counted
        if (sleepRangeData.getStartTime() >= (endTime - 180 * 60 * 1000))
          continue;
        timeSum += sleepRangeData.getEndTime() - sleepRangeData.getStartTime();
      }
      // Milliseconds to hours: 21,600,000 ms gives 6.0 hours.
      sleepHours = Long.valueOf(timeSum).floatValue() / Long.valueOf(1 * 60 * 60 * 1000).floatValue();
      // Measured against 8 hours: 6 hours gives 75; 10 hours gives 125, capped to 100.
      sleepPercent = (int) (MAX_PERCENT * sleepHours / 8);
      if (sleepPercent > 100)
        sleepPercent = 100;
    }
    if (!sleeping) {
      view.showColor(context.getString(R.string.dash_main_sleep_top, decimalFormat.format(sleepHours), 8), sleepPercent);
    }
  }

  @Override
  public void onScrollEnd() {
    // Reloads the same start and end times.
    reloadData(startTime, endTime);
  }

  private void handleRealtimeData(@Nullable ProcessedHealthData data) {
    if (data == null) {
      view.showTitle("--%");
      view.showSubtitle("--%");
      return;
    }
    String updated = String.format(context.getString(R.string.last_updated_time), DateFormats.getTime12Format().format(data
        .getRecordTime()));
    view.showFooter(updated);
    if (sampleCount == 0) {
      view.showTitle("--%");
      view.showSubtitle("--%");
    } else {
      // Each model total is divided by sampleCount; for example a recovery total of 300 over 10
      // samples shows 30%.
      double recovery = recoveryModel.getValue() / sampleCount;
      double stress = stressModel.getValue() / sampleCount;

      // A small nonzero share such as 0.4 is raised to 1, so it shows 1% and not 0%.
      if (0 < recovery && recovery < 1)
        recovery = 1;
      if (0 < stress && stress < 1)
        stress = 1;

      view.showTitle((int) recovery + "%");
      view.showSubtitle((int) stress + "%");
    }

    Account account = AccountManager.loadAccount(context);
    int metGoal = account.getActivity();
    int actual = 0;
    // The percent is computed before activeCount is set to 0, so a null count gives 0% and then
    // shows as "0".
    if (metGoal != 0 && activeCount != null) {
      actual = 100 * activeCount / metGoal;
    }
    if (activeCount == null) {
      activeCount = 0;
    }
    view.showLabel(context.getString(R.string.dash_main_activity_top, String.valueOf(activeCount), metGoal), actual);
  }

  @Override
  public void queryDataFrom(long timestamp) {
    // Same x scale as drawSleepRanges: 250 minutes after startTime gives index 2.5.
    float index = TimeUnit.MILLISECONDS.toMinutes(timestamp - startTime) / 100F;
    Double activityLevel = activityMetModel.currentState.getAverage();
    // When the averaged activity level is in range the bucket yields an activity bar; otherwise
    // the averaged intensity picks a recovery or a stress bar.
    if (activityLevel != null && isInRange(activityLevel.intValue())) {
      Double percentage = activityMetModel.maximalMETpercentage.getAverage();
      // Each last*Time only grows, so at most one bar per kind is added at any index and bars
      // never go back in time.
      if (percentage != null && percentage > 0 && lastActivityTime < index) {
        lastActivityTime = index;
        BarEntry entry = new BarEntry(index, percentage.floatValue());
        addActivityEntry(entry);
      }
    } else {
      Double intensity = intensityModel.getAverage();
      if (intensity != null) {
        DataType dataType = getDataTypeByLevel(intensity.intValue());
        if (dataType == DataType.RECOVERY) {
          if (lastRecoveryTime < index) {
            lastRecoveryTime = index;
            BarEntry entry = new BarEntry(index, Math.abs(intensity.floatValue()));
            highlightBar(entry);
          }
        } else if (dataType == DataType.STRESS) {
          if (lastStressTime < index) {
            lastStressTime = index;
            BarEntry entry = new BarEntry(index, Math.abs(intensity.floatValue()));
            addStressEntry(entry);
          }
        }
      }
    }
    // Both models are reset after every call, so each bucket averages only the samples since the
    // previous call.
    activityMetModel.reset();
    intensityModel.reset();
  }

  /**
   * Buffers stress bars until the initial load is done, then adds them to the view.
   */
  private void addStressEntry(BarEntry entry) {
    if (!HealthDataPersenter.dataLoaded) {
      stressEntries.add(entry);
    } else {
      view.addBar(entry);
    }
  }
}
