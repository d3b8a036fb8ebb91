/*
 * Drives a detail bar chart for a data type chosen at creation, in hour, day or week mode. The
 * axis and window handling match DashDetailPortraitInfoActivityFragment, but every mode shares a
 * single 0–100 percentage scale. Below the chart it fills three summary panels titled average,
 * maximum and minimum, with their values tinted in the data type's colour. The presenter pushes
 * data through the view callbacks. In hour mode the visible window's bounds flow back to the
 * presenter from drags and, 500 ms after new entries, from the chart's axis labels.
 */
package app.dashboard;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.TimeRangeProvider;
import app.databinding.DashDetailPortraitInfoBinding;
import app.util.DateFormats;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashDetailPortraitInfoPersenter;
import com.brirotro.vitalscout.presenter.DashDetailPortraitPersenter;
import com.brirotro.vitalscout.widget.chart.BaseChart;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DashDetailPortraitInfoFragment extends BasePresenterFragment<DashDetailPortraitInfoBinding, DashDetailPortraitInfoPersenter> implements HealthDataContract.DataView<BarEntry>, TimeRangeProvider {


    /**
     * Line most recently added by showValue and removed again by refresh; it stays null until
     * showValue runs, and refresh then does nothing.
     */
    public LimitLine limitLine;

    @Override
    public void initListener() {
        // Taps outside the bars go to the shared static DashDetailPortraitFragment.activeListener,
        // which must be set before the chart can be tapped.
        binding.chart.setOnSlideClickListener(new BaseChart.SlideClickListener() {
            @Override
            public void onOutOfRange() {
                DashDetailPortraitFragment.activeListener.onTap();
            }
        });
        // Only hour mode has a draggable window; the caption follows every move, but the presenter
        // hears only the final bounds in onRangeChanged.
        if (presenter.showType == DataDetailShowType.HOUR) {
            binding.chart.setOnLeftAndRightChangedListener(new BaseChart.RangeChangeListener() {
                @Override
                public void onRangeChanging(float left, float right) {
                    showTimeRangeText(left, right);
                }

                @Override
                public void onRangeChanged(float left, float right) {
                    showTimeRangeText(left, right);
                    presenter.setRange(left, right);
                }
            });
        }
    }

    @Override
    public void initBindingViews() {
        XAxis xAxis = binding.chart.getXAxis();
        // The smaller axis text applies to all three show types.
        xAxis.setTextSize(10);
        if (presenter.showType == DataDetailShowType.HOUR) {
            //每小时
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // X values are minutes since midnight; formatting their millisecond offset in
                    // UTC gives the clock time, so 720 reads as noon.
                    long millis = TimeUnit.MINUTES.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(millis);
                }
            });
            xAxis.setAxisMinimum(0);
            // 0 to 1440 covers the 24 × 60 minutes of a day.
            xAxis.setAxisMaximum(1440);
            // Exactly two labels, at the window's two ends; setEntries reads their positions back.
            xAxis.setLabelCount(2, true);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Labels fall at 0, 12 and 24 with granularity 12, and hour 12 is shown as
                    // NOON rather than a time.
                    if (value == 12) {
                        return "NOON";
                    }
                    long millis = TimeUnit.HOURS.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(millis);
                }
            });
            // The half-unit margins keep the bars centred on hours 0 and 24 fully on screen.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(24.5f);
            xAxis.setGranularity(12f);
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return BaseChart.getWeekDayLabel((int) value);
                }
            });
            // Seven weekday bars at 0 to 6, with half a unit spare on each side.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(6.5f);
            xAxis.setGranularity(1);
        }

        AxisBase axisLeft = binding.chart.getAxisLeft();
        // Unlike the activity fragment, every show type here shares one 0–100 scale with a step of
        // 50.
        axisLeft.setAxisMaximum(100); //max
        axisLeft.setAxisMinimum(0); //min
        axisLeft.setGranularity(50);

        // The data type's colour, reused below for the three panel values.
        int color = ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(presenter.dataType));
        // Only the top of the scale gets a grey guide line, labelled 100%.
        binding.chart.createLimitLine(100, "100%", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        if (presenter.showType == DataDetailShowType.WEEK) {
            binding.chart.setWeekCurDayTag(presenter.dataType);
        }
        if (presenter.showType == DataDetailShowType.HOUR) {
            // At most 60 of the 1440 minutes are in view, which gives a one-hour window.
            binding.chart.setVisibleXRangeMaximum(60);
        }
        // The first panel holds the average, the second the maximum and the third the minimum;
        // showLabel, showSeries and showLegend write into them in that order.
        binding.bottomSecond.tvTitle.setText(R.string.detail_max);
        binding.bottomThird.tvTitle.setText(R.string.detail_min);
        binding.bottomFirst.tvTitle.setText(R.string.detail_ave);
        if (presenter.showType == DataDetailShowType.HOUR) {
            // Stress and recovery use their own title for each show type; all other data types
            // share the default ones.
            if (presenter.dataType == DataType.STRESS || presenter.dataType == DataType.RECOVERY) {
                binding.tvResultsTitle.setText(R.string.detail_results_title11);
            } else {
                binding.tvResultsTitle.setText(R.string.detail_results_title1);
            }
            // The time range caption is shown only in hour mode, where showTimeRangeText fills it.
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
        binding.bottomSecond.tvBpm.setTextColor(color);
        binding.bottomThird.tvBpm.setTextColor(color);
        binding.bottomFirst.tvBpm.setTextColor(color);
    }

    @Override
    public void onDeviceStateChanged(ConnectionState connectionState) {

    }

    /**
     * Fills the maximum panel: the label goes to its value text and the value to its time text.
     */
    @Override
    public void showSeries(CharSequence label, String value) {
        binding.bottomSecond.tvBpm.setText(label);
        binding.bottomSecond.tvTime.setText(value);
    }

    /**
     * Despite the parameter name, this writes into the first panel, which is titled average.
     */
    @Override
    public void showLabel(CharSequence max) {
        binding.bottomFirst.tvBpm.setText(max);
    }

    /**
     * Fills the minimum panel with its value and time text.
     */
    @Override
    public void showLegend(CharSequence min, String value) {
        binding.bottomThird.tvBpm.setText(min);
        binding.bottomThird.tvTime.setText(value);
    }

    @Override
    public void setEntries(List<BarEntry> intentList) {
        binding.chart.setEntries(intentList);
        if (presenter.showType == DataDetailShowType.HOUR) {
            // Hour mode only: 500 ms later, report the two forced x labels as the first visible
            // window, e.g. left 480 and right 540 for 8:00 to 9:00 in the morning.
            binding.chart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be removed, or its binding null, by the time the delay
                    // ends; either case ends the task.
                    if (!isAdded() || binding == null) {
                        return;
                    }
                    AxisBase xAxis = binding.chart.getXAxis();
                    float[] values = xAxis.mEntries;
                    if (values.length < 2) {
                        return;
                    }
                    float left = values[0];
                    // mEntryCount, not the array length, gives how many labels are in use; with
                    // two labels the index is 1.
                    int index = xAxis.mEntryCount - 1;
                    if (index >= 0 && index < values.length) {
                        float right = values[index];
                        showTimeRangeText(left, right);
                        presenter.setRange(left, right);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void setDualEntries(List<BarEntry> moreThanValueList, List<BarEntry> underThanValueList) {

    }

    @Override
    public void showValue(Double expectationValue) {
        // An expectation line on the left axis with an empty label, in the data type's colour,
        // kept so refresh can remove it.
        limitLine = new LimitLine(expectationValue.floatValue(), "");
        limitLine.setLineColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(presenter.dataType)));
        binding.chart.addLimitLine(binding.chart.getAxisLeft(), limitLine);
    }

    @Override
    public void showRange(long start, long end, long scale) {
        binding.chart.setTimeRangeWithScale(start, end, scale);
    }

    @Override
    public void setTimeRange(long start, long end) {
        binding.chart.setTimeRange(start, end);
    }

    @Override
    public void setColor(int color) {
        binding.chart.setColor(color);
    }

    @Override
    public void addEntry(BarEntry entry) {
        binding.chart.addEntry(entry);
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
    public void clearValues() {
        binding.chart.clearValues();
    }

    @Override
    public void refresh() {
        // The field is not cleared, so it still refers to the removed line afterwards.
        if (limitLine != null) {
            binding.chart.removeLeftLimitLine(limitLine);
        }
    }

    @Override
    public void setRange(long start, long end) {
        // Calls are dropped while the fragment is not added; otherwise they set the presenter's
        // time range.
        if (!isAdded()) {
            return;
        }
        presenter.setTimeRange(start, end);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dash_detail_portrait_info;
    }

    @Override
    public DashDetailPortraitInfoPersenter createPresenter() {
        return new DashDetailPortraitInfoPersenter(this);
    }

    /**
     * Unlike the activity fragment, the caller picks the data type; all four values go into the
     * argument bundle under fixed keys.
     */
    public static DashDetailPortraitInfoFragment newInstance(DataType type, DataDetailShowType showType, long start, long end) {
        DashDetailPortraitInfoFragment fragment = new DashDetailPortraitInfoFragment();

        Bundle args = new Bundle();
        args.putSerializable("datatype", type);
        args.putSerializable("Showtype", showType);
        args.putLong("start", start);
        args.putLong("end", end);
        fragment.setArguments(args);
        return fragment;
    }

    private void showTimeRangeText(float left, float right) {
        // Turns minutes of the day into UTC clock times for the caption, e.g. 480 and 540 give
        // 8:00 and 9:00 in the morning.
        long start = TimeUnit.MINUTES.toMillis((long) left);
        long end = TimeUnit.MINUTES.toMillis((long) right);
        binding.tvResultsValue.setText(getString(R.string.detail_hour_time_range,
                DateFormats.getUtcTime12Format().format(start),
                DateFormats.getUtcTime12Format().format(end)
        ));

    }

    @Override
    public long getEndTime() {
        // Both getters return what the presenter's getEndTime2 and getStartTime2 give, unchanged.
        return presenter.getEndTime2();
    }


    @Override
    public long getStartTime() {
        return presenter.getStartTime2();
    }
}
