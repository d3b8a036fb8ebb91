/*
 * Shows the portrait dashboard: a day-by-day ViewPager, live heart-rate and respiration-rate
 * readouts, and a middle device icon that pulses, all driven by a DashViewPagerPersenter. Page
 * selections and timeline callbacks go to the presenter, which answers through setCurrentItem,
 * setSwipeEnabled, setIcon and onDeviceStateChanged. DeviceLiveData feeds three streams: flash
 * state starts or stops the icon pulse, health data fills the two readouts, and a false or null
 * connection value clears them. The pager adapter is rebuilt when the current time has moved past
 * its last day, both on health updates and on resume. scrollToToday reads pagerAdapter with no
 * null check, so initBindingViews has to have run before health data arrives.
 */
package app.dashboard;

import android.arch.lifecycle.Observer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.threads.AppExecutors;
import app.base.ui.BasePresenterFragment;
import app.bluetooth.ConnectionState;
import app.callback.TimelineListener;
import app.common.TimeUtils2;
import app.databinding.DashViewPagerBinding;
import app.device.service.DeviceLiveData;
import app.ui.pager.DayPagerAdapter;

import com.brirotro.appsdk.model.FlashState;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.DeviceContract;
import com.brirotro.vitalscout.model.DataType;
import com.brirotro.vitalscout.presenter.DashViewPagerPersenter;
import com.brirotro.vitalscout.ui.MainActivity;
import com.brirotro.vitalscout.ui.dashboard.DashDetailActivity;
import com.brirotro.vitalscout.ui.pair.ScanStartActivity;
import com.brirotro.vitalscout.ui.setting.InformationalActivity;

import java.util.Calendar;

public class DashViewPagerFragment extends BasePresenterFragment<DashViewPagerBinding, DashViewPagerPersenter> implements DeviceContract.PagerView, View.OnClickListener, TimelineListener, ViewPager.OnPageChangeListener {
    /**
     * Static handle to the fragment whose initListener ran last, so other code can reach its
     * timeline callbacks without holding the fragment.
     */
    public static TimelineListener instance = null;
    /**
     * Both observers are kept in fields so repeated initListener calls reuse one instance. The
     * connected observer must be the same object in onDestroyView for unregisterObserver to match
     * it.
     */
    public Observer<FlashState> flashStateObserver;
    public Observer<Boolean> connectedObserver;
    public DayPagerAdapter pagerAdapter;
    /**
     * Built on the first start and dropped on stop; animating guards both methods, so a run of
     * Uploading updates does not restart the pulse each time.
     */
    public AnimatorSet heartAnimator;
    public boolean animating = false;

    public DashViewPagerFragment() {
    }

