/*
 * Hosts three portrait tabs in one container: the dashboard pager, the note list and settings,
 * switched from a bottom navigation bar. The fragments array index is the tab id, used both by
 * switchTab and by MainActivity.showFragment. initView must run before any navigation or hide
 * change, because both index that array.
 */
package app.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import app.base.ui.BaseBindingFragment;
import app.base.ui.BaseFragment;
import app.databinding.FragmentMainPortraitBinding;
import app.note.NoteListFragment;
import app.settings.fragment.SettingFragment;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.ui.MainActivity;

public class MainPortraitFragment extends BaseBindingFragment<FragmentMainPortraitBinding> implements BottomNavigationView.OnNavigationItemSelectedListener {
    public BaseFragment[] fragments;
    public int currentTab;

    public static MainPortraitFragment newInstance() {
        MainPortraitFragment fragment = new MainPortraitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainPortraitFragment() {
    }

    /**
     * Hides the current tab, adds the target on its first visit, then shows it. For example, going
     * from 0 to 2 the first time hides the dashboard, adds settings and sets currentTab to 2.
     * commitAllowingStateLoss keeps a switch after state saving from throwing.
     */
    private void switchTab(int id) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this.fragments[this.currentTab]);
        if (!this.fragments[id].isAdded()) {
            ft.add(this.binding.flMainPortrait.getId(), this.fragments[id]);
        }

        ft.show(this.fragments[id]).commitAllowingStateLoss();
        this.currentTab = id;
    }

    @Override
    public void handleArguments(@NonNull Bundle arguments) {
    }

    @Override
    public void initView() {
        DashViewPagerFragment dashViewPagerFragment = DashViewPagerFragment.newInstance();
        this.fragments = new BaseFragment[]{dashViewPagerFragment, NoteListFragment.setErrorState(), SettingFragment.newInstance()};
        // Only the dashboard is attached up front, with replace clearing the container first; the
        // other tabs wait for their first switch.
        this.getFragmentManager().beginTransaction().replace(this.binding.flMainPortrait.getId(), dashViewPagerFragment).show(dashViewPagerFragment).commit();
        this.currentTab = 0;
    }

    @Override
    public void initBindingViews() {
    }

    @Override
    public void initListener() {
        this.binding.navigation.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each item switches locally and tells MainActivity the same index. Unknown ids return
        // false, so the item is not shown as selected.
        switch(item.getItemId()) {
            case R.id.navigation_home:
                this.switchTab(0);
                MainActivity.sCurrentInstance.showFragment(0);
                return true;
            case R.id.navigation_note:
                this.switchTab(1);
                MainActivity.sCurrentInstance.showFragment(1);
                return true;
            case R.id.navigation_settings:
                this.switchTab(2);
                MainActivity.sCurrentInstance.showFragment(2);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the dashboard is told, even if another tab is current, so it can reload the shared
        // day when this fragment reappears.
        this.fragments[0].onHiddenChanged(hidden);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_portrait;
    }
}
