/*
 * Wraps an ETEManager to turn device samples into health results and one-minute summaries.
 * analyzeRaw takes stored RawData and rebuilds a SampleData from its JSON fields; analyzeSample
 * takes live SampleData. Both save the account and device identity and the reported heart rate in
 * fields, then pass the data to the manager. The manager calls back onETEResultUpdated, which
 * applies the heart rate, notifies the subclass hooks and feeds processSample. processSample
 * averages results in the models until the minute changes, then passes one summary record to
 * storeProcessedData. The identity fields are read back in that callback, so each record is tagged
 * with the most recent sample's device.
 */
package app.sleep.analysis;

import android.content.Context;
import android.support.annotation.NonNull;

import app.bluetooth.DeviceConnectionManager;
import app.common.TimeUtils2;
import app.device.DeviceManager;
import app.account.AccountManager;

import com.google.gson.Gson;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.RawData;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.vital.ete.ETEDataReceiveListener;
import com.brirotro.sdk.vital.ete.ETEManager;
import com.brirotro.sdk.vital.ete.ETEParameter;
import com.brirotro.sdk.vital.ete.ETEResult;
import com.brirotro.vitalscout.model.AnalysisActivityModel;
import com.brirotro.vitalscout.model.AnalysisAvaSleepModel;
import com.brirotro.vitalscout.model.AnalysisModel;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses decide what happens to each raw ETE result, each per-result record and each
 * one-minute summary.
 */
public abstract class EteAnalyzer implements ETEDataReceiveListener {
  /**
   * One static Gson, shared by all instances, parses the JSON arrays stored in RawData.
   */
  public static Gson gson = new Gson();
  public Context context;
  public ETEManager eteManager = new ETEManager();

  public Long accountId;
  public String deviceId;
  public String deviceName;
  /**
   * Null means no reported rate; only a positive value replaces the ETE corrected heart rate.
   */
  public Integer heartRate = null;

  /**
   * Record time of the first result in the current minute bucket; null after construction and
   * after each resetModels.
   */
  public Long minuteStart;
  public AnalysisActivityModel activityModel = new AnalysisActivityModel();
  public AnalysisModel stressModel = new AnalysisModel();
  public AnalysisModel heartRateModel = new AnalysisModel();
  public AnalysisModel respirationModel = new AnalysisModel();
  public AnalysisAvaSleepModel sleepModel = new AnalysisAvaSleepModel();

  /**
   * Null when built with the one-argument constructor; copied into every record this analyzer
   * creates.
   */
  public Boolean flash;

  public abstract void onEteResult(@NonNull ETEResult eteResult);

  public abstract void onProcessedData(@NonNull ProcessedHealthData processedData);

  public abstract void storeProcessedData(@NonNull ProcessedHealthData processedData);

  public EteAnalyzer(Context context, Boolean flash) {
    this.context = context;
    this.flash = flash;

    init();
  }

  public EteAnalyzer(Context context) {
    this.context = context;
    this.flash = null;

    init();
  }

  /**
   * Registers the listener and loads parameters before any data arrives. Without a stored account,
   * updateParameters returns early and the manager gets no parameters.
   */
  private void init() {
    eteManager.init(context);
    eteManager.registerETEDataReceiveListener(this);

    updateParameters();
  }

  private void resetModels() {
    heartRateModel.reset();
    respirationModel.reset();
    activityModel.reset();
    stressModel.reset();
    sleepModel.reset();

    minuteStart = null;
  }