    public static DashViewPagerFragment newInstance() {
        DashViewPagerFragment fragment = new DashViewPagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The three TimelineListener callbacks are forwarded to the presenter unchanged.
     */
    @Override
    public void onRefresh() {
        this.presenter.refresh();
    }

    @Override
    public void onNextPage() {
        this.presenter.nextPage();
    }

    @Override
    public void onPreviousPage() {
        this.presenter.previousPage();
    }

    // Rebuilds the pager once the current time has passed the adapter's last day.
    private void scrollToToday() {
        // The adapter's end is compared with the current time; the rebuild only happens once that
        // time is strictly later, so it runs at most once per day boundary until the new adapter's
        // end is reached.
        long start = this.pagerAdapter.getEndMillis();
        long end = TimeUtils2.getCurrentTimeMillis();
        if (end > start) {
            AppExecutors.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DashViewPagerFragment.this.binding.viewPager.getCurrentItem();
                    DashViewPagerFragment.this.pagerAdapter = new DayPagerAdapter(DashViewPagerFragment.this.binding.viewPager, DashViewPagerFragment.this.getChildFragmentManager());
                    DashViewPagerFragment.this.binding.viewPager.setAdapter(DashViewPagerFragment.this.pagerAdapter);
                    // After swapping the adapter, the pager jumps to TODAY_PAGE and resetPage is
                    // called so the presenter's page index agrees with the pager.
                    DashViewPagerFragment.this.binding.viewPager.setCurrentItem(DashViewPagerPersenter.TODAY_PAGE);
                    DashViewPagerFragment.this.presenter.resetPage();
                }
            });
        }

    }

    /**
     * Does nothing unless a pulse is running. The set is ended, cancelled and released, so the
     * next start builds new animators.
     */
    private void stopHeartAnimation() {
        if (this.animating) {
            this.animating = false;
            if (this.heartAnimator != null) {
                this.heartAnimator.end();
                this.heartAnimator.cancel();
                this.heartAnimator = null;
            }
        }

    }

    /**
     * Pulses ivMiddle by scaling both axes 1.0 to 0.8 and back together, one cycle per 1000 ms. A
     * repeat count of -1 makes each animator repeat indefinitely. Cancelling before start restarts
     * the set from its first frame.
     */
    private void startHeartAnimation() {
        if (!this.animating) {
            this.animating = true;
            ObjectAnimator scaleX;
            ObjectAnimator scaleY;
            if (this.heartAnimator == null) {
                scaleX = ObjectAnimator.ofFloat(this.binding.ivMiddle, "scaleX", new float[]{1.0F, 0.8F, 1.0F});
                scaleX.setRepeatCount(-1);
                scaleY = ObjectAnimator.ofFloat(this.binding.ivMiddle, "scaleY", new float[]{1.0F, 0.8F, 1.0F});
                scaleY.setRepeatCount(-1);
                this.heartAnimator = new AnimatorSet();
                this.heartAnimator.setDuration(1000L);
                this.heartAnimator.playTogether(new Animator[]{scaleX, scaleY});
            }

            this.heartAnimator.cancel();
            this.heartAnimator.start();
        }

    }

    @Override
    public void initListener() {
        // The pulse runs only while the upload state is Uploading; a null state and every other
        // upload state stop it.
        if (this.flashStateObserver == null) {
            this.flashStateObserver = new Observer<FlashState>() {
                @Override
                public void onChanged(@Nullable FlashState flashInfo) {
                    if (flashInfo == null) {
                        DashViewPagerFragment.this.stopHeartAnimation();
                    } else if (flashInfo.getUploadFinishState() == FlashState.UploadFinishState.Uploading) {
                        DashViewPagerFragment.this.startHeartAnimation();
                    } else {
                        DashViewPagerFragment.this.stopHeartAnimation();
                    }

                }
            };
        }

        // Observing with the fragment as lifecycle owner lets LiveData drop this observer with the
        // fragment, so no manual removal is needed here.
        DeviceLiveData.getInstance(this.getContext()).flashLiveData.observe(this, this.flashStateObserver);
        this.binding.ivMiddle.setOnClickListener(this);
        this.binding.itemLeft.getRoot().setOnClickListener(this);
        this.binding.itemRight.getRoot().setOnClickListener(this);
        this.binding.ivRight.setOnClickListener(this);
        // Each health update first checks for a day rollover. A null value shows "--" on both
        // cards and stops both icon animations. Otherwise the left card takes the corrected heart
        // rate and the right card the respiration rate, each as both animation frequency and text.
        // For example, a corrected HR of 72 gives setFrequency(72) and the text "72".
        DeviceLiveData.getInstance(this.getContext()).healthLiveData.observe(this, (healthData) -> {
            this.scrollToToday();
            if (healthData == null) {
                this.binding.itemLeft.tvBpm.setText("--");
                this.binding.itemRight.tvBpm.setText("--");
                this.binding.itemLeft.heartImage.stopAnimation();
                this.binding.itemRight.heartImage.stopAnimation();
            } else {
                this.binding.itemLeft.heartImage.setFrequency(healthData.getCorrectedHr());
                this.binding.itemLeft.heartImage.startAnimation();
                this.binding.itemRight.heartImage.setFrequency(healthData.getRespirationRate());
                this.binding.itemRight.heartImage.startAnimation();
                this.binding.itemLeft.tvBpm.setText(String.valueOf(healthData.getCorrectedHr()));
                this.binding.itemRight.tvBpm.setText(String.valueOf(healthData.getRespirationRate()));
            }

        });
        // registerObserver takes no lifecycle owner, so onDestroyView unregisters this observer. A
        // null or false value clears both readouts.
        if (this.connectedObserver == null) {
            this.connectedObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    if (aBoolean == null || !aBoolean) {
                        DashViewPagerFragment.this.binding.itemLeft.tvBpm.setText("--");
                        DashViewPagerFragment.this.binding.itemRight.tvBpm.setText("--");
                        DashViewPagerFragment.this.binding.itemLeft.heartImage.stopAnimation();
                        DashViewPagerFragment.this.binding.itemRight.heartImage.stopAnimation();
                    }

                }
            };
        }
        DeviceLiveData.getInstance(this.getContext()).connectedObservable.registerObserver(this.connectedObserver);
        // instance is assigned only after every listener is in place.
        instance = this;
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerObserver in initListener. Without this, the observer would keep
        // receiving connection changes and writing to this fragment's binding after its view is
        // gone.
        DeviceLiveData.getInstance(this.getContext()).connectedObservable.unregisterObserver(this.connectedObserver);
        super.onDestroyView();
    }

    @Override
    public void initBindingViews() {
        // ivLeft starts INVISIBLE, keeping its layout space, until setSwipeEnabled switches it to
        // VISIBLE or GONE.
        this.binding.ivLeft.setVisibility(View.INVISIBLE);
        this.pagerAdapter = new DayPagerAdapter(this.binding.viewPager, this.getChildFragmentManager());
        this.binding.viewPager.setAdapter(this.pagerAdapter);
        this.binding.viewPager.addOnPageChangeListener(this);
        this.binding.viewPager.setCurrentItem(DashViewPagerPersenter.TODAY_PAGE);
        this.presenter.resetPage();
        // The left card gets the heart icon and HR label and the right card the lungs icon and RR
        // label, matching the values the health observer writes.
        this.binding.itemLeft.heartImage.setImageResource(R.mipmap.heart);
        this.binding.itemLeft.tvTime.setText(R.string.hr);
        this.binding.itemRight.heartImage.setImageResource(R.mipmap.lungs);
        this.binding.itemRight.tvTime.setText(R.string.rr);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Connection icon opens pairing. The upload icon opens InformationalActivity with showType
        // 3. The HR and RR cards open DashDetailActivity with their data type and MainActivity's
        // shared day range. Any other id does nothing.
        switch(v.getId()) {
            case R.id.ivConnectStatus:
                this.startActivity(new Intent(this.getContext(), ScanStartActivity.class));
                break;
            case R.id.ivUpload:
                intent = new Intent(this.getContext(), InformationalActivity.class);
                intent.putExtra("showType", 3);
                this.startActivity(intent);
                break;
            case R.id.ilHr:
                intent = new Intent(this.getContext(), DashDetailActivity.class);
                intent.putExtra("datatype", DataType.HR);
                intent.putExtra("start", MainActivity.dayStartMillis);
                intent.putExtra("end", MainActivity.dayEndMillis);
                this.startActivity(intent);
                break;
            case R.id.ilRr:
                intent = new Intent(this.getContext(), DashDetailActivity.class);
                intent.putExtra("datatype", DataType.RR);
                intent.putExtra("start", MainActivity.dayStartMillis);
                intent.putExtra("end", MainActivity.dayEndMillis);
                this.startActivity(intent);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown again, the presenter is pointed back at the day range shared through
            // MainActivity, which may have changed while hidden.
            this.presenter.setTimeRange(MainActivity.dayStartMillis, MainActivity.dayEndMillis);
        }

    }

    @Override
    public void onPageSelected(int position) {
        this.presenter.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null adapter means initBindingViews has not run yet, so nothing is touched. Otherwise
        // the pager is rebuilt on the same condition as scrollToToday, but synchronously, or the
        // shared day range is reapplied.
        if (this.pagerAdapter != null) {
            if (TimeUtils2.getCurrentTimeMillis() > this.pagerAdapter.getEndMillis()) {
                this.binding.viewPager.getCurrentItem();
                this.pagerAdapter = new DayPagerAdapter(this.binding.viewPager, this.getChildFragmentManager());
                this.binding.viewPager.setAdapter(this.pagerAdapter);
                this.binding.viewPager.setCurrentItem(DashViewPagerPersenter.TODAY_PAGE);
                this.presenter.resetPage();
            } else {
                this.presenter.setTimeRange(MainActivity.dayStartMillis, MainActivity.dayEndMillis);
            }
        }

    }

    @Override
    public void setCurrentItem(int position) {
        this.binding.viewPager.setCurrentItem(position);
    }

    @Override
    public DashViewPagerPersenter createPresenter() {
        return new DashViewPagerPersenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dash_view_pager;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // start comes from a fresh Calendar with the given year, month and day placed in it and
        // four more fields zeroed. end is start plus ONE_DAY_MILLIS, so the presenter always gets
        // a span of that length beginning at the chosen date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long start = calendar.getTimeInMillis();
        long end = start + MainActivity.ONE_DAY_MILLIS;
        this.presenter.setTimeRange(start, end);
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // An already visible icon stays untouched when it should be shown again.
        if (this.binding.ivLeft.getVisibility() != View.VISIBLE || !enabled) {
            this.binding.ivLeft.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setIcon(@DrawableRes int res) {
        this.binding.ivLeft.setImageResource(res);
    }

    @Override
    public void onDeviceStateChanged(ConnectionState state) {
        // Every state other than connected shows the disconnected icon, hides ivLeft with GONE and
        // stops the pulse.
        if (state == ConnectionState.connected) {
            this.binding.ivMiddle.setImageResource(R.mipmap.icon_patch);
        } else {
            this.binding.ivMiddle.setImageResource(R.mipmap.disconnected);
            this.binding.ivLeft.setVisibility(View.GONE);
            this.stopHeartAnimation();
        }

    }
}
