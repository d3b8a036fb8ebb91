/*
 * Drives the activity detail bar chart in one of three show types, hour, day or week, taken from
 * the presenter's showType. initBindingViews fixes the axes, guide lines and captions for that
 * show type, and initListener wires taps and, in hour mode, the draggable window. The presenter
 * pushes data back through the view callbacks such as setEntries, showValue and refresh. In hour
 * mode the chart shows a one-hour window of minutes. After each finished drag, and 500 ms after
 * new entries, the window's first and last axis label go to the presenter, while the caption shows
 * the same span as clock times. The limitLine field is shared between showValue, which adds a
 * line, and refresh, which takes it off.
 */
package app.dashboard;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.TimeRangeProvider;
import app.common.AppUtils;
import app.databinding.PortraitInfoBinding;
import app.util.DateFormats;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.data.BarEntry;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashDetailPortraitInfoActivityPersenter;
import com.brirotro.vitalscout.presenter.DashDetailPortraitPersenter;
import com.brirotro.vitalscout.widget.chart.BaseChart;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DashDetailPortraitInfoActivityFragment extends BasePresenterFragment<PortraitInfoBinding, DashDetailPortraitInfoActivityPersenter> implements
        HealthDataContract.BarDataView, TimeRangeProvider, BaseChart.SlideClickListener {

    /**
     * Holds the line most recently added by showValue so refresh can take it off the left axis; it
     * stays null until showValue runs, and refresh then does nothing.
     */
    public LimitLine limitLine;

    @Override
    public void initListener() {
        // Taps outside the bars come back to onOutOfRange on this fragment.
        binding.chart.setOnSlideClickListener(this);
        // Only hour mode has a draggable window, so the range listener is registered for it alone.
        if (presenter.showType == DataDetailShowType.HOUR) {
            binding.chart.setOnLeftAndRightChangedListener(new BaseChart.RangeChangeListener() {
                @Override
                public void onRangeChanging(float left, float right) {
                    // While dragging only the caption follows the window; the presenter hears
                    // nothing until onRangeChanged.
                    showTimeRangeText(left, right);
                }

                @Override
                public void onRangeChanged(float left, float right) {
                    showTimeRangeText(left, right);
                    // Left and right are minutes of the day, the same units as the hour x axis.
                    presenter.setRange(left, right);
                }
            });
        }
    }

    @Override
    public void initBindingViews() {
        AxisBase xAxis = binding.chart.getXAxis();
        if (presenter.showType == DataDetailShowType.HOUR) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {

                    // Hour-mode x values are minutes since midnight: 90 becomes 5,400,000 ms, and
                    // formatting that offset in UTC gives the clock time 90 minutes after
                    // midnight.
                    long millis = TimeUnit.MINUTES.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(millis);
                }
            });
            xAxis.setAxisMinimum(0);
            // 1440 is 24 × 60, so the axis spans one whole day in minutes.
            xAxis.setAxisMaximum(1440);
            // Forcing exactly two labels puts one at each end of the visible window; setEntries
            // later reads these two positions back as the window bounds.
            xAxis.setLabelCount(2, true);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // With granularity 12 the day labels fall at 0, 12 and 24, and the middle one
                    // reads NOON instead of a clock time.
                    if (value == 12) {
                        return "NOON";
                    }
                    long millis = TimeUnit.HOURS.toMillis((long) value);
                    return DateFormats.getUtcTime12Format().format(millis);
                }
            });
            // The half-unit margins keep the bars centred on hours 0 and 24 fully inside the
            // chart.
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
            // Seven weekday bars sit at 0 to 6; the half-unit margins keep the end bars fully
            // visible.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(6.5f);
            xAxis.setGranularity(1);
        }

        AxisBase axisLeft = binding.chart.getAxisLeft();
        if (presenter.showType == DataDetailShowType.HOUR) {
            // Each show type gets its own fixed y scale and grey guide lines: 0–20 with lines at
            // 10 and 20 for hours, 0–600 with lines at 300 and 600 for days, and 0–100 for weeks.
            axisLeft.setAxisMinimum(0); //min
            axisLeft.setAxisMaximum(20); //max
            axisLeft.setGranularity(10);
            binding.chart.createLimitLine(10, "10", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            binding.chart.createLimitLine(20, "20", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        } else if (presenter.showType == DataDetailShowType.DAY) {
            axisLeft.setAxisMinimum(0);
            axisLeft.setAxisMaximum(600);
            axisLeft.setGranularity(300);
            binding.chart.createLimitLine(300, "300", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            binding.chart.createLimitLine(600, "600", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            axisLeft.setAxisMinimum(0); //min
            axisLeft.setAxisMaximum(100); //max
            axisLeft.setGranularity(50);
            // The 50 line has no label; only the top line is marked, as a percentage.
            binding.chart.createLimitLine(50, "", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
            binding.chart.createLimitLine(100, "100%", LimitLine.LimitLabelPosition.LEFT_BOTTOM, ContextCompat.getColor(getContext(), R.color.dark_grey));
        }

        if (presenter.showType == DataDetailShowType.WEEK) {
            binding.chart.setWeekCurDayTag(presenter.dataType);
        }
        if (presenter.showType == DataDetailShowType.HOUR) {
            // At most 60 of the 1440 minutes are in view, so the hour chart shows a one-hour
            // window of the day.
            binding.chart.setVisibleXRangeMaximum(60);
        }
        if (presenter.showType == DataDetailShowType.HOUR) {
            binding.titleText.setText(R.string.detail_results_title1);
            binding.valueText.setVisibility(View.VISIBLE);
            binding.timeText.setText(R.string.active_analytics_tip);
        } else if (presenter.showType == DataDetailShowType.DAY) {
            binding.titleText.setText(R.string.detail_results_title2);
            binding.valueText.setVisibility(View.GONE);
            binding.timeText.setText(R.string.active_analytics_tip);
        } else if (presenter.showType == DataDetailShowType.WEEK) {
            binding.titleText.setText(R.string.detail_results_title3);
            binding.valueText.setVisibility(View.GONE);
            binding.timeText.setText(R.string.detail_text_week);
            // Week mode also puts a drawable at the left of the time caption.
            AppUtils.setCompoundDrawable(binding.timeText, R.drawable.shap_indicates_activity, AppUtils.POS_LEFT);
        }
    }

    @Override
    public void onOutOfRange() {
        // A tap outside the bars is forwarded to the host's shared listener; this needs
        // DashDetailPortraitFragment.activeListener to be set before the user can tap.
        DashDetailPortraitFragment.activeListener.onTap();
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
    public void addEntry(BarEntry barEntry) {
        binding.chart.addEntry(barEntry);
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
        // The field is not cleared here, so it still refers to the removed line afterwards.
        if (limitLine != null) {
            binding.chart.removeLeftLimitLine(limitLine);
        }
    }

    @Override
    public void setRange(long srart, long end) {
        // Calls that arrive while the fragment is not added are dropped.
        if (!isAdded()) {
            return;
        }
        presenter.setTimeRange(srart, end);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dash_detail_activity_portrait_info;
    }

    /**
     * This layout shows no device state, series, label, legend or second data set, so this and the
     * other empty callbacks below do nothing here.
     */
    @Override
    public void onDeviceStateChanged(ConnectionState state) {

    }

    @Override
    public void showSeries(CharSequence semime, String series) {
    }

    @Override
    public void showHeader(String header) {
        binding.unitText.setText(header);
    }

    @Override
    public void setDualEntries(List<BarEntry> yValues, List<BarEntry> yValues2) {

    }

    @Override
    public void showLabel(CharSequence label) {

    }

    @Override
    public void showLegend(CharSequence semime, String legend) {
    }

    @Override
    public void setEntries(List<BarEntry> entries) {
        binding.chart.setEntries(entries);
        if (presenter.showType == DataDetailShowType.HOUR) {
            // Hour mode only: after 500 ms, read the positions the chart gave its two forced x
            // labels and report them as the first visible window.
            binding.chart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay can outlive the fragment, so the task stops if the fragment was
                    // removed in the meantime.
                    if (!isAdded()) {
                        return;
                    }
                    AxisBase xAxis = binding.chart.getXAxis();
                    float[] values = xAxis.mEntries;
                    // Fewer than two label slots means there is no window to report yet.
                    if (values.length < 2) {
                        return;
                    }
                    float left = values[0];
                    // mEntryCount, not the array length, gives how many labels are in use; with
                    // two labels the index is 1, so a window from 480 to 540 gives left 480 and
                    // right 540.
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
    public void showValue(Double value) {
        // The line is drawn at the expectation value on the left axis, in the data type's colour,
        // and kept in limitLine for refresh.
        limitLine = new LimitLine(value.floatValue());
        limitLine.setLineColor(ContextCompat.getColor(getContext(), DashDetailPortraitPersenter.getColorRes(presenter.dataType)));
        binding.chart.addLimitLine(binding.chart.getAxisLeft(), limitLine);
    }

    @Override
    public void showRange(long s1, long s2, long long3) {
        binding.chart.setTimeRangeWithScale(s1, s2, long3);
    }

    @Override
    public void showSubtitle(String subtitle) {
        binding.dateText.setText(subtitle);
    }

    @Override
    public DashDetailPortraitInfoActivityPersenter createPresenter() {
        return new DashDetailPortraitInfoActivityPersenter(this);
    }

    /**
     * The data type is always ACTIVITY here; only the show type and the start and end times vary.
     */
    public static DashDetailPortraitInfoActivityFragment newInstance(DataDetailShowType showType, long start, long end) {
        DashDetailPortraitInfoActivityFragment fragment = new DashDetailPortraitInfoActivityFragment();

        Bundle args = new Bundle();
        args.putSerializable("datatype", DataType.ACTIVITY);
        args.putSerializable("Showtype", showType);
        args.putLong("start", start);
        args.putLong("end", end);
        fragment.setArguments(args);
        return fragment;
    }

    private void showTimeRangeText(float left, float right) {
        // Left and right are minutes of the day, turned into milliseconds and formatted in UTC, so
        // 480 and 540 fill the string's two slots with 8:00 and 9:00 in the morning.
        long start = TimeUnit.MINUTES.toMillis((long) left);
        long end = TimeUnit.MINUTES.toMillis((long) right);
        binding.valueText.setText(getString(R.string.detail_hour_time_range,
                DateFormats.getUtcTime12Format().format(start),
                DateFormats.getUtcTime12Format().format(end)
        ));

    }

    @Override
    public long getEndTime() {
        // Both time getters hand back what the presenter's getEndTime2 and getStartTime2 return.
        return presenter.getEndTime2();
    }

    @Override
    public long getStartTime() {
        return presenter.getStartTime2();
    }

}