  /**
   * Rebuilds a SampleData from a stored row and returns the manager's analyzerData result. The
   * identity fields and heart rate are overwritten for every row.
   */
  public int analyzeRaw(RawData rawData) {
    accountId = rawData.getAccountID();
    deviceId = rawData.getDeviceID();
    deviceName = rawData.getDeviceName();
    heartRate = rawData.getHr();

    SampleData sampleData = new SampleData();
    sampleData.deviceID = deviceId;
    sampleData.deviceSN = deviceName;
    // The device model is always set to VV310 here, whatever device wrote the row.
    sampleData.deviceModel = DeviceModel.VV310;
    sampleData.putData("time", rawData.getRecordTime());
    sampleData.putData("receiveTime", rawData.getRecordTime());
    sampleData.putData("leadOn", rawData.isLeadOn());
    sampleData.putData("flash", rawData.isFlash());

    int[] rwl = gson.fromJson(rawData.getRwl(), int[].class);
    int[] rri = gson.fromJson(rawData.getRri(), int[].class);
    // acc is a JSON array of triples, for example [[1,2,3],[4,5,6]], which gives two Motion
    // objects built from elements 0, 1 and 2 of each row.
    int[][] acc = gson.fromJson(rawData.getAcc(), int[][].class);
    Motion[] des = new Motion[acc.length];
    for (int i = 0; i < acc.length; i++) {
      des[i] = new Motion(acc[i][0], acc[i][1], acc[i][2]);
    }

    sampleData.putData("acc", des);
    sampleData.putData("rri", rri);
    sampleData.putData("rwl", rwl);
    sampleData.putData("accAccuracy", rawData.getAccSamplingAccuracy());

    return eteManager.analyzerData(sampleData);
  }

  public int analyzeSample(Long accountId, String deviceId, String deviceName,
                           SampleData sampleData) {
    this.accountId = accountId;
    this.deviceId = deviceId;
    this.deviceName = deviceName;

    // A missing "HR" entry leaves heartRate null, so the callback keeps the ETE's own corrected
    // value.
    heartRate = (Integer) sampleData.getData("HR");

    return eteManager.analyzerData(sampleData);
  }

  /**
   * Builds ETEParameter from the stored account, applies it, then resets the manager. It returns
   * early when no account is stored, leaving earlier parameters in place.
   */
  public void updateParameters() {
    Account account = AccountManager.loadAccount(context);
    if (account == null) {
      return;
    }

    ETEParameter eteParameter = new ETEParameter();
    eteParameter.accountId = String.valueOf(account.getAccountId());

    long now = TimeUtils2.now();
    // A birth date later than now gives age 1. Otherwise only calendar years are subtracted: born
    // in December of year Y with now in January of Y+34 gives 34, though that birthday has not yet
    // come.
    if (now < account.getDob()) {
      eteParameter.age = 1;
    } else {
      Calendar nowCalendar = Calendar.getInstance();
      nowCalendar.setTimeInMillis(now);
      int year = nowCalendar.get(Calendar.YEAR);

      Calendar dobCalendar = Calendar.getInstance();
      dobCalendar.setTimeInMillis(account.getDob());

      eteParameter.age = year - dobCalendar.get(Calendar.YEAR);
    }

    // Only "Female" maps to 1; "Male", null and any other value map to 2.
    if ("Male".equals(account.getGender())) {
      eteParameter.gender = 2;
    } else if ("Female".equals(account.getGender())) {
      eteParameter.gender = 1;
    } else {
      eteParameter.gender = 2;
    }

    // The casts truncate; a height of 175.9 becomes 175.
    eteParameter.height = (int)account.getHeight();
    eteParameter.weight = (int)account.getWeight();

    eteManager.setETEParameters(eteParameter);

    // This resets only the ETE manager, not the minute models, so a partly filled minute survives
    // a parameter update.
    eteManager.reset();
  }

  /**
   * A null average becomes 0, and fractions truncate: 71.8 becomes 71.
   */
  private int toIntValue(Double user) {
    return user == null ? 0 : user.intValue();
  }

