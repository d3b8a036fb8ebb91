/*
 * Shows one time range of health data in a landscape LandCombinedChart, where the user toggles
 * recovery, stress, activity and sleep layers and switches between an HR line and an RR line.
 * Every range change goes through requestRange into DashboardLandPersenter.setTimeRange: the date
 * picker, the previous and next arrows, resume, and being shown again. The presenter reports back
 * through the view methods, several of which write into existing widgets; for example, showMessage
 * sets the date label and setTitle sets the RR checkbox text. initView sets checkbox states from
 * the presenter's current data type. initBindingViews gives the four layer checkboxes icons that
 * gray out when unchecked, and initListener wires clicks and check changes to the chart.
 */
package app.dashboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.DateChangeListener;
import app.databinding.DashboardLandBaseBinding;
import app.widget.DatePickerHelper;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.HealthDataContract;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashboardLandPersenter;
import com.brirotro.vitalscout.ui.MainActivity;
import com.brirotro.vitalscout.widget.chart.BaseChart;
import com.brirotro.vitalscout.widget.chart.LandCombinedChart;

import java.util.Calendar;

public class DashboardLandFragment extends BasePresenterFragment<DashboardLandBaseBinding, DashboardLandPersenter> implements HealthDataContract.LandChartView, CompoundButton.OnCheckedChangeListener, View.OnClickListener, DateChangeListener {
    /**
     * SRC_IN mode shared by every createGrayedBitmap call; each call sets it on a local Paint.
     */
    public Xfermode sourceInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public DashboardLandFragment() {
    }

