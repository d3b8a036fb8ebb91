package app.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import app.dashboard.DashboardPortraitFragment;

import com.brirotro.vitalscout.ui.MainActivity;

import java.util.Calendar;

/**
 * One dashboard page per day: page 365 is today, page 0 a year before. The day range is fixed when
 * the adapter is made; getEndMillis is the end of today.
 */
public class DayPagerAdapter extends FragmentStatePagerAdapter {

    private static final int DAY_COUNT = 366;

    private final ViewPager viewPager;
    private final long todayStartMillis;

    public DayPagerAdapter(ViewPager viewPager, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.viewPager = viewPager;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.todayStartMillis = calendar.getTimeInMillis();
    }

    public long getEndMillis() {
        return todayStartMillis + MainActivity.ONE_DAY_MILLIS;
    }

    @Override
    public Fragment getItem(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStartMillis);
        calendar.add(Calendar.DAY_OF_MONTH, position - (DAY_COUNT - 1));
        return DashboardPortraitFragment.newInstance(calendar.getTimeInMillis());
    }

    @Override
    public int getCount() {
        return DAY_COUNT;
    }
}
