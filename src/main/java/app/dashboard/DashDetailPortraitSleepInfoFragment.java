/*
 * Shows sleep data in portrait layout as a percentage bar chart from 0 to 100, at an hour, day or
 * week scale, with statistics beneath it. Setup inflates one of two stat panels from view stubs:
 * the average/max/min panel in week mode, and a circular progress panel otherwise. The presenter's
 * callbacks then write into whichever panel exists, so each callback suits only one mode. In hour
 * mode a draggable one-hour window shows its bounds as text only. A limit line added by showValue
 * is remembered so that refresh can remove it.
 */
package app.dashboard;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.TimeRangeProvider;
import app.databinding.DashDetailPortraitInfoSleepBinding;
import app.databinding.LayoutDetailSleepAvaBinding;
import app.databinding.LayoutDetailSleepHourBinding;
import app.util.DateFormats;

import android.databinding.DataBindingUtil;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashDetailPortraitInfoSleepPersenter;
import com.brirotro.vitalscout.presenter.DashDetailPortraitPersenter;
import com.brirotro.vitalscout.widget.chart.BaseChart;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Because the fragment itself is the chart's SlideClickListener, onOutOfRange receives taps
 * outside the chart's range.
 */
public class DashDetailPortraitSleepInfoFragment extends BasePresenterFragment<DashDetailPortraitInfoSleepBinding, DashDetailPortraitInfoSleepPersenter> implements HealthDataContract.MultiBarView, TimeRangeProvider, BaseChart.SlideClickListener {
    /**
     * Assigned only outside week mode, in initBindingViews, and null in week mode; showHeading,
     * setColumnCount, showTag and showNote write to it.
     */
    public LayoutDetailSleepHourBinding statsBinding;

