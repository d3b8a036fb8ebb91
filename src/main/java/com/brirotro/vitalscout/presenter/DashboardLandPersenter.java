/*
 * Drives the landscape dashboard chart. Live samples passed to handleFlashData build up in
 * averaging models, and each queryDataFrom call turns the averages into at most one point per
 * series. The x value of a point is the minutes since startTime divided by 100. Until
 * HealthDataPersenter.dataLoaded is set, points wait in the public lists, and onDataLoaded hands
 * them to the chart at once; after that they go straight to the chart. The largest value seen at
 * each x is kept so that note bubbles, rebuilt whenever a note inside the range is added or
 * deleted, sit above the data.
 */
package com.brirotro.vitalscout.presenter;

import android.arch.lifecycle.Observer;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ObjectsCompat;

import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.base.callback.DataCallback;
import app.base.ui.BasePresenterFragment;
import app.account.AccountManager;
import app.bluetooth.ConnectionState;
import app.repository.NoteRepository;
import app.callback.SleepRangeListener;
import app.model.NoteDataHolder;
import app.model.NoteRecord;
import app.device.service.DeviceLiveData;
import app.device.service.HealthDataCache;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.NoteData;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.AnalysisActivityModel;
import com.brirotro.vitalscout.model.AnalysisModel;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardLandPersenter extends ChartPersenter<HealthDataContract.LandChartView> implements HealthDataContract.DashboardLandPresenter {

    /**
     * Samples collected between two queryDataFrom calls. stressModel gets corrected heart rate
     * halved, recoveryModel gets respiration rate doubled, and relaxModels gets the relax/stress
     * intensity.
     */
    public AnalysisModel stressModel = new AnalysisModel();
    public AnalysisModel recoveryModel = new AnalysisModel();
    public AnalysisModel relaxModels = new AnalysisModel();

    /**
     * Its currentState and maximalMETpercentage sub-models decide whether an interval becomes an
     * activity bar and how tall it is.
     */
    public AnalysisActivityModel activityModels = new AnalysisActivityModel();

    /**
     * Last x written to each series, starting at -1 so x = 0 is accepted. A series only takes a
     * point with a larger x, so repeated queries for the same bucket add nothing. maxRelax is the
     * tracker for activity bars.
     */
    public float maxHr = -1;
    public float maxResp = -1;
    public float maxRecovery = -1;
    public float maxStress = -1;
    public float maxRelax = -1;

    /**
     * hr数据
     */
    public List<Entry> rates = new ArrayList<>();
    /**
     * 呼吸数据
     */
    public List<Entry> respRates = new ArrayList<>();
    /**
     * 放松数据
     */
    public List<BarEntry> relax = new ArrayList<>();
    /**
     * 压力数据
     */
    public List<BarEntry> stress = new ArrayList<>();
    /**
     * 活动数据
     */
    public List<BarEntry> recovery = new ArrayList<>();
    /**
     * 当前数据类型
     */
    public DataType currentDataType = DataType.DEFAULT;
    /**
     * Highest value plotted at each x across all series; getChartTop reads it to place note
     * bubbles.
     */
    public ArrayMap<Float, Double> maxValues = new ArrayMap<>();

    public DashboardLandPersenter(MVPBaseActivity target) {
        super(target);
    }

    public DashboardLandPersenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    /**
     * Notes in the same whole minute after startTime merge into one NoteGroup holding the first
     * note and the count. For example, notes at 120.2, 120.7 and 121.0 minutes give a bubble at x
     * 1.2 with count 2 and one at x 1.21 with count 1.
     */
    private void loadNotes() {
        final Account currentAccount = AccountManager.loadAccount(context);
        view.getChart().initViews();
        NoteRepository.getInstance(context).getNotes(lifecycleOwner, currentAccount.getAccountId(), startTime, endTime, new DataCallback<NoteData>() {
            @Override
            public void onSuccess(@NonNull List<NoteData> data) {
                if (data.isEmpty()) return;
                final List<BubbleEntry> bubbles = new ArrayList<>();
                Long mins = null;
                NoteGroup group = null;
                for (NoteData item : data) {
                    Long minutes = TimeUnit.MILLISECONDS
                                        .toMinutes(item.getRecordTime() - startTime);

                    // The first note opens a group with count 0, and the else branch below raises
                    // it to 1.
                    if (mins == null) {
                        group = new NoteGroup();
                        group.setNote(item);
                        group.setCount(0);
                        mins = minutes;
                    }
                    // A new minute closes the current group as a bubble. The new group starts at 1
                    // because its opening note is counted here rather than in the else branch.
                    if (!ObjectsCompat.equals(minutes, mins)) {
                        float x = mins.longValue() / 100f;
                        Double y = getChartTop(x);
                        bubbles
                            .add(0, new BubbleEntry(x, y.floatValue(), 0.06f, group));

                        group = new NoteGroup();
                        group.setNote(item);
                        group.setCount(1);
                        mins = minutes;
                    }
                    else {
                        group.setCount(group.getCount() + 1);
                    }
                }
                // The loop only emits a group when the next minute begins, so the last group is
                // added here.
                if (mins != null && group != null) {
                    float x = mins.longValue() / 100f;
                    Double y = getChartTop(x);
                    bubbles.add(0, new BubbleEntry(x, y.floatValue(), 0.06f, group));
                }
                // The chart is a view, so the update is posted to the main thread whichever thread
                // delivered the notes.
                AppExecutors.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getChart().setNoteEntries(bubbles);
                    }
                });
            }

            @Override
            public void onError(ApiError error) {
            }
        });

    }

    @Override
    public void clear() {
        view.setUnit("--");
        view.setTitle("--");
        maxHr = -1;
        maxResp = -1;
        maxRecovery = -1;
        maxStress = -1;
        maxRelax = -1;
        view.showLoading();
        view.showEmpty();
        rates.clear();
        respRates.clear();
        relax.clear();
        stress.clear();
        recovery.clear();
        maxValues.clear();
        stressModel.reset();
        recoveryModel.reset();
        relaxModels.reset();
        activityModels.reset();
        super.clear();
    }

    @Override
    public void refresh() {
        // A span of at most one day shows only the start date; longer spans show start--end, both
        // in the same localized pattern.
        if ((endTime - startTime) <= MainActivity.ONE_DAY_MILLIS) {
            SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.main_dash_date_fomate), Locale.getDefault());
            view.showMessage(format.format(startTime));
        }
        else {
            SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.main_dash_date_fomate), Locale.getDefault());
            view.showMessage(format.format(startTime) + "--" + format.format(endTime));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus rejects registering a subscriber twice, so the check keeps a repeated onCreate
        // from failing. The check in onDestroy likewise only unregisters a registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A new note whose time falls inside the inclusive startTime–endTime range reloads and
     * regroups all notes; notes outside the range are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddNote(NoteDataHolder holder) {
        //是否在查询的范围内
        if (startTime <= holder.note.getRecordTime() && holder.note.getRecordTime() <= endTime) {
            loadNotes();
        }
    }

    /**
     * Same inclusive range test for a deleted note; the reload rebuilds the groups from the
     * repository.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteNote(NoteRecord holder) {
        //是否在查询的范围内
        if (startTime <= holder.note.getRecordTime() && holder.note.getRecordTime() <= endTime) {
            loadNotes();
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Bound to lifecycleOwner. The unit field shows corrected heart rate and the title field
        // shows respiration rate, with dashes when the value is null.
        DeviceLiveData.getInstance(context).healthLiveData.observe(lifecycleOwner, new Observer<ProcessedHealthData>() {
            @Override
            public void onChanged(@Nullable ProcessedHealthData healthData) {
                if (healthData == null) {
                    view.setUnit("--");
                    view.setTitle("--");
                }
                else {
                    view.setUnit(String.valueOf(healthData.getCorrectedHr()));
                    view.setTitle(String.valueOf(healthData.getRespirationRate()));
                }
            }
        });
    }

    @Override
    public void handleFlashData(@NonNull ProcessedHealthData data) {
        relaxModels.add(Double.valueOf(data.getRelaxStressIntensity()), data.getRecordTime());

        activityModels.currentState.add(Double.valueOf(data.getCurrentState()), data.getRecordTime());
        if (data.getMaximalMETpercentage() > 0) {
            activityModels.maximalMETpercentage.add(Double.valueOf(data.getMaximalMETpercentage()), data.getRecordTime());
        }

        stressModel.add(data.getCorrectedHr() / 2d, data.getRecordTime());
        recoveryModel.add(data.getRespirationRate() * 2d, data.getRecordTime());
    }

    @Override
    public void reloadData(long start, long end) {
        // Sleep ranges are requested again on every data reload for the current startTime and
        // endTime.
        super.reloadData(start, end);
        loadSleepRanges();
    }

    /**
     * Payload of each note bubble: the first note of a minute and how many notes share that
     * minute.
     */
    public class NoteGroup {
        public NoteData note;
        public int count;

        public void setNote(NoteData note) {
            this.note = note;
        }

        public NoteData getNote() {
            return note;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    private void loadSleepRanges() {
        // Posts to the main thread because addSleepRanges is marked @MainThread. Old range lines
        // are cleared first, so a null result leaves no ranges drawn.
        HealthDataCache.getInstance(context).loadSleepData(lifecycleOwner, startTime, endTime, new SleepRangeListener() {
            @Override
            public void onSleepRangesChanged(@Nullable final List<SleepRangeData> sleepRangeData) {
                AppExecutors.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getChart().clearLineDataSets();
                        if (sleepRangeData == null) return;
                        addSleepRanges(sleepRangeData);
                    }
                });
            }
        });
    }


    /**
     * Keeps the larger value per x; for example, 40, then 65, then 50 at x 1.2 leaves 65. Keys are
     * boxed floats, so a lookup only matches an x computed by the same formula.
     */
    private void updateMaxValue(float index, Double newValue) {
        if (maxValues.containsKey(index)) {
            Double value = maxValues.get(index);
            if (newValue > value) {
                maxValues.put(index, newValue);
            }
        }
        else {
            maxValues.put(index, newValue);
        }

    }

    @Override
    public void loadRange(long start, long end) {
        // After the base call, the date label is refreshed and the new span is shown.
        super.loadRange(start, end);
        refresh();
        view.showRange(start, end, 6000000L);
    }

    @Override
    public void queryDataFrom(long start) {
        // A sample 90 minutes after startTime lands at 0.9, and one 24 hours after lands at 14.4.
        float index = TimeUnit.MILLISECONDS.toMinutes(start - startTime) / 100f;
        Double activityState = activityModels.currentState.getAverage();
        // When isInRange accepts the averaged activity state, the interval becomes an activity bar
        // of the average maximal MET percentage. Otherwise getDataType on the relax average
        // chooses between a recovery bar and a stress bar; other types add nothing.
        if (activityState != null && isInRange(activityState.intValue())) {
            Double maxMet = activityModels.maximalMETpercentage.getAverage();
            if (maxMet != null && maxMet > 0) {
                if (maxRelax < index) {
                    maxRelax = index;
                    updateMaxValue(index, maxMet);
                    addFirstBar(new BarEntry(index, maxMet.floatValue()));
                }
            }
        }
        else {
            //非激活状态
            Double relaxIntensity = relaxModels.getAverage();
            if (relaxIntensity != null) {
                DataType type = getDataType(relaxIntensity.intValue());
                if (type == DataType.RECOVERY) {
                    if (maxRecovery < index) {
                        maxRecovery = index;
                        updateMaxValue(index, relaxIntensity);
                        // The bar uses the absolute integer part, so an average of -37.6 is drawn
                        // as 37 while maxValues keeps -37.6.
                        addSecondBar(new BarEntry(index, Math.abs(relaxIntensity.intValue())));//恢复数据
                    }
                }
                else if (type == DataType.STRESS) {
                    //压力数据
                    if (maxStress < index) {
                        maxStress = index;
                        updateMaxValue(index, relaxIntensity);
                        addThirdBar(new BarEntry(index, Math.abs(relaxIntensity.intValue())));
                    }
                }
            }
        }
        // Heart-rate and respiration points are added regardless of the bar branch. Each model is
        // reset right after it is read, so its next average starts empty.
        Double stress = stressModel.getAverage();
        stressModel.reset();
        if (stress != null && stress > 0) {
            if (maxHr < index) {//hr
                maxHr = index;
                updateMaxValue(index, stress);
                addFirstEntry(new Entry(index, stress.floatValue()));
            }
        }

        Double recovery = recoveryModel.getAverage();
        recoveryModel.reset();
        if (recovery != null && recovery > 0) {

            if (maxResp < index) { //Resp
                maxResp = index;
                updateMaxValue(index, recovery);
                addSecondEntry(new Entry(index, recovery.floatValue()));
            }

        }
        // The bar models are reset here, so they are cleared even when no bar was added.
        activityModels.reset();
        relaxModels.reset();

    }

    /**
     * Before the initial load finishes, points go into the public lists that onDataLoaded passes
     * to setAllEntries; afterwards they are appended to the chart directly. The helpers below
     * repeat this for each series.
     */
    private void addFirstEntry(Entry entry) {
        if (!HealthDataPersenter.dataLoaded) {
            rates.add(entry);
        }
        else {
            view.getChart().addHrEntry(entry);
        }
    }

    private void addSecondEntry(Entry entry) {
        if (!HealthDataPersenter.dataLoaded) {
            respRates.add(entry);
        }
        else {
            view.getChart().addRrEntry(entry);
        }
    }

    private void addSecondBar(BarEntry entry) {
        if (!HealthDataPersenter.dataLoaded) {
            relax.add(entry);
        }
        else {
            view.getChart().addRecoveryEntry(entry);
        }
    }

    private void addThirdBar(BarEntry entry) {
        if (!HealthDataPersenter.dataLoaded) {
            stress.add(entry);
        }
        else {
            view.getChart().addStressEntry(entry);
        }
    }

    /**
     * Activity bars go into the list named recovery and, after loading, to addActivityEntry.
     */
    private void addFirstBar(BarEntry entry) {
        if (!HealthDataPersenter.dataLoaded) {
            recovery.add(entry);
        }
        else {
            view.getChart().addActivityEntry(entry);
        }
    }


    /**
     * A bubble sits 10 above the highest value plotted at its x, so 90 when that maximum is 80,
     * and at 50 when nothing was plotted there.
     */
    private Double getChartTop(float index) {
        if (maxValues.containsKey(index)) {
            Double value = maxValues.get(index);
            return value + 10d;
        }
        return 50d;
    }


    @Override
    public void onSleepRangeData(List<SleepRangeData> sleepRangeData) {
        super.onSleepRangeData(sleepRangeData);
        view.getChart().clearLineDataSets();
        addSleepRanges(sleepRangeData);
    }

    @MainThread
    private void addSleepRanges(@NonNull List<SleepRangeData> sleepRangeData) {
        // Each sleep range becomes two points at y 1. A range from 90 to 480 minutes after
        // startTime gives a segment from 0.9 to 4.8.
        List<Float[]> rangeData = new ArrayList<>();
        for (SleepRangeData data : sleepRangeData) {
            float start = TimeUnit.MILLISECONDS
                              .toMinutes(data.getStartTime() - startTime) / 100f;
            float end = TimeUnit.MILLISECONDS
                            .toMinutes(data.getEndTime() - startTime) / 100f;

            rangeData.add(new Float[] { start, end });
        }
        List<List<Entry>> scatters = new ArrayList<>();
        for (Float[] item : rangeData) {
            List<Entry> scatter = new ArrayList<>();
            scatter.add(new Entry(item[0], 1f));
            scatter.add(new Entry(item[1], 1f));
            scatters.add(scatter);
        }
        view.getChart().addLineDataSets(scatters);
    }

    @Override
    public void onExtrasReceived(@NonNull Bundle extras) {
        super.onExtrasReceived(extras);
        // Bundle.getSerializable returns null for a missing key, and currentDataType then becomes
        // null instead of keeping DEFAULT.
        currentDataType = (DataType) extras.getSerializable("datatype");
    }

    @Override
    public void onDataLoaded(@NonNull List<ProcessedHealthData> data) {
        // Buffered lists go in as HR, respiration, stress, relax and recovery. Notes load
        // afterwards, so getChartTop can use the maxima gathered while buffering.
        super.onDataLoaded(data);
        //给图表设置数据源
        view.getChart().setAllEntries(rates, respRates, stress, relax, recovery);
        loadNotes();
    }

    @Override
    public void onConnectionChanged(ConnectionState state) {
        super.onConnectionChanged(state);
        // Only the unconnected state resets the readouts; other states keep the last live values.
        if (state == ConnectionState.unconnected) {
            view.setUnit("--");
            view.setTitle("--");
        }
    }
}
