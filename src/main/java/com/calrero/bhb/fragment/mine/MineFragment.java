/*
 * Shows the logged-in user's profile page: avatar, name and job title, with entries for job
 * management, settings, the company homepage and feedback. onAttach creates and registers a
 * MineFragmentPresenter. Each onResume, and each time the fragment is shown again, asks that
 * presenter to reload the user. The loaded info comes back through setUserInfo, which fills the
 * views and caches the info in userInfo. onClick sends taps to other activities, and the company
 * homepage entry needs that cached userInfo before it does anything.
 */
package com.calrero.bhb.fragment.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.ManageJobActivity;
import com.calrero.bhb.activity.setting.AppSettingActivity;
import com.calrero.bhb.activity.setting.FeedBackActivity;
import com.calrero.bhb.net.result.UserInfoResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.glide.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Description:
 * 用户个人中心
 */
public class MineFragment extends BaseFragment implements MineFragmentView, View.OnClickListener {

    //用户基本信息
    private UserInfoResult.UserInfo userInfo;

    //头像
    private ImageView userIcon;
    //用户名
    private TextView userName;
    //职位
    private TextView userJob;
    //职位管理 部分内容
    private TextView recruitJobCount;

    /**
     * Kept with its concrete type so refreshUser can be called; assigned only in onAttach, and
     * only while the base class's mPresenter is still null.
     */
    private MineFragmentPresenter fragmentPresenter;

    @Override
    public void onAttach(Activity activity) {
        // Builds and registers the presenter only when the base class has none yet, and does this
        // before super.onAttach runs.
        if (mPresenter == null) {
            fragmentPresenter = new MineFragmentPresenter(this);
            initPresenter(fragmentPresenter);
        }
        super.onAttach(activity);
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        // With a null root, the layout's own root layout_ attributes are not applied; the base
        // class attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_mine_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        userIcon = (ImageView) view.findViewById(R.id.user_icon);
        userName = (TextView) view.findViewById(R.id.user_name);
        userJob = (TextView) view.findViewById(R.id.user_job);
        recruitJobCount = (TextView) view.findViewById(R.id.recruit_job_count);

        // All six tappable views share this fragment as their listener and are told apart by id in
        // onClick.
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        view.findViewById(R.id.recruit_job).setOnClickListener(this);
        view.findViewById(R.id.mine_setting).setOnClickListener(this);
        view.findViewById(R.id.company_homepage).setOnClickListener(this);
        view.findViewById(R.id.relative_suggest).setOnClickListener(this);

        // Hunter accounts get no company homepage entry, so that row is removed from the layout.
        if (Global.getUserKind() == LoginActivity.USER_KIND_HUNTER) {
            view.findViewById(R.id.company_homepage).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and exit trace calls bracket the whole switch, so every tap is paired, even one
        // whose id matches no case.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.user_icon:
            case R.id.user_name:
                // Tapping the avatar or the name only shows a toast, because profile details
                // cannot be changed from this screen.
                LPAlert.showToast(getString(R.string.not_support_change_info));
                break;
            case R.id.recruit_job:
                showManageJob();
                break;
            case R.id.company_homepage:
                showCompanyHomePage();
                break;
            case R.id.relative_suggest:
                FeedBackActivity.intentFeedBackActivity(getActivity());
                // Sends a tracking log with this event code after the feedback screen is opened.
                TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010085");
                break;
            case R.id.mine_setting:
                showSettings();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the profile shows changes made on other screens.
        fragmentPresenter.refreshUser();
    }

    private void showManageJob() {
        ManageJobActivity.startManageJob(getActivity());
    }

    private void showSettings() {
        // Uses the base class's activity field here, while the other entries use getActivity().
        AppSettingActivity.intentAppSettingActivity(activity);
    }

    /**
     * Description:
     * 跳转到公司官网
     */
    private void showCompanyHomePage() {
        // Until the first successful load sets userInfo, tapping the homepage entry does nothing
        // and logs nothing.
        if (userInfo != null) {
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010077");
            CommonWebViewActivity.openWeb(getActivity(),
                    userInfo.url, getString(R.string.company_homepage), userInfo.shareInfo, 1);
        }
    }

    @Override
    public void setUserInfo(UserInfoResult.UserInfo userInfo) {
        // A null result is ignored, so the views keep whatever they last showed.
        if (userInfo != null) {
            this.userInfo = userInfo;
            userName.setText(userInfo.name);
            userJob.setText(userInfo.postName);
            // The job count label is hidden on every load, whatever the result holds.
            recruitJobCount.setVisibility(View.GONE);
            // The avatar is loaded only when a photo address is present. The default icon is
            // passed for both drawable arguments, and loading draws the image in a circle.
            if (!TextUtils.isEmpty(this.userInfo.photo)) {
                ImageLoader.downloadCircle(getActivity(), this.userInfo.photo, R.drawable.user_center_df_icon,
                        R.drawable.user_center_df_icon, userIcon);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this reload keeps the profile
        // current when the tab becomes visible again.
        if (!hidden) {
            fragmentPresenter.refreshUser();
        }
    }


    @Override
    public String getTraceCode() {
        // Fixed page code this fragment reports for tracing.
        return "P000010101";
    }


}
