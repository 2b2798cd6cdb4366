/*
 * Hosts a given list of fragments in a ViewPager, with an optional TabLayout titled from a
 * matching list of strings. initUI builds the pager first and then ties the tabs to it. The
 * fragment receives the tab selection callbacks itself and passes each one on to an optional
 * outside listener.
 */
package com.calrero.bhb.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;

import java.util.List;

// 带 Tab 的 ViewPager 页面
public class ViewPagerFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private List<String> tabs;
    private TabLayout.OnTabSelectedListener listener;

    /**
     * Both lists are kept as given and read in initUI, so they must be in place before the view is
     * built.
     */
    public static ViewPagerFragment getInstance(List<Fragment> fragments, List<String> tabs) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setFragments(fragments);
        fragment.setTabs(tabs);
        return fragment;
    }

    private void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    private void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    /**
     * Read on every tab callback; while it is null, tab events are simply dropped.
     */
    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener l) {
        listener = l;
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_viewpager_layout, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The pager adapter must be set first, because setupWithViewPager builds the tabs from the
        // adapter's page titles.
        setViewPager();
        setTabLayout();
        return view;
    }

    private void setTabLayout() {
        // When Global.isEmptyList(tabs) is true, the tab strip is hidden but the pages can still
        // be swiped.
        if (Global.isEmptyList(tabs)) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setViewPager() {
        if (!Global.isEmptyList(fragments)) {
            // A limit equal to the page count keeps every page's fragment alive once created
            // instead of destroying distant ones.
            viewPager.setOffscreenPageLimit(fragments.size());
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabReselected(tab);
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position maps straight into fragments; the list is only read here and must not
            // change while the pager uses it.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // When tabs has entries it needs one title per fragment position, since
            // tabs.get(position) is used with no bounds check.
            if (Global.isEmptyList(tabs)) {
                return super.getPageTitle(position);
            } else {
                return tabs.get(position);
            }
        }
    }
}
