/*
 * Shows a chart of heart-rate (HR) or RR data in portrait layout, at an hour, day or week scale,
 * with max, min and average summaries beneath it. The factory packs data type, show type and time
 * bounds into the arguments. The setup methods read the presenter's showType and dataType to
 * configure axes, summary slots and listeners. The presenter then pushes data and text back
 * through the view callbacks. In hour mode the visible chart window, measured in minutes of the
 * day, is shown as text and sent to the presenter both after a drag and once after entries load.
 */
package app.dashboard;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.TimeRangeProvider;
import app.databinding.FragmentHeartRateDetailBinding;
import app.util.DateFormats;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.data.Entry;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashDetailPortraitInfoHeartPersenter;
import com.brirotro.vitalscout.presenter.DashDetailPortraitPersenter;
import com.brirotro.vitalscout.widget.chart.BaseChart;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * initListener and initBindingViews both branch on presenter.showType and presenter.dataType, so
 * they depend on the presenter returned by createPresenter.
 */
public class DashDetailPortraitHeartRateInfoFragment extends BasePresenterFragment<FragmentHeartRateDetailBinding, DashDetailPortraitInfoHeartPersenter> implements HealthDataContract.DataView<Entry>, TimeRangeProvider {

    /**
     * The argument keys are case-sensitive, so "Showtype" must be spelled the same wherever these
     * arguments are read.
     */
    public static DashDetailPortraitHeartRateInfoFragment newInstance(DataType dataType, DataDetailShowType showType, long startTime, long endTime) {
        DashDetailPortraitHeartRateInfoFragment fragment = new DashDetailPortraitHeartRateInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("datatype", dataType);
        bundle.putSerializable("Showtype", showType);
        bundle.putLong("start", startTime);
        bundle.putLong("end", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dash_detail_heart_rate_portrait_info;
    }

    @Override
    public DashDetailPortraitInfoHeartPersenter createPresenter() {
        return new DashDetailPortraitInfoHeartPersenter(this);
    }

    @Override
    public void initListener() {
        // Taps outside the chart's selectable range go to the static
        // DashDetailPortraitFragment.activeListener, which must already be set when a tap arrives.
        binding.customChart.setOnSlideClickListener(new BaseChart.SlideClickListener() {
            @Override public void onOutOfRange() {
                DashDetailPortraitFragment.activeListener.onTap();
            }
        });
        // Only hour mode has a draggable window. While it moves only the text is refreshed, and on
        // release the presenter also gets the final bounds, so it is told once per drag rather
        // than on every move.
        if (presenter.showType == DataDetailShowType.HOUR) binding.customChart.setOnLeftAndRightChangedListener(new BaseChart.RangeChangeListener() {
            @Override public void onRangeChanging(float startValue, float endValue) {
                setTimeRangeText(startValue, endValue);
            }

            @Override public void onRangeChanged(float startValue, float endValue) {
                setTimeRangeText(startValue, endValue);
                presenter.setRange(startValue, endValue);
            }
        });
    }

    @Override
    public void initBindingViews() {
        AxisBase xAxis = binding.customChart.getXAxis();
        if (presenter.showType == DataDetailShowType.HOUR) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Hour-mode x values are minutes of the day; for example 90 becomes 5,400,000
                    // ms, which is 1 h 30 min past midnight, and the shared 12-hour formatter
                    // renders it as a clock time.
                    long time = TimeUnit.MINUTES.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(time);
                }
            });
            // The range 0 to 1440 covers the 24 × 60 minutes of a day, and setLabelCount(2, true)
            // labels only the two ends.
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(1440);
            xAxis.setLabelCount(2, true);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Day-mode values are hours. 12 gets the fixed "NOON" label, and any other
                    // value, such as 15, becomes 54,000,000 ms and is formatted as a clock time.
                    if (value == 12) {
                        return "NOON";
                    }
                    long time = TimeUnit.HOURS.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(time);
                }
            });
            // Half a unit of padding on each side keeps the bars at hour 0 and hour 24 from being
            // cut at the edges. Granularity 12 places labels at 0, 12 and 24.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(24.5f);
            xAxis.setGranularity(12);
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Week values are day indices 0 to 6, padded by half a unit like the day axis.
                    return BaseChart.getWeekDayLabel((int) value);
                }
            });
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(6.5f);
            xAxis.setGranularity(1);
        }

        AxisBase leftAxis = binding.customChart.getAxisLeft();
        // The HR range 40 to 200 in steps of 20 gives the nine ticks 40, 60, …, 200 that
        // setLabelCount(9) asks for.
        if (presenter.dataType == DataType.HR) {
            leftAxis.setAxisMaximum(200f);
            leftAxis.setAxisMinimum(40f);
            leftAxis.setGranularity(20f);
            leftAxis.setLabelCount(9);
        } else if (presenter.dataType == DataType.RR) {
            leftAxis.setAxisMaximum(50f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGranularity(5f);
            leftAxis.setLabelCount(10);
        }

        // One color derived from the data type tints every summary value, in whichever layout is
        // used.
        int color = ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(presenter.dataType));
        // Day and hour use the three-slot layout (average, max, min). Any other show type, week
        // included, uses the two-slot layout with max and min ranges.
        if (presenter.showType == DataDetailShowType.DAY || presenter.showType == DataDetailShowType.HOUR) {
            binding.resultsLayout.setVisibility(View.VISIBLE);
            binding.resultsContainer.setVisibility(View.GONE);
            binding.bottomLayoutTwo.tvTitle.setText(R.string.detail_max);
            binding.bottomLayoutThree.tvTitle.setText(R.string.detail_min);
            binding.bottomLayoutOne.tvTitle.setText(R.string.detail_ave);
            binding.bottomLayoutTwo.tvBpm.setTextColor(color);
            binding.bottomLayoutThree.tvBpm.setTextColor(color);
            binding.bottomLayoutOne.tvBpm.setTextColor(color);
        } else {
            binding.resultsLayout.setVisibility(View.GONE);
            binding.resultsContainer.setVisibility(View.VISIBLE);
            binding.bottomLayoutFour.titleText.setText(R.string.detail_max_range);
            binding.bottomLayoutFive.titleText.setText(R.string.detail_min_range);
            binding.bottomLayoutFour.bpmText.setTextColor(color);
            binding.bottomLayoutFive.bpmText.setTextColor(color);
        }
        // Only hour mode shows the selected-window text that setTimeRangeText fills.
        if (presenter.showType == DataDetailShowType.HOUR) {
            binding.resultsTitle.setText(R.string.detail_results_title1);
            binding.resultsValue.setVisibility(View.VISIBLE);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            binding.resultsTitle.setText(R.string.detail_results_title2);
            binding.resultsValue.setVisibility(View.GONE);
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            binding.resultsTitle.setText(R.string.detail_results_title3);
            binding.resultsValue.setVisibility(View.GONE);
        }
        if (presenter.showType == DataDetailShowType.WEEK) {
            binding.customChart.setWeekCurDayTag(presenter.dataType);
        }
        if (presenter.showType == DataDetailShowType.HOUR) {
            // Only 60 of the 1440 minutes are visible at once, so the hour view shows one hour
            // that can be dragged across the day.
            binding.customChart.setVisibleXRangeMaximum(60);
        }
    }

    /**
     * Both bounds are chart x values in minutes, truncated toward zero; for example 60.9 and 120
     * become 1:00 and 2:00 in the range string.
     */
    private void setTimeRangeText(float minutes, float endMinutes) {
        long start = TimeUnit.MINUTES.toMillis((long) minutes);
        long end = TimeUnit.MINUTES.toMillis((long) endMinutes);
        binding.resultsValue.setText(getString(R.string.detail_hour_time_range, DateFormats.getUtcTime12Format().format(start), DateFormats.getUtcTime12Format().format(end)));
    }

    @Override
    public void setEntries(List<Entry> entries) {
        binding.customChart.setEntries(entries);
        if (presenter.showType == DataDetailShowType.HOUR) {
            // once the axis is laid out, show and report the initially visible range
            binding.customChart.postDelayed(new Runnable() {
                @Override public void run() {
                    // The fragment may have been detached during the 500 ms wait, in which case
                    // nothing is touched.
                    if (!isAdded()) return;
                    AxisBase chartAxis = binding.customChart.getXAxis();
                    // mEntries holds the label positions computed at layout and can be longer than
                    // mEntryCount, so the last valid label is at mEntryCount - 1 and is
                    // bounds-checked. With labels at 0 and 60, the text shows 0 to 60 minutes and
                    // the presenter receives 0 and 60.
                    float[] entries = chartAxis.mEntries;
                    if (entries.length < 2) return;
                    float minimum = entries[0];
                    int maximumIndex = chartAxis.mEntryCount - 1;
                    if (maximumIndex < 0 || maximumIndex >= entries.length) return;
                    float maximum = entries[maximumIndex];
                    setTimeRangeText(minimum, maximum);
                    presenter.setRange(minimum, maximum);
                }
            }, 500);
        }
    }

    @Override
    public void setDualEntries(List<Entry> entries, List<Entry> avgEntries) {
        // The first list is drawn as min/max data and the second as average data.
        binding.customChart.setMinMaxEntries(entries, avgEntries);
    }

    @Override
    public void addEntry(Entry entry) {
        binding.customChart.addEntry(entry);
    }

    @Override
    public void showValue(Double value) {
        // The single value becomes a horizontal limit line on the chart.
        binding.customChart.setLimitLine(value.floatValue());
    }

    @Override
    public void showLabel(CharSequence text) {
        // This text fills the average slot, which exists only in the day and hour layout.
        binding.bottomLayoutOne.tvBpm.setText(text);
    }

    @Override
    public void showSeries(CharSequence label, String value) {
        // Routed to the max slot: bottomLayoutTwo in day or hour mode, bottomLayoutFour otherwise.
        if (presenter.showType == DataDetailShowType.DAY || presenter.showType == DataDetailShowType.HOUR) {
            binding.bottomLayoutTwo.tvBpm.setText(label);
            binding.bottomLayoutTwo.tvTime.setText(value);
        } else {
            binding.bottomLayoutFour.bpmText.setText(label);
            binding.bottomLayoutFour.timeText.setText(value);
        }
    }

    @Override
    public void showLegend(CharSequence label, String value) {
        // Routed to the min slot: bottomLayoutThree in day or hour mode, bottomLayoutFive
        // otherwise.
        if (presenter.showType == DataDetailShowType.DAY || presenter.showType == DataDetailShowType.HOUR) {
            binding.bottomLayoutThree.tvBpm.setText(label);
            binding.bottomLayoutThree.tvTime.setText(value);
        } else {
            binding.bottomLayoutFive.bpmText.setText(label);
            binding.bottomLayoutFive.timeText.setText(value);
        }
    }

    @Override
    public void setColor(int color) {
        binding.customChart.setColor(color);
    }

    @Override
    public void showLoading() {
        // The loading state only repositions the chart, and hideLoading redraws it.
        binding.customChart.updatePosition();
    }

    @Override
    public void hideLoading() {
        binding.customChart.requestRefresh();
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
        binding.customChart.clearValues();
    }

    @Override
    public void refresh() {
        binding.customChart.initViews();
    }

    @Override
    public void setRange(long minTime, long maxTime) {
        // Range updates that arrive after the fragment is detached are dropped instead of reaching
        // the presenter.
        if (!isAdded()) {
            return;
        }
        presenter.setTimeRange(minTime, maxTime);
    }

    @Override
    public void setTimeRange(long min, long max) {
        // This sets the chart bounds directly, while showRange also passes a scale interval.
        binding.customChart.setTimeRange(min, max);
    }

    @Override
    public void showRange(long min, long max, long interval) {
        binding.customChart.setTimeRangeWithScale(min, max, interval);
    }
}
