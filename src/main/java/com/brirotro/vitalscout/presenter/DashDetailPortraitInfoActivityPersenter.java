/*
 * Presents energy-expenditure bars and a summary for a detail chart in HOUR, DAY or WEEK mode.
 * Each qualifying sample goes through handleRealtimeData into currentModel, the bucket that
 * createEntry turns into one bar value and then empties. In DAY and WEEK the same samples also
 * feed dayModel, which supplies the summary: active time in the subtitle and the energy value in
 * the header. In HOUR mode raw samples are kept instead, and setRange turns a selected chart span
 * into minute-aligned times so loadDataRange can rebuild dayModel for that span. averageModel
 * collects bar values so WEEK mode can show their average.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;

import app.base.ui.BasePresenterFragment;
import app.account.AccountManager;

import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.contract.DashDetailContract;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.AnalysisActivityModel;
import com.brirotro.vitalscout.model.AnalysisModel;
import com.brirotro.vitalscout.model.DataDetailShowType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DashDetailPortraitInfoActivityPersenter extends DetailChartPersenter<BarEntry, HealthDataContract.BarDataView>
        implements DashDetailContract.DashDetailInfoContract {
        public static final String TAG = "DashDetailPortraitInfoActivityPersenter";
        public SimpleDateFormat timeFormat;
        public AnalysisActivityModel dayModel = new AnalysisActivityModel();
        public AnalysisActivityModel currentModel = new AnalysisActivityModel();
        public AnalysisModel averageModel = new AnalysisModel();
        /**
         * Raw samples kept only in HOUR mode, in arrival order, so a selected range can be summed
         * again later.
         */
        public List<ProcessedHealthData> hourlyData = new ArrayList<>();
        /**
         * Bars made before HealthDataPersenter.dataLoaded is set; they are handed to the view in
         * one setEntries call.
         */
        public List<BarEntry> barEntries = new ArrayList<>();

        public DashDetailPortraitInfoActivityPersenter(BasePresenterFragment view) {
                super(view);
        }

        public DashDetailPortraitInfoActivityPersenter(MVPBaseActivity view) {
                super(view);
        }

        /**
         * Runs only in HOUR mode and rebuilds dayModel from the samples between the bounds. The
         * loop stops at the first sample past endTime, which relies on hourlyData being in
         * ascending time order.
         */
        private void loadDataRange(long startTime, long endTime) {
                if (showType != DataDetailShowType.HOUR) {
                        return;
                }
                dayModel.reset();
                for (int i = 0; i < hourlyData.size(); i++) {
                        ProcessedHealthData data = hourlyData.get(i);
                        long recordTime = data.getRecordTime();
                        if (recordTime > endTime) {
                                break;
                        }
                        if (startTime <= recordTime && recordTime <= endTime) {
                                // data in range
                                if (isValidActivityLevel(data.getCurrentState())) {
                                        if (data.getEnergyExpenditure() > 0) {
                                                dayModel.energyExpenditure.add(data.getEnergyExpenditure(), data.getRecordTime());
                                        }
                                }
                        }
                }
                updateSummary();
        }

        private void updateSummary() {
                // one record per minute: count * 60 * 1000 is the active time in millis
                view.showSubtitle(timeFormat.format(dayModel.energyExpenditure.getCount() * 60 * 1000));
                view.showHeader(String.valueOf(dayModel.energyExpenditure.getValue().intValue()));
        }

        @Override
        public void onViewCreated() {
                // Formats durations, not clock times; UTC keeps the local offset from shifting the
                // hours. It is built before super.onViewCreated, and updateSummary needs it to
                // exist before any summary is shown.
                timeFormat = new SimpleDateFormat(" H:mm", Locale.getDefault());
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                super.onViewCreated();
        }

        @Override
        public void clear() {
                barEntries.clear();
                hourlyData.clear();
                dayModel.reset();
                currentModel.reset();
                averageModel.reset();
                // Only WEEK mode is refreshed here; every mode resets the header and subtitle to
                // "--" before the base class clears its own state.
                if (showType == DataDetailShowType.WEEK) {
                        view.refresh();
                }
                view.showLoading();
                view.showSubtitle("--");
                view.showHeader("--");

                super.clear();


        }

        @Override
        public void handleRealtimeData(@NonNull ProcessedHealthData data) {
                // HOUR keeps raw samples for later range sums, while other modes add to dayModel
                // at once. Every mode adds qualifying samples to currentModel, the bucket for the
                // next bar.
                if (showType == DataDetailShowType.HOUR) {
                        hourlyData.add(data);
                }
                if (showType != DataDetailShowType.HOUR) {
                        if (isValidActivityLevel(data.getCurrentState())) {
                                if (data.getEnergyExpenditure() > 0) {
                                        dayModel.energyExpenditure.add(data.getEnergyExpenditure(), data.getRecordTime());
                                }
                        }
                }
                if (isValidActivityLevel(data.getCurrentState())) {
                        if (data.getEnergyExpenditure() > 0) {
                                currentModel.energyExpenditure.add(data.getEnergyExpenditure(), data.getRecordTime());
                        }
                        if (data.getMaximalMETpercentage() > 0) {
                                currentModel.maximalMETpercentage.add(data.getMaximalMETpercentage(), data.getRecordTime());
                        }

                }
        }

        @Override
        public BarEntry createEntry(float index, long time) {
                Double value;
                // WEEK bars are a percent of the account's expenditure goal, for example 450
                // against a goal of 600 gives 75.0; with no account or a goal of 0, no bar is
                // made. DAY uses the bucket's value and other modes its average.
                if (showType == DataDetailShowType.WEEK) {
                        if (AccountManager.loadAccount(context) != null &&
                                AccountManager.loadAccount(context).getExpenditure() > 0) {
                                value = currentModel.energyExpenditure.getValue() * 100 /
                                        (double) AccountManager.loadAccount(context).getExpenditure();
                        } else {
                                value = null;
                        }
                } else if (showType == DataDetailShowType.DAY) {
                        value = currentModel.energyExpenditure.getValue();

                } else {
                        value = currentModel.energyExpenditure.getAverage();
                }
                // Only positive values make a bar. currentModel is reset in both branches, so each
                // bar covers only samples since the previous createEntry call.
                if (value != null && !(value <= 0)) {
                        averageModel.add(value, time);
                        currentModel.reset();
                        BarEntry entry = new BarEntry(index, value.floatValue());

                        // Until the first load completes, bars are buffered for setEntries; after
                        // that each new bar goes straight to the view.
                        if (!HealthDataPersenter.dataLoaded) {
                                barEntries.add(entry);
                        } else {
                                view.addEntry(entry);
                        }
                        return entry;
                }
                currentModel.reset();
                return null;
        }

        @Override
        public void onDataLoaded(@NonNull List<ProcessedHealthData> healthDataList) {
                super.onDataLoaded(healthDataList);
                // For modes other than HOUR, the summary comes from dayModel filled during
                // loading; HOUR waits for a selected range. WEEK also shows the average of the bar
                // percentages.
                view.setEntries(barEntries);
                if (showType != DataDetailShowType.HOUR) {
                        updateSummary();
                }
                if (showType == DataDetailShowType.WEEK && averageModel.getAverage() != null) {
                        view.showValue(averageModel.getAverage());
                }
        }

        @Override
        public void setRange(float x, float w) {
                if (showType != DataDetailShowType.HOUR) {
                        return;
                }
                // x and w are minute offsets from the chart start, and w marks the end, not a
                // width: x 10.5 and w 20 give start + 630 000 ms and start + 1 200 000 ms.
                long startTime = getChartStartTime() + (long) (x * 1.0f * 60 * 1000);
                long endTime = getChartStartTime() + (long) (w * 1.0f * 60 * 1000);


                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                // The start moves to the beginning of its minute and the end to second 59 of its
                // minute, so minutes cut off at either edge are included whole.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                startTime = calendar.getTimeInMillis();

                calendar.setTimeInMillis(endTime);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                endTime = calendar.getTimeInMillis();

                loadDataRange(startTime, endTime);
        }

}
