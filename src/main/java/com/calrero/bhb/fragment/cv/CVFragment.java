/*
 * Hosts a tabbed pager of resume card lists together with a drop-down job picker whose choice
 * filters every list. initUI inflates the layout, wires the notification icon and the title, adds
 * the pager and asks the job picker to load its data right away. The picker answers through the
 * OnJobSelectedListener callbacks. The first job of the loaded list, or a later pick, becomes
 * currentInfo, is pushed to every card list as its job kind and is shown as the title. Load
 * failures and empty job lists are fanned out to all card lists as error or empty states, and
 * their retries come back to onRetry here.
 */
package com.calrero.bhb.fragment.cv;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.systemmsg.SystemMsgActivity;
import com.calrero.bhb.fragment.ViewPagerFragment;
import com.calrero.bhb.fragment.cvcardlist.CVCardListFragment;
import com.calrero.bhb.fragment.jobkind.JobKindFragment;
import com.calrero.bhb.fragment.jobkind.OnJobSelectedListener;
import com.calrero.bhb.net.result.JobKindResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CVFragment extends BaseFragment implements View.OnClickListener, OnJobSelectedListener, StatusViewController.RetryListener {

    /**
     * Status kinds passed to showCardStatus to choose between the error view and the empty view on
     * every card list.
     */
    private static final int STATUS_KIND_ERROR = 0;
    private static final int STATUS_KIND_EMPTY = 1;

    private ViewPagerFragment pagerFragment;
    private View notificationImgView;
    private View jobKindView;
    private JobKindFragment jobKindFragment;
    private TextView centerTitleView;

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cv_layout, null);
        initView(view);
        // The pager and its fragments list must exist before the job list loads, because the load
        // callbacks loop over fragments.
        initFragment();
        return view;
    }

    private void initView(View view) {
        notificationImgView = view.findViewById(R.id.notification_img);
        notificationImgView.setOnClickListener(this);
        centerTitleView = (TextView) view.findViewById(R.id.center_title);
        centerTitleView.setOnClickListener(this);
        jobKindView = view.findViewById(R.id.job_kind_fragment_root);
    }

    private void initFragment() {
        showPagerFragment();

        // Passes this fragment in so the picker can report back, then loads the job list at once,
        // so a job can be applied to the lists before the picker is ever opened.
        jobKindFragment = JobKindFragment.getFragment(this, 2);
        jobKindFragment.loadData();

    }

    private void showPagerFragment() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The pager is built once and reused; later calls show it if it is already added, or add
        // it into cv_cv_card_fragment_root.
        if (pagerFragment == null) {
            initPagerFragment();
        }

        if (pagerFragment.isAdded()) {
            fragmentTransaction.show(pagerFragment);
        } else {
            fragmentTransaction.add(R.id.cv_cv_card_fragment_root, pagerFragment);
        }

        fragmentTransaction.commit();
    }

    /**
     * Parallel lists: tabs.get(i) is the title of the page fragments.get(i). Both stay null until
     * initPagerFragment runs.
     */
    private List<Fragment> fragments;
    private List<String> tabs;

    private void initPagerFragment() {
        tabs = new ArrayList<>();
        // Company users get the tabs_h titles; every other user kind gets tabs_b.
        if (Global.getUserKind() == LoginActivity.USER_KIND_COMPANY) {
            tabs.addAll(Arrays.asList(getResources().getStringArray(R.array.tabs_h)));
        } else {
            tabs.addAll(Arrays.asList(getResources().getStringArray(R.array.tabs_b)));
        }

        // Maps tab index to job type: 0 is no feedback, 1 is aim, 2 is no fit and 3 is pass.
        // types[i] is read for each tab, so the tab arrays must hold at most four titles.
        int[] types = new int[]{CVCardListFragment.JOB_TYPE_NO_FEED, CVCardListFragment.JOB_TYPE_AIM,
                CVCardListFragment.JOB_TYPE_NO_FIT, CVCardListFragment.JOB_TYPE_PASS};

        fragments = new ArrayList<>();
        fragments.clear();
        // 哪个下标，对应哪个页面类型
        for (int i = 0; i < tabs.size(); i++) {
            // Every page gets page type JOB_TYPE_AIM (2), and setJobType then sets the real
            // per-tab job type. Page type 2 makes the empty message depend on the job type.
            CVCardListFragment fragment = CVCardListFragment.getInstance(CVCardListFragment.JOB_TYPE_AIM);
            fragment.setJobType(types[i]);
            fragments.add(fragment);
            // A retry on any page comes back to onRetry here instead of using the page's own
            // retry.
            fragment.setOnRetryListener(this);
        }
        pagerFragment = ViewPagerFragment.getInstance(fragments, tabs);
        // Each tab selection sends a click log with a code for its position. Positions past 3 send
        // an empty code.
        pagerFragment.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                String code = "";
                if (position == 0) {
                    code = "C000010045";
                } else if (position == 1) {
                    code = "C000010046";
                } else if (position == 2) {
                    code = "C000010047";
                } else if (position == 3) {
                    code = "C000010048";
                }
                TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, code);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole click handling, including ids that
        // match no case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.notification_img:
                onNotificationClick();
                break;
            case R.id.center_title:
                onTitleClick();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * isShowSelected is set true as soon as the picker starts to show, but it is cleared only when
     * the slide-out animation ends. A tap during the slide-out still sees true and calls
     * hideJobKind again.
     */
    private boolean isShowSelected;
    private Animation inAnim;
    private Animation outAnim;

    private void onTitleClick() {
        // isFastClick drops rapid repeat taps, so one quick double tap cannot open and close the
        // picker. The log is sent only for accepted taps.
        if (!Utiles.isFastClick()) {
            if (!isShowSelected) {
                showJobKind();
            } else {
                hideJobKind();
            }

            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010043");

        }
    }

    private void showJobKind() {
        isShowSelected = true;
        // The picker lives in the child fragment manager. It is added on its first show and only
        // shown after that.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (jobKindFragment.isAdded()) {
            fragmentTransaction.show(jobKindFragment);
        } else {
            fragmentTransaction.add(R.id.job_kind_fragment_root, jobKindFragment);
        }
        fragmentTransaction.commit();

        if (inAnim == null) {
            // The slide-in animation is loaded once and reused. The title's selected state mirrors
            // isShowSelected.
            inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_self_top);
        }
        jobKindView.setVisibility(View.VISIBLE);
        jobKindView.startAnimation(inAnim);
        centerTitleView.setSelected(isShowSelected);

    }

    private void hideJobKind() {
        // The slide-out plays first. The hide transaction and the state reset wait for
        // onAnimationEnd, so the picker stays on screen while it animates. A new listener replaces
        // the old one on each call.
        if (outAnim == null) {
            outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_self_top);
        }

        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag and the title's selected state change only here, after the animation
                // ends.
                isShowSelected = false;
                jobKindView.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.hide(jobKindFragment);
                fragmentTransaction.commit();
                centerTitleView.setSelected(isShowSelected);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        jobKindView.startAnimation(outAnim);


    }

    private void onNotificationClick() {
        startActivity(new Intent(getActivity(), SystemMsgActivity.class));
    }

    /**
     * A failed job list load puts every card page into its error state.
     */
    @Override
    public void onJobListInitedError() {
        showCardStatus(STATUS_KIND_ERROR);
    }

    /**
     * Entries that are not CVCardListFragment are skipped. This needs fragments to be built
     * already, which initUI does before loadData.
     */
    private void showCardStatus(int kind) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof CVCardListFragment) {
                CVCardListFragment cardListFragment = (CVCardListFragment) fragment;
                if (kind == STATUS_KIND_ERROR) {
                    cardListFragment.showCardError();
                } else if (kind == STATUS_KIND_EMPTY) {
                    cardListFragment.showCardEmpty();
                }
            }
        }
    }


    private JobKindResult.JobKindInfo currentInfo;

    @Override
    public void onJobSelected(JobKindResult.JobKindInfo info) {

        // Picking a job equal to the current one does nothing: the lists are not reloaded and the
        // picker stays open. Because the first loaded job is already current, picking it first is
        // ignored.
        if (currentInfo == null || !currentInfo.equals(info)) {
            currentInfo = info;
            setJobKind();
            hideJobKind();
            setTitle();
        }
    }


    @Override
    public void onJobListInited(List<JobKindResult.JobKindInfo> list) {
        // With no jobs, every page shows its empty view, the title falls back to cv_manager, and
        // currentInfo keeps its old value.
        if (Global.isEmptyList(list)) {// 没有职位
            showCardStatus(STATUS_KIND_EMPTY);
            centerTitleView.setText(R.string.cv_manager);
        } else {
            // The first job becomes current without opening the picker, which sets every page's
            // filter and the title.
            currentInfo = list.get(0);
            setJobKind();
            setTitle();
        }
    }

    private void setTitle() {
        // Needs a non-null currentInfo; both callers set it first.
        centerTitleView.setText(currentInfo.jobTitle);
    }

    /**
     * Pushes the current job id into each page. Each page's setJobKind starts its own refresh, so
     * this reloads all tabs. Every entry is cast to CVCardListFragment without a check.
     */
    private void setJobKind() {
        if (currentInfo != null) {
            for (int i = 0; i < fragments.size(); i++) {
                CVCardListFragment cardListFragment = (CVCardListFragment) fragments.get(i);
                cardListFragment.setJobKind(currentInfo.jobId);
            }
        }
    }


    @Override
    public boolean onBackPress() {
        // While the picker is shown, Back closes it and consumes the event.
        if (isShowSelected) {
            hideJobKind();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onRetry(int kind) {
        if (currentInfo == null) {
            jobKindFragment.loadData();
        } else {
            setJobKind();
        }
    }

    @Override
    public String getTraceCode() {
        return "P000010098";
    }
}