    /**
     * The data type goes in with putSerializable, so DataType values must be Serializable. start
     * and end are stored as longs under the same keys the detail screen intent uses.
     */
    public static DashboardLandFragment newInstance(DataType dataType, long start, long end) {
        DashboardLandFragment fragment = new DashboardLandFragment();
        Bundle args = new Bundle();
        args.putLong("start", start);
        args.putLong("end", end);
        args.putSerializable("datatype", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    // Tints the non-transparent pixels of the resource gray.
    private Bitmap createGrayedBitmap(int resId) {
        Paint grayPaint = new Paint();
        Bitmap srcBitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        Bitmap grayBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayBitmap);
        canvas.drawBitmap(srcBitmap, 0.0F, 0.0F, grayPaint);
        // The bitmap is a blank ARGB_8888 copy the same size as the source, with the source drawn
        // in. The gray fill then uses SRC_IN, which keeps gray only where the source drew, at that
        // pixel's alpha. A fully transparent pixel stays transparent, and a half-transparent one
        // becomes half-transparent gray.
        grayPaint.setXfermode(this.sourceInXfermode);
        grayPaint.setColor(Color.GRAY);
        canvas.drawRect(0.0F, 0.0F, (float)srcBitmap.getWidth(), (float)srcBitmap.getHeight(), grayPaint);
        grayPaint.setXfermode((Xfermode)null);
        return grayBitmap;
    }

    @Override
    public void initView() {
        // DEFAULT checks all four layer boxes and hides both lines. HR and RR check only their own
        // box and show only that line. Each layer type checks just its box with both lines hidden.
        // A data type matching none of these leaves the checkboxes as the layout set them.
        // super.initView runs after the states are in place.
        if (this.presenter.currentDataType == DataType.DEFAULT) {
            this.binding.cbRecovery.setChecked(true);
            this.binding.cbStress.setChecked(true);
            this.binding.cbActivity.setChecked(true);
            this.binding.cbSleep.setChecked(true);
            this.binding.cbHR.setChecked(false);
            this.binding.cbRR.setChecked(false);
            this.binding.customChart.setHrRrVisible(false, false);
        } else if (this.presenter.currentDataType == DataType.HR) {
            this.binding.cbRecovery.setChecked(false);
            this.binding.cbStress.setChecked(false);
            this.binding.cbActivity.setChecked(false);
            this.binding.cbSleep.setChecked(false);
            this.binding.cbHR.setChecked(true);
            this.binding.cbRR.setChecked(false);
            this.binding.customChart.setHrRrVisible(true, false);
        } else if (this.presenter.currentDataType == DataType.RR) {
            this.binding.cbRecovery.setChecked(false);
            this.binding.cbStress.setChecked(false);
            this.binding.cbActivity.setChecked(false);
            this.binding.cbSleep.setChecked(false);
            this.binding.cbHR.setChecked(false);
            this.binding.cbRR.setChecked(true);
            this.binding.customChart.setHrRrVisible(false, true);
        } else if (this.presenter.currentDataType == DataType.RECOVERY) {
            this.binding.cbRecovery.setChecked(true);
            this.binding.cbStress.setChecked(false);
            this.binding.cbActivity.setChecked(false);
            this.binding.cbSleep.setChecked(false);
            this.binding.cbHR.setChecked(false);
            this.binding.cbRR.setChecked(false);
            this.binding.customChart.setHrRrVisible(false, false);
        } else if (this.presenter.currentDataType == DataType.STRESS) {
            this.binding.cbRecovery.setChecked(false);
            this.binding.cbStress.setChecked(true);
            this.binding.cbActivity.setChecked(false);
            this.binding.cbSleep.setChecked(false);
            this.binding.cbHR.setChecked(false);
            this.binding.cbRR.setChecked(false);
            this.binding.customChart.setHrRrVisible(false, false);
        } else if (this.presenter.currentDataType == DataType.ACTIVITY) {
            this.binding.cbRecovery.setChecked(false);
            this.binding.cbStress.setChecked(false);
            this.binding.cbActivity.setChecked(true);
            this.binding.cbSleep.setChecked(false);
            this.binding.cbHR.setChecked(false);
            this.binding.cbRR.setChecked(false);
            this.binding.customChart.setHrRrVisible(false, false);
        } else if (this.presenter.currentDataType == DataType.SLEEP) {
            this.binding.cbRecovery.setChecked(false);
            this.binding.cbStress.setChecked(false);
            this.binding.cbActivity.setChecked(false);
            this.binding.cbSleep.setChecked(true);
            this.binding.cbHR.setChecked(false);
            this.binding.cbRR.setChecked(false);
            this.binding.customChart.setHrRrVisible(false, false);
        }

        super.initView();
    }

    @Override
    public void initListener() {
        // When the user slides past the chart's loaded range, the presenter reloads.
        this.binding.customChart.setOnSlideClickListener(new BaseChart.SlideClickListener() {
            @Override
            public void onOutOfRange() {
                DashboardLandFragment.this.presenter.refresh();
            }
        });
        this.binding.layoutDatetime.tvDatetime.setOnClickListener(this);
        this.binding.layoutDatetime.ivPre.setOnClickListener(this);
        this.binding.layoutDatetime.ivNext.setOnClickListener(this);
        // HR and RR use click listeners, not check-change listeners. Their mutual exclusion is
        // handled in onClick, and the setChecked(false) there on the other box does not re-enter
        // onClick.
        this.binding.cbHR.setOnClickListener(this);
        this.binding.cbRR.setOnClickListener(this);
        // The layer boxes use check-change listeners, so programmatic setChecked calls, as in
        // initView, also reach the chart when the listener is already set.
        this.binding.cbRecovery.setOnCheckedChangeListener(this);
        this.binding.cbStress.setOnCheckedChangeListener(this);
        this.binding.cbActivity.setOnCheckedChangeListener(this);
        this.binding.cbSleep.setOnCheckedChangeListener(this);
    }

    @Override
    public void initBindingViews() {
        StateListDrawable stressStateListDrawable = new StateListDrawable();
        // For each layer, the negated state value selects the grayed copy and the plain state
        // value selects the original drawable. A checkbox shows one or the other as its checked
        // flag changes.
        stressStateListDrawable.addState(new int[]{-16842912}, (Drawable)(new BitmapDrawable(this.getResources(), this.createGrayedBitmap(R.mipmap.stress))));
        stressStateListDrawable.addState(new int[]{16842912}, this.getResources().getDrawable(R.mipmap.stress));
        StateListDrawable recoveryStateListDrawable = new StateListDrawable();
        recoveryStateListDrawable.addState(new int[]{-16842912}, (Drawable)(new BitmapDrawable(this.getResources(), this.createGrayedBitmap(R.mipmap.recovery))));
        recoveryStateListDrawable.addState(new int[]{16842912}, this.getResources().getDrawable(R.mipmap.recovery));
        StateListDrawable activityStateListDrawable = new StateListDrawable();
        activityStateListDrawable.addState(new int[]{-16842912}, (Drawable)(new BitmapDrawable(this.getResources(), this.createGrayedBitmap(R.mipmap.activity))));
        activityStateListDrawable.addState(new int[]{16842912}, this.getResources().getDrawable(R.mipmap.activity));
        StateListDrawable sleepStateListDrawable = new StateListDrawable();
        sleepStateListDrawable.addState(new int[]{-16842912}, (Drawable)(new BitmapDrawable(this.getResources(), this.createGrayedBitmap(R.mipmap.icon_sleep_purple))));
        sleepStateListDrawable.addState(new int[]{16842912}, this.getResources().getDrawable(R.mipmap.icon_sleep_purple));
        // The state list goes in the second argument, the top position, so each icon sits above
        // its checkbox label.
        this.binding.cbStress.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, stressStateListDrawable, (Drawable)null, (Drawable)null);
        this.binding.cbRecovery.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, recoveryStateListDrawable, (Drawable)null, (Drawable)null);
        this.binding.cbActivity.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, activityStateListDrawable, (Drawable)null, (Drawable)null);
        this.binding.cbSleep.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, sleepStateListDrawable, (Drawable)null, (Drawable)null);
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long start = calendar.getTimeInMillis();
        long end = start + MainActivity.ONE_DAY_MILLIS;
        this.requestRange(start, end);
    }

    @Override
    public void setTitle(String title) {
        this.binding.cbRR.setText(title);
    }

    @Override
    public void hideLoading() {
        // Loading callbacks drive the chart: hideLoading asks it to redraw and showLoading asks it
        // to update its position.
        this.binding.customChart.requestRefresh();
    }

    @Override
    public void setUnit(String unit) {
        this.binding.cbHR.setText(unit);
    }

    @Override
    public void showEmpty() {
        // An empty result clears only the line data sets. Layer visibility and range stay as they
        // were.
        this.binding.customChart.clearLineDataSets();
    }

    @Override
    public LandCombinedChart getChart() {
        return this.binding.customChart;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each layer box maps to one chart visibility setter. Other buttons reaching this listener
        // are ignored.
        if (buttonView == this.binding.cbRecovery) {
            this.binding.customChart.setRecoveryVisible(isChecked);
        } else if (buttonView == this.binding.cbStress) {
            this.binding.customChart.setStressVisible(isChecked);
        } else if (buttonView == this.binding.cbActivity) {
            this.binding.customChart.setActivityVisible(isChecked);
        } else if (buttonView == this.binding.cbSleep) {
            this.binding.customChart.setVisibleSleep(isChecked);
        }

    }

    @Override
    public void onClick(View v) {
        // Checking HR shows only the HR line and unchecks RR, and RR does the reverse. Unchecking
        // either hides both lines, so at most one line is visible. The arrows shift both ends of
        // the presenter's current range by ONE_DAY_MILLIS and keep its length; for example, start
        // S and end S+D become S+D and S+2D.
        switch(v.getId()) {
            case R.id.cbHR:
                if (this.binding.cbHR.isChecked()) {
                    this.binding.customChart.setHrRrVisible(true, false);
                    this.binding.cbRR.setChecked(false);
                } else {
                    this.binding.customChart.setHrRrVisible(false, false);
                }
                break;
            case R.id.cbRR:
                if (this.binding.cbRR.isChecked()) {
                    this.binding.customChart.setHrRrVisible(false, true);
                    this.binding.cbHR.setChecked(false);
                } else {
                    this.binding.customChart.setHrRrVisible(false, false);
                }
                break;
            case R.id.ivNext:
                this.requestRange(this.presenter.getStartTime2() + MainActivity.ONE_DAY_MILLIS, this.presenter.getEndTime2() + MainActivity.ONE_DAY_MILLIS);
                break;
            case R.id.ivPre:
                this.requestRange(this.presenter.getStartTime2() - MainActivity.ONE_DAY_MILLIS, this.presenter.getEndTime2() - MainActivity.ONE_DAY_MILLIS);
                break;
            case R.id.tvDatetime:
                // The shared date picker is given this fragment as listener, so the picked date
                // comes back through onDateChanged.
                DatePickerHelper.getInstance().setDateChangeListener(this).show(this.getFragmentManager(), DatePickerHelper.TAG);
                break;
            default:
                break;
        }

    }

    @Override
    public void showMessage(String message) {
        this.binding.layoutDatetime.tvDatetime.setText(message);
    }

    @Override
    public void showLoading() {
        this.binding.customChart.updatePosition();
    }

    /**
     * Single path for range changes, so every trigger reaches the presenter the same way.
     */
    private void requestRange(long start, long end) {
        this.presenter.setTimeRange(start, end);
    }

    @Override
    public void showRange(long start, long end, long total) {
        // The presenter's start, end and total are passed to the chart unchanged.
        this.binding.customChart.setTimeRangeWithScale(start, end, total);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again resyncs it to the day shared through MainActivity,
            // overriding any range chosen here earlier.
            this.requestRange(MainActivity.dayStartMillis, MainActivity.dayEndMillis);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the shared day, so arrow or picker navigation is not kept across a
        // pause.
        this.requestRange(MainActivity.dayStartMillis, MainActivity.dayEndMillis);
    }

    @Override
    public void onDeviceStateChanged(ConnectionState state) {
    }

    @Override
    public DashboardLandPersenter createPresenter() {
        return new DashboardLandPersenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard_land;
    }
}
