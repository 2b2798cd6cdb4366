/*
 * Shows recommended CVs for a chosen job and lets the user switch the job from a picker that
 * slides down under the title. Two child fragments work together: the job-kind fragment loads the
 * job list and reports back through OnJobSelectedListener, and the card-list fragment is then told
 * which job id to show. Clicking the title toggles the picker with slide animations, and back
 * closes it when it is open. The card list's action button opens a publish-job screen, picking the
 * company or the other activity by user kind. Retries reload the job list or resend the current
 * job, depending on whether one was ever chosen.
 */
package com.calrero.bhb.fragment.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.publish.PublishOrEditBJobActivity;
import com.calrero.bhb.activity.publish.PublishOrEditHJobActivity;
import com.calrero.bhb.activity.search.SearchActivity;
import com.calrero.bhb.activity.systemmsg.SystemMsgActivity;
import com.calrero.bhb.fragment.cvcardlist.ActionBtnClickListener;
import com.calrero.bhb.fragment.cvcardlist.CVCardListFragment;
import com.calrero.bhb.fragment.jobkind.JobKindFragment;
import com.calrero.bhb.fragment.jobkind.OnJobSelectedListener;
import com.calrero.bhb.net.result.JobKindResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RecommendFragment extends BaseFragment implements View.OnClickListener, OnJobSelectedListener,
        StatusViewController.RetryListener {

    private JobKindFragment jobKindFragment;
    private CVCardListFragment cvCardListFragment;
    /**
     * 当前标题
     */
    private TextView centerTitleView;

    /**
     * 当前选择的职位
     */
    private JobKindResult.JobKindInfo currentJobInfo;
    /**
     * Loaded once on first use and reused; fillAfter keeps the picker at the end position of the
     * last animation run.
     */
    private Animation inAnim;
    private Animation outAnim;
    /**
     * True from the moment the picker starts to show until the hide animation ends, so it reads as
     * open for the whole slide-out.
     */
    private boolean isShowSelected;
    /**
     * Set while the slide-out runs so repeated hide requests (title clicks, back presses,
     * selections) do not restart it.
     */
    private boolean isAniming;
    private View notificationImgView;
    private View jobKindView;

    @Override
    public String getTraceCode() {
        return "000010097";
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_recommend_layout, null);
        // Views are bound before the fragments are set up because the job-list callbacks write to
        // centerTitleView.
        initView(view);
        initFragment();
        return view;
    }

    private void initView(View view) {
        notificationImgView = view.findViewById(R.id.notification_img);
        notificationImgView.setOnClickListener(this);
        centerTitleView = (TextView) view.findViewById(R.id.center_title);
        centerTitleView.setOnClickListener(this);
        jobKindView = view.findViewById(R.id.job_kind_fragment_root);
        View searchView = view.findViewById(R.id.search_image_icon);
        searchView.setOnClickListener(this);
    }

    private void initFragment() {
        cvCardListFragment = CVCardListFragment.getInstance(1);
        cvCardListFragment.setOnRetryListener(this);
        cvCardListFragment.setActionBtnClickListener(new ActionBtnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                startPublishJob();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The card list is attached before the job list loads, since onJobListInited and
        // onJobListInitedError call into it.
        addCardFragment();
        jobKindFragment = JobKindFragment.getFragment(this, 1);
        jobKindFragment.loadData();
    }

    private void startPublishJob() {

        // Company users publish through the B activity; every other user kind goes to the H
        // activity.
        if (Global.getUserKind() == LoginActivity.USER_KIND_COMPANY) {
            PublishOrEditBJobActivity.startPublishJob(getActivity(), 1);
        } else {
            PublishOrEditHJobActivity.startPublishJob(getActivity(), 1);
        }
    }

    private void addCardFragment() {
        // Adding a fragment that is already added throws, so a repeated call does nothing.
        if (!cvCardListFragment.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.recommend_cv_card_fragment_root, cvCardListFragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.notification_img:
                onNotificationClick();
                break;
            case R.id.center_title:
                onTitleClick();
                break;
            case R.id.search_image_icon:
                showSearch();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void onTitleClick() {
        // Rapid repeat taps are dropped before logging, so one burst of taps gives one toggle and
        // one log entry.
        if (Utiles.isFastClick()) {
            return;
        }
        TLogManager.addLogRequest(getContext(),LPInfo.TLOG_C, "C000010036");
        if (!isShowSelected) {
            showJobKind();
        } else {
            hideJobKind();
        }
    }

    private void showJobKind() {
        isShowSelected = true;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The picker is added on its first show and only shown afterwards; hideJobKind hides it
        // rather than removing it.
        if (jobKindFragment.isAdded()) {
            transaction.show(jobKindFragment);
        } else {
            transaction.add(R.id.job_kind_fragment_root, jobKindFragment, "");
        }
        transaction.commit();
        if (inAnim == null) {
            inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_self_top);
            // The container is made visible before the animation starts so the slide-in can be
            // seen.
            inAnim.setFillAfter(true);
        }
        jobKindView.setVisibility(View.VISIBLE);
        jobKindView.startAnimation(inAnim);
        centerTitleView.setSelected(isShowSelected);
    }

    private void hideJobKind() {
        if (isAniming) {
            return;
        }
        isAniming = true;
        if (outAnim == null) {
            outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_self_top);
            outAnim.setFillAfter(true);
        }
        // The listener is set on each hide, but it always does the same work, so resetting it on
        // the shared animation does no harm.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowSelected = false;
                // The container is left VISIBLE; the picker disappears because its fragment is
                // hidden and the fillAfter slide-out leaves the view off-screen.
                jobKindView.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.hide(jobKindFragment);
                transaction.commit();
                centerTitleView.setSelected(isShowSelected);
                isAniming = false;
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

    @Override
    public void onJobSelected(JobKindResult.JobKindInfo kindInfo) {
        // Only a different job updates the title and closes the picker; picking the current job
        // again does nothing, so the picker stays open.
        if (currentJobInfo == null || !currentJobInfo.equals(kindInfo)) {
            currentJobInfo = kindInfo;
            setTitle();
            hideJobKind();
        }
    }

    @Override
    public void onJobListInitedError() {
        cvCardListFragment.showCardError();
    }

    @Override
    public void onJobListInited(List<JobKindResult.JobKindInfo> jobKindInfos) {
        // With no jobs the card list shows its empty state and the title falls back to the default
        // text; otherwise the first job becomes current without any picker interaction.
        if (Global.isEmptyList(jobKindInfos)) {
            cvCardListFragment.showCardEmpty();
            centerTitleView.setText(R.string.recommend_title);
        } else {
            currentJobInfo = jobKindInfos.get(0);
            setTitle();
        }
    }

    /**
     * Needs currentJobInfo to be non-null; every caller sets it or checks it first. It also pushes
     * the job id into the card list, which is what makes it usable for retries.
     */
    private void setTitle() {
        cvCardListFragment.setJobKind(currentJobInfo.jobId);
        centerTitleView.setText(currentJobInfo.jobTitle);
    }

    @Override
    public boolean onBackPress() {
        // While the picker is open, back closes it and is consumed rather than passed on.
        if (isShowSelected) {
            hideJobKind();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onRetry(int viewKind) {
        // No current job means the job list never loaded, so the list is fetched again; otherwise
        // the same job is resent to the card list. viewKind is not used.
        if (currentJobInfo == null) {
            cvCardListFragment.showLoadingView();
            jobKindFragment.loadData();
        } else {
            // 设置职位
            setTitle();
        }
    }

    private void showSearch() {
        SearchActivity.showSearch((BaseActivity)getActivity(), "");
        TLogManager.addLogRequest(getContext(),LPInfo.TLOG_C, "C000010212");
    }
}
