/*
 * Shows one day's health dashboard in portrait: a combined chart, four tiles (recovery, stress,
 * activity, sleep) and a date header with previous, next and picker controls. The presenter feeds
 * data through the view contract callbacks, and each one forwards to the chart or to one tile's
 * views. Day paging, date changes and refresh go to the static DashViewPagerFragment.instance,
 * which must be set while this fragment is shown. handleArguments must run before
 * initBindingViews, because the header date is formatted from startTime.
 */
package app.dashboard;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.DateChangeListener;
import app.callback.SwipeListener;
import app.common.TimeUtils2;
import app.databinding.FragmentDashboardPortraitInfoBinding;
import app.widget.DatePickerHelper;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashboardPortraitPersenter;
import com.brirotro.vitalscout.ui.MainActivity;
import com.brirotro.vitalscout.ui.dashboard.DashDetailActivity;
import com.brirotro.vitalscout.widget.chart.BaseChart;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DashboardPortraitFragment extends BasePresenterFragment<FragmentDashboardPortraitInfoBinding, DashboardPortraitPersenter>
        implements HealthDataContract.CombinedDataView, View.OnClickListener, SwipeListener, DateChangeListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard_portrait_info;
    }

    /**
     * Start of the shown day, read from the "start" argument; when that argument is missing, the
     * current time is used instead.
     */
    public long startTime;

    /**
     * 显示日期选择控件
     */
    private void showDatePicker() {
        // getFragmentManager() is null when the fragment is detached, so requireNonNull throws
        // there. The picked date comes back through onDateChanged.
        DatePickerHelper.getInstance()
                .setDateChangeListener(this)
                .show(Objects.requireNonNull(getFragmentManager()), DatePickerHelper.TAG);
    }

    /**
     * The end is the start plus one day, so a start at midnight gives an end at the next midnight.
     * Only "start" is read back in this class.
     */
    public static DashboardPortraitFragment newInstance(long startTime) {
        DashboardPortraitFragment fragment = new DashboardPortraitFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("start", startTime);
        bundle.putLong("end", startTime + MainActivity.ONE_DAY_MILLIS);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {
        // When a slide on the chart goes past its range, the pager is asked to refresh.
        binding.customChart.setOnSlideClickListener(new BaseChart.SlideClickListener() {
            @Override
            public void onOutOfRange() {
                DashViewPagerFragment.instance.onRefresh();
            }
        });
        binding.layoutDatetime.tvDatetime.setOnClickListener(this);
        binding.layoutDatetime.ivNext.setOnClickListener(this);
        binding.layoutDatetime.ivPre.setOnClickListener(this);
        // Clicks on the four tile roots go to onClick, which chooses what to open from the clicked
        // view's id.
        binding.layoutItemData2.getRoot().setOnClickListener(this);
        binding.layoutItemData2Second.getRoot().setOnClickListener(this);
        binding.layoutItemData3.getRoot().setOnClickListener(this);
        binding.layoutItemData3Second.getRoot().setOnClickListener(this);
    }

    @Override
    public void initBindingViews() {
        // The date pattern comes from a string resource and uses the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.main_dash_date_fomate), Locale.getDefault());
        binding.layoutDatetime.tvDatetime.setText(sdf.format(startTime));
        long nowTime = TimeUtils2.getCurrentTime();
        //只有显示当前日的数据，才需要显示刷新时间，否则显示空
        if (presenter.getStartTime2() <= nowTime && nowTime <= presenter.getEndTime2()) {
            binding.tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            binding.tvUpdateTime.setVisibility(View.INVISIBLE);
        }


        // The first tile pair shows text values for recovery in blue and stress in red. The second
        // pair shows progress bars for activity in green and sleep in purple, each reset to 0.
        binding.layoutItemData2.ivIcon.setImageResource(R.mipmap.recovery);
        binding.layoutItemData2.tvUnit.setText(R.string.recovery);
        binding.layoutItemData2.tvUnit.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_blue));
        binding.layoutItemData2.tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_blue));

        binding.layoutItemData2Second.ivIcon.setImageResource(R.mipmap.stress);
        binding.layoutItemData2Second.tvUnit.setText(R.string.stress);
        binding.layoutItemData2Second.tvUnit.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_red));
        binding.layoutItemData2Second.tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_red));

        binding.layoutItemData3.ivIco.setImageResource(R.mipmap.activity);
        binding.layoutItemData3.tvTag.setText(R.string.activity);
        binding.layoutItemData3.pbValue.setProgress(0);
        binding.layoutItemData3.pbValue.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dash_main_activity_progressbar));//对背景进行设置
        binding.layoutItemData3.tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_green));

        binding.layoutItemData3Second.ivIco.setImageResource(R.mipmap.sleep);
        binding.layoutItemData3Second.tvTag.setText(R.string.sleep);
        binding.layoutItemData3Second.pbValue.setProgress(0);
        binding.layoutItemData3Second.pbValue.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dash_main_sleep_progressbar));//对背景进行设置
        binding.layoutItemData3Second.tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.hor_chart_purple));

        // The chart starts at the presenter's time range with the fixed step 6000000L.
        showRange(presenter.getStartTime2(), presenter.getEndTime2(), 6000000L);
    }

    @Override
    public void handleArguments(@NonNull Bundle arguments) {
        super.handleArguments(arguments);
        startTime = arguments.getLong("start", System.currentTimeMillis());
    }

    @Override
    public void highlightBar(BarEntry highestEntry) {
        binding.customChart.addRecoveryEntry(highestEntry);
    }

    /**
     * Both loading callbacks act only on the chart: showLoading updates its position and
     * hideLoading requests a refresh.
     */
    @Override
    public void showLoading() {
        binding.customChart.updatePosition();
    }

    @Override
    public void hideLoading() {
        binding.customChart.requestRefresh();
    }

    @Override
    public void showTitle(String title) {
        // Title, subtitle and footer go to the recovery value, the stress value and the
        // update-time label.
        binding.layoutItemData2.tvValue.setText(title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        binding.layoutItemData2Second.tvValue.setText(subtitle);
    }

    @Override
    public void showFooter(String fooer) {
        binding.tvUpdateTime.setText(fooer);
    }

    @Override
    public void clear2() {
        binding.customChart.clearLineData();
    }


    @Override
    public void onClick(View v) {
        // Each of the four detail cases opens DashDetailActivity with its data type. The time
        // bounds come from MainActivity's static day fields, not from this fragment's startTime.
        switch (v.getId()) {
            case R.id.stress_ll: {
                Intent intent = new Intent(getContext(), DashDetailActivity.class);
                intent.putExtra("datatype", DataType.STRESS);
                intent.putExtra("start", MainActivity.dayStartMillis);
                intent.putExtra("end", MainActivity.dayEndMillis);
                startActivity(intent);
                break;
            }
            case R.id.recovery_ll: {
                Intent intent = new Intent(getContext(), DashDetailActivity.class);
                intent.putExtra("datatype", DataType.RECOVERY);
                intent.putExtra("start", MainActivity.dayStartMillis);
                intent.putExtra("end", MainActivity.dayEndMillis);
                startActivity(intent);
                break;
            }
            case R.id.activity_ll: {
                Intent intent = new Intent(getContext(), DashDetailActivity.class);
                intent.putExtra("datatype", DataType.ACTIVITY);
                intent.putExtra("start", MainActivity.dayStartMillis);
                intent.putExtra("end", MainActivity.dayEndMillis);
                startActivity(intent);
                break;
            }
            case R.id.sleep_ll: {
                Intent intent = new Intent(getContext(), DashDetailActivity.class);
                intent.putExtra("datatype", DataType.SLEEP);
                intent.putExtra("start", MainActivity.dayStartMillis);
                intent.putExtra("end", MainActivity.dayEndMillis);
                startActivity(intent);
                break;
            }
            case R.id.tvDatetime:
                showDatePicker();
                break;
            // Previous and next only tell the pager to turn the page; this fragment does not
            // change its own range.
            case R.id.ivPre:
                DashViewPagerFragment.instance.onPreviousPage();
                break;
            case R.id.ivNext:
                DashViewPagerFragment.instance.onNextPage();
                break;
        }
    }

    @Override
    public DashboardPortraitPersenter createPresenter() {
        return new DashboardPortraitPersenter(this);
    }

    /**
     * Connection state changes are ignored in this view.
     */
    @Override
    public void onDeviceStateChanged(ConnectionState state) {

    }

    /**
     * The contract's addBar adds the entry to the chart's stress series.
     */
    @Override
    public void addBar(BarEntry barEntry) {
        binding.customChart.addStressEntry(barEntry);
    }

    @Override
    public void setBars(List<BarEntry> recovery, List<BarEntry> stress, List<BarEntry> activity) {
        binding.customChart.setBarData(recovery, stress, activity);
    }

    @Override
    public void showLabel(CharSequence title, int progress) {
        binding.layoutItemData3.tvValue.setText(title);
        binding.layoutItemData3.pbValue.setProgress(progress);
    }

    /**
     * Each inner list is passed to the chart as one line series.
     */
    @Override
    public void setLines(List<List<Entry>> entriesList) {
        binding.customChart.setLineData(entriesList);
    }


    @Override
    public boolean onTouch(MotionEvent event) {
        // The action is masked so that pointer-index bits are ignored. Any action other than
        // ACTION_DOWN returns true; a down returns true only if it lands inside the chart.
        if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Raw coordinates are screen-based, which matches the screen rectangle from getViewRect.
        return getViewRect(binding.customChart).contains(event.getRawX(), event.getRawY());
    }

    @Override
    public void removeBar(BarEntry barEntry) {
        // The contract's removeBar adds the entry to the chart's activity series.
        binding.customChart.addActivityEntry(barEntry);
    }

    @Override
    public void showColor(CharSequence content, int progress) {
        binding.layoutItemData3Second.tvValue.setText(content);
        binding.layoutItemData3Second.pbValue.setProgress(progress);
    }

    /**
     * For example, a chart at screen (0,300) sized 1080x600 gives the rectangle
     * (0,300)-(1080,900).
     */
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }


    // 图表横轴末端的边界值
    private final static float CHART_HOUR_RANGE = 14f;

    @Override
    public boolean onSwipe(SwipeDirection direction) {
        AxisBase xAxis = binding.customChart.getXAxis();
        // With fewer than two axis labels, no swipe in either direction is allowed.
        if (xAxis.mEntries.length < 2) {
            return false;
        }
        if (direction == SwipeDirection.LEFT) {//向左滑动，检查末端有没有超过边界
            // Only the first mEntryCount array slots are used, so the last valid label is at
            // mEntryCount-1, and the bounds checks keep that index inside the array. Labels
            // 0,2,…,12 allow a left swipe because 12 < 14; a last label of 14 blocks it.
            int lastIndex = xAxis.mEntryCount - 1;//index从0开始计，lastIndex最后一个'index'
            return (lastIndex >= 0) && (lastIndex < xAxis.mEntries.length) && (xAxis.mEntries[lastIndex] < CHART_HOUR_RANGE);
        } else if (direction == SwipeDirection.RIGHT) {//向右滑动，检查首端有没有超过边界
            // A right swipe is allowed while the first label is above 0; a first label of 0 stops
            // it.
            return 0 < xAxis.mEntries[0];
        }
        return false;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // The picked date goes to the pager, which owns the choice of page.
        DashViewPagerFragment.instance.onDateChanged(year, month, day);
    }

    @Override
    public void showRange(long startTime2, long endTime2, long step) {
        binding.customChart.setTimeRangeWithScale(startTime2, endTime2, step);
    }
}