  @Override
  public void onETEResultUpdated(ETEResult eteResult) {
    // A positive reported heart rate overrides the ETE value before any hook sees the result.
    if (heartRate != null && heartRate > 0) {
      eteResult.ETEcorrectedHr = heartRate;
    }

    onEteResult(eteResult);

    DeviceManager.getInstance(context);

    BatteryInfo batteryInfo = DeviceConnectionManager.batteryInfo;
    // Battery voltage is recorded as 0 when no battery info is cached.
    ProcessedHealthData processedHealthData = new ProcessedHealthData(accountId, eteResult, deviceId, deviceName, batteryInfo == null
            ? 0 : batteryInfo.getVoltage(), flash);

    onProcessedData(processedHealthData);

    processSample(processedHealthData);
  }

  // aggregates the samples of one minute into a single record
  private void processSample(@NonNull ProcessedHealthData processedData) {
    if (minuteStart == null) {
      minuteStart  = processedData.getRecordTime();
    }

    // Buckets are whole minutes since the epoch: 119999 ms and 120000 ms fall in minutes 1 and 2,
    // though only 1 ms apart.
    long lastMinutes = TimeUnit.MILLISECONDS.toMinutes(processedData.getRecordTime());
    long startMinutes = TimeUnit.MILLISECONDS.toMinutes(minuteStart);

    if (lastMinutes == startMinutes) {
      addSample(processedData);
    } else {
      // A summary is written only when a result from a different minute arrives, so the latest
      // minute stays in the models until then.
      ProcessedHealthData data = new ProcessedHealthData(processedData.getAccountID(),
              processedData.getDeviceID(), processedData.getDeviceName(),
              processedData.getDeviceBattery(), flash);

      data.setCorrectedHr(toIntValue(heartRateModel.getAverage()));
      data.setRespirationRate(toIntValue(respirationModel.getAverage()));
      data.setRelaxStressIntensity(toIntValue(stressModel.getAverage()));
      data.setCurrentState(toIntValue(activityModel.currentState.getAverage()));
      data.setMaximalMETpercentage(toIntValue(activityModel.maximalMETpercentage.getAverage()));
      data.setEnergyExpenditure(toIntValue(activityModel.energyExpenditure.getAverage()));
      // Sleep start, end and candidate come straight from sleepModel; only the quality index is
      // averaged.
      data.setSleepStart(sleepModel.sleepStart);
      data.setSleepEnd(sleepModel.sleepEnd);
      data.setSleepCandidate(sleepModel.sleepCandidate);
      data.setSleepQualityIndex(toIntValue(sleepModel.sleepQualityIndex.getAverage()));

      // The summary's time is the bucket's first record time with seconds and milliseconds zeroed,
      // so it falls on the minute.
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(minuteStart);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      data.setRecordTime(calendar.getTimeInMillis());

      storeProcessedData(data);

      // resetModels clears minuteStart, so it is set again from the new result before that result
      // opens the next bucket.
      resetModels();

      minuteStart = processedData.getRecordTime();

      addSample(processedData);
    }
  }

  private void addSample(ProcessedHealthData data) {
    heartRateModel.add((double) data.getCorrectedHr(), data.getRecordTime());
    respirationModel.add((double) data.getRespirationRate(), data.getRecordTime());
    stressModel.add((double) data.getRelaxStressIntensity(), data.getRecordTime());
    activityModel.currentState.add((double) data.getCurrentState(), data.getRecordTime());

    // Zero or negative MET and energy values are left out of their averages; the other metrics
    // include zeros.
    if (data.getMaximalMETpercentage() > 0) {
      activityModel.maximalMETpercentage.add((double) data.getMaximalMETpercentage(), data.getRecordTime());
    }

    if (data.getEnergyExpenditure() > 0) {
      activityModel.energyExpenditure.add((double) data.getEnergyExpenditure(), data.getRecordTime());
    }

    sleepModel.add(data);
  }

  /**
   * Unlike updateParameters, this clears the minute models too, dropping any unfinished minute.
   */
  public void reset() {
    resetModels();
    eteManager.reset();
  }
}
