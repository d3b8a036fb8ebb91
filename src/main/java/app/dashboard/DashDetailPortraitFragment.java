/*
 * Shows the detail charts of one data type over the range from startTime up to, but not including,
 * endTime, with showType choosing hour, day or week view. The arguments give the data type and the
 * first range; after that the tabs, the previous and next arrows and the date picker each change
 * the range and showType. showDetail then writes the date bar and swaps in a new detail fragment
 * for that range, and onTap, reached through the static activeListener, redraws the same range.
 */
package app.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import app.base.ui.BaseBindingFragment;
import app.callback.DateChangeListener;
import app.callback.TapListener;
import app.databinding.FragmentDashDetailPortraitBinding;
import app.widget.DatePickerHelper;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.model.DataDetailShowType;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Host of the detail charts of one data type: hour, day and week tabs, a date bar, and the detail
 * fragment of the data type in flDashDetailBottom. A chart's tap outside its range goes to
 * activeListener, the shown host, which reloads the current tab.
 */
public class DashDetailPortraitFragment extends BaseBindingFragment<FragmentDashDetailPortraitBinding>
        implements View.OnClickListener, TapListener, DateChangeListener {

    /**
     * Set in initBindingViews to the host whose views were set up last; chart taps call that
     * host's onTap.
     */
    public static TapListener activeListener;

    public DataType dataType = DataType.DEFAULT;
    public DataDetailShowType showType = DataDetailShowType.DAY;
    /**
     * Epoch milliseconds; a day range runs from local midnight to the next midnight.
     */
    public long startTime;
    public long endTime;

    public static DashDetailPortraitFragment newInstance(Bundle extras) {
        DashDetailPortraitFragment fragment = new DashDetailPortraitFragment();
        fragment.setArguments(new Bundle(extras));
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dash_detail_portraint;
    }

    @Override
    public void handleArguments(@NonNull Bundle arguments) {
        // Keeps DataType.DEFAULT when no data type was passed in.
        if (arguments.getSerializable("datatype") != null) {
            dataType = (DataType) arguments.getSerializable("datatype");
        }
        startTime = arguments.getLong("start", MainActivity.dayStartMillis);
        // Read after start is settled, so a missing end becomes one day past whichever start was
        // actually used.
        endTime = arguments.getLong("end", startTime + MainActivity.ONE_DAY_MILLIS);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initBindingViews() {
        activeListener = this;
        showDetail();
    }

    @Override
    public void initListener() {
        binding.hourText.setOnClickListener(this);
        binding.dayText.setOnClickListener(this);
        binding.weekText.setOnClickListener(this);
        binding.datetimeLayout.ivPre.setOnClickListener(this);
        binding.datetimeLayout.ivNext.setOnClickListener(this);
        binding.datetimeLayout.tvDatetime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taken before the switch, so the arrows step by the current range length: one day in hour
        // or day view, seven days in week view.
        long span = endTime - startTime;
        switch (v.getId()) {
            case R.id.tvHour:
                // The whole day in minutes; the chart shows one hour of it at a time.
                showType = DataDetailShowType.HOUR;
                // endTime - 1 is the last millisecond inside the range, so an end at midnight maps
                // to the day it closes rather than the next one; from a week range this picks the
                // week's last day.
                startTime = getDayStart(endTime - 1);
                endTime = startTime + MainActivity.ONE_DAY_MILLIS;
                break;
            case R.id.tvDay:
                showType = DataDetailShowType.DAY;
                startTime = getDayStart(endTime - 1);
                endTime = startTime + MainActivity.ONE_DAY_MILLIS;
                break;
            case R.id.tvWeek:
                showType = DataDetailShowType.WEEK;
                // From a day range D to D+1 day, this gives an end of D+1 day and a start of D-6
                // days: the chosen day plus the six days before it.
                endTime = getDayStart(endTime - 1) + MainActivity.ONE_DAY_MILLIS;
                startTime = endTime - 7 * MainActivity.ONE_DAY_MILLIS;
                break;
            case R.id.ivPre:
                // Both ends move by the same span, so the range length and showType stay
                // unchanged.
                startTime -= span;
                endTime -= span;
                break;
            case R.id.ivNext:
                startTime += span;
                endTime += span;
                break;
            case R.id.tvDatetime:
                DatePickerHelper.getInstance().setDateChangeListener(this).show(getFragmentManager(), DatePickerHelper.TAG);
                // Returns without redrawing; onDateChanged redraws once the user picks a date.
                return;
            default:
                return;
        }
        showDetail();
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month goes straight into Calendar.set, so it has to be zero-based as Calendar expects;
        // the time is set to local midnight.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Picking a date always switches to day view, even from hour or week view.
        showType = DataDetailShowType.DAY;
        startTime = calendar.getTimeInMillis();
        endTime = startTime + MainActivity.ONE_DAY_MILLIS;
        showDetail();
    }

    @Override
    public void onTap() {
        showDetail();
    }

    private void showDetail() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String text = format.format(startTime);
        if (showType == DataDetailShowType.WEEK) {
            // endTime is exclusive, so the week label ends on the day holding endTime - 1, which
            // is the seventh day.
            text += " - " + format.format(endTime - 1);
        }
        binding.datetimeLayout.tvDatetime.setText(text);
        // Every redraw replaces the child fragment with a new one built for the current range;
        // commit schedules the swap instead of running it at once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flDashDetailBottom, createDetailFragment())
                .commit();
    }

    private Fragment createDetailFragment() {
        switch (dataType) {
            // HR and RR share one fragment, which is passed dataType; the activity and sleep
            // fragments take no data type.
            case HR:
            case RR:
                return DashDetailPortraitHeartRateInfoFragment.newInstance(dataType, showType, startTime, endTime);
            case ACTIVITY:
                return DashDetailPortraitInfoActivityFragment.newInstance(showType, startTime, endTime);
            case SLEEP:
                return DashDetailPortraitSleepInfoFragment.newInstance(showType, startTime, endTime);
            default:
                return DashDetailPortraitInfoFragment.newInstance(dataType, showType, startTime, endTime);
        }
    }

    /**
     * Returns local midnight, in the default time zone, of the day that holds time.
     */
    private static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