    /**
     * The data type is always SLEEP here; only the show type and the time bounds vary.
     */
    public static DashDetailPortraitSleepInfoFragment newInstance(DataDetailShowType showType, long startTime, long endTime) {
        DashDetailPortraitSleepInfoFragment fragment = new DashDetailPortraitSleepInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("datatype", DataType.SLEEP);
        bundle.putSerializable("Showtype", showType);
        bundle.putLong("start", startTime);
        bundle.putLong("end", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dash_detail_portrait_info_sleep;
    }

    @Override
    public DashDetailPortraitInfoSleepPersenter createPresenter() {
        return new DashDetailPortraitInfoSleepPersenter(this);
    }

    @Override
    public void initListener() {
        binding.chart.setOnSlideClickListener(this);
        // statsBinding is assigned in initBindingViews, so that method must have run first; week
        // mode has no tip icon.
        if (presenter.showType == DataDetailShowType.HOUR || presenter.showType == DataDetailShowType.DAY) {
            statsBinding.ivTip.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showToastRes(R.string.detail_sleep_tip);
                }
            });
        }
        // In hour mode dragging only updates the time text. The final range on release is not
        // passed on to the presenter.
        if (presenter.showType == DataDetailShowType.HOUR) binding.chart.setOnLeftAndRightChangedListener(new BaseChart.RangeChangeListener() {
            @Override public void onRangeChanging(float startValue, float endValue) {
                setTimeRangeText(startValue, endValue);
            }

            @Override public void onRangeChanged(float startValue, float endValue) {
            }
        });
    }

    @Override
    public void initBindingViews() {
        AxisBase xAxis = binding.chart.getXAxis();
        if (presenter.showType == DataDetailShowType.HOUR) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Values are minutes of the day; for example 720 becomes 43,200,000 ms, twelve
                    // hours past midnight.
                    long time = TimeUnit.MINUTES.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(time);
                }
            });
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(1440);
            xAxis.setLabelCount(2, true);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // 12 is labeled "NOON"; other hours are converted to milliseconds and
                    // formatted as clock times.
                    if (value == 12) {
                        return "NOON";
                    }
                    long time = TimeUnit.HOURS.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(time);
                }
            });
            // Half a unit of padding keeps bars at hours 0 and 24 inside the chart, and
            // granularity 12 labels 0, 12 and 24.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(24.5f);
            xAxis.setGranularity(12);
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Week values are day indices 0 to 6, padded by half a unit on each side.
                    return BaseChart.getWeekDayLabel((int) value);
                }
            });
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(6.5f);
            xAxis.setGranularity(1);
        }

        AxisBase leftAxis = binding.chart.getAxisLeft();
        // Both branches span 0 to 100 percent. Week mode ticks every 25 (0, 25, 50, 75, 100) and
        // the other modes every 50 (0, 50, 100).
        if (presenter.dataType == DataType.SLEEP && presenter.showType == DataDetailShowType.WEEK) {
            leftAxis.setAxisMaximum(100f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGranularity(25f);
        } else {
            leftAxis.setAxisMaximum(100f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGranularity(50f);
        }
        // A fixed dark-grey line marks the 100% ceiling of the axis.
        binding.chart.createLimitLine(100, "100%", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));

        if (presenter.showType == DataDetailShowType.WEEK) {
            binding.chart.setWeekCurDayTag(presenter.dataType);
        }
        if (presenter.showType == DataDetailShowType.HOUR) {
            // Only 60 of the 1440 minutes are shown at once, giving the draggable one-hour window.
            binding.chart.setVisibleXRangeMaximum(60);
        }

        if (presenter.showType == DataDetailShowType.WEEK) {
            // Inflating a ViewStub replaces it in the layout, so only one stats panel exists per
            // created view. weekStatsBinding stays null outside week mode.
            weekStatsBinding = (LayoutDetailSleepAvaBinding) DataBindingUtil.bind(binding.bottomFirst.getViewStub().inflate());
            binding.line.setVisibility(View.VISIBLE);
            weekStatsBinding.sleepItemSecond.tvTitle.setText(R.string.detail_max);
            weekStatsBinding.sleepItemThird.tvTitle.setText(R.string.detail_min);
            weekStatsBinding.sleepItemFirst.tvTitle.setText(R.string.detail_ave);

        } else {
            statsBinding = (LayoutDetailSleepHourBinding) DataBindingUtil.bind(binding.bottomSecond.getViewStub().inflate());

            binding.line.setVisibility(View.GONE);
            // Progress is out of 100, matching the 0 to 100 axis.
            statsBinding.cpSleep.setMax(100);
            // The formatter is kept in a field so showCaption can put it back after removing it.
            progressFormatter = new CircleProgressBar.ProgressFormatter() {
                @Override public CharSequence format(int progress, int max) {
                    // The progress is formatted as is, for example 80 is shown as "80%".
                    return String.valueOf(progress + "%");
                }
            };
            statsBinding.cpSleep.setProgressFormatter(progressFormatter);
            // The pending text starts hidden until showCaption receives non-empty text.
            statsBinding.tvPending.setVisibility(View.GONE);
        }
        // The title depends on the show type, with separate strings when the data type is STRESS
        // or RECOVERY; only hour mode shows the window value.
        if (presenter.showType == DataDetailShowType.HOUR) {
            if (presenter.dataType == DataType.STRESS || presenter.dataType == DataType.RECOVERY) {
                binding.tvResultsTitle.setText(R.string.detail_results_title11);
            } else {
                binding.tvResultsTitle.setText(R.string.detail_results_title1);
            }
            binding.tvResultsValue.setVisibility(View.VISIBLE);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            if (presenter.dataType == DataType.STRESS || presenter.dataType == DataType.RECOVERY) {
                binding.tvResultsTitle.setText(R.string.detail_results_title21);
            } else {
                binding.tvResultsTitle.setText(R.string.detail_results_title2);
            }
            binding.tvResultsValue.setVisibility(View.GONE);
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            if (presenter.dataType == DataType.STRESS || presenter.dataType == DataType.RECOVERY) {
                binding.tvResultsTitle.setText(R.string.detail_results_title31);
            } else {
                binding.tvResultsTitle.setText(R.string.detail_results_title3);
            }
            binding.tvResultsValue.setVisibility(View.GONE);
        }

    }

    /**
     * Both bounds are chart minutes, truncated toward zero; for example 90 and 150 give the clock
     * times for 1:30 and 2:30.
     */
    private void setTimeRangeText(float minutes, float endMinutes) {
        long start = TimeUnit.MINUTES.toMillis((long) minutes);
        long end = TimeUnit.MINUTES.toMillis((long) endMinutes);
        binding.tvResultsValue.setText(getString(R.string.detail_hour_time_range, DateFormats.getUtcTime12Format().format(start), DateFormats.getUtcTime12Format().format(end)));
    }

    @Override
    public void setEntries(List<BarEntry> entries) {
        binding.chart.setEntries(entries);
        if (presenter.showType == DataDetailShowType.HOUR) {
            // once the axis is laid out, show the initially visible range
            binding.chart.postDelayed(new Runnable() {
                @Override public void run() {
                    // This is skipped when the fragment was detached during the 500 ms wait.
                    if (!isAdded()) return;
                    AxisBase chartAxis = binding.chart.getXAxis();
                    // Only the first mEntryCount label positions are valid, so the last index is
                    // bounds-checked. Unlike the heart-rate view, this range only updates the text
                    // and is not sent to the presenter.
                    float[] entries = chartAxis.mEntries;
                    if (entries.length < 2) return;
                    float minimum = entries[0];
                    int maximumIndex = chartAxis.mEntryCount - 1;
                    if (maximumIndex < 0 || maximumIndex >= entries.length) return;
                    float maximum = entries[maximumIndex];
                    setTimeRangeText(minimum, maximum);
                }
            }, 500);
        }
    }

    @Override
    public void addEntry(BarEntry entry) {
        binding.chart.addEntry(entry);
    }

    public LimitLine limitLine;

    @Override
    public void showValue(Double value) {
        // Each call adds another line to the left axis, and only the latest is remembered here for
        // refresh to remove.
        limitLine = new LimitLine(value.floatValue());
        // The line takes the data type's color from the shared presenter lookup.
        limitLine.setLineColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(presenter.dataType)));
        binding.chart.addLimitLine(binding.chart.getAxisLeft(), limitLine);
    }

    public CircleProgressBar.ProgressFormatter progressFormatter;

    @Override
    public void showHeading(String heading) {
        // This writes to the hour/day panel, which is null in week mode.
        statsBinding.tvSleepTime.setText(heading);
    }

    @Override
    public void setColumnCount(int count) {
        // The count is the ring's progress out of the maximum of 100; for example 80 is shown as
        // "80%" while progressFormatter is set.
        statsBinding.cpSleep.setProgress(count);
    }

    @Override
    public void showTag(CharSequence text) {
        // showTag fills the end-time text and showNote the start-time text, both in the hour/day
        // panel.
        statsBinding.tvEndTime.setText(text);
    }

    @Override
    public void showNote(CharSequence text) {
        statsBinding.tvStartTime.setText(text);
    }

    @Override
    public void showCaption(CharSequence text) {
        // Week mode has no hour/day panel, so the call is ignored there.
        if (presenter.showType == DataDetailShowType.WEEK) return;
        // TextUtils.isEmpty treats null and "" alike: both hide the pending text and restore the
        // percentage formatter. Any other text is shown, and the ring's formatter is removed.
        if (TextUtils.isEmpty(text)) {
            statsBinding.tvPending.setVisibility(View.GONE);
            statsBinding.cpSleep.setProgressFormatter(progressFormatter);
        } else {
            statsBinding.tvPending.setVisibility(View.VISIBLE);
            statsBinding.tvPending.setText(text);
            statsBinding.cpSleep.setProgressFormatter(null);
        }
    }

    @Override
    public void showAnnotation(CharSequence label, String value) {
        // This fills the average slot of the week panel, which exists only in week mode.
        weekStatsBinding.sleepItemFirst.tvValue.setText(label);
        weekStatsBinding.sleepItemFirst.tvSleepTime.setText(value);
    }

    @Override
    public void showSeries(CharSequence label, String value) {

    }

    @Override
    public void setDualEntries(List<BarEntry> entries, List<BarEntry> avgEntries) {

    }

    public LayoutDetailSleepAvaBinding weekStatsBinding;

    @Override
    public void showSeriesRange(CharSequence label, String min, String max) {
        // This fills the min slot: the label, then the min and max strings of the range.
        weekStatsBinding.sleepItemThird.tvValue.setText(label);
        weekStatsBinding.sleepItemThird.tvSleepTime.setText(min);
        weekStatsBinding.sleepItemThird.tvTime.setText(max);
    }

    @Override
    public void showLegendRange(CharSequence label, String min, String max) {
        // This fills the max slot with the same three fields as the min slot.
        weekStatsBinding.sleepItemSecond.tvValue.setText(label);
        weekStatsBinding.sleepItemSecond.tvSleepTime.setText(min);
        weekStatsBinding.sleepItemSecond.tvTime.setText(max);
    }

    @Override
    public void showLegend(CharSequence label, String value) {

    }

    @Override
    public void setColor(int color) {
        binding.chart.setColor(color);
    }

    @Override
    public void showLabel(CharSequence text) {

    }

    @Override
    public void showLoading() {
        binding.chart.updatePosition();
    }

    @Override
    public void hideLoading() {
        binding.chart.requestRefresh();
    }

    @Override
    public void onDeviceStateChanged(ConnectionState state) {

    }

    /**
     * getStartTime below mirrors this by returning getEndTime2, so the two must be changed
     * together.
     */
    @Override
    public long getEndTime() {
        //这里反过来填的
        return presenter.getStartTime2();
    }

    @Override
    public long getStartTime() {
        return presenter.getEndTime2();
    }

    @Override
    public void clearValues() {
        binding.chart.clearValues();
    }

    @Override
    public void clearText() {
        // Clears the hour-window text that setTimeRangeText writes.
        binding.tvResultsValue.setText("");
    }

    @Override
    public void refresh() {
        // Only the line from the latest showValue is removed, and nothing happens before the first
        // showValue.
        if (limitLine != null) binding.chart.removeLeftLimitLine(limitLine);
    }

    @Override
    public void setRange(long minTime, long maxTime) {
        // Range updates after the fragment is detached are dropped before reaching the presenter.
        if (!isAdded()) {
            return;
        }
        presenter.setTimeRange(minTime, maxTime);
    }

    @Override
    public void setTimeRange(long min, long max) {
        binding.chart.setTimeRange(min, max);
    }

    @Override
    public void showRange(long min, long max, long interval) {
        binding.chart.setTimeRangeWithScale(min, max, interval);
    }

    @Override
    public void onOutOfRange() {
        // This uses the same static listener as the heart-rate view, which must already be set
        // when a tap arrives.
        DashDetailPortraitFragment.activeListener.onTap();
    }
}
