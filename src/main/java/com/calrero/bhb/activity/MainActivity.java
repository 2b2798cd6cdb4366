package com.calrero.bhb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.systemmsg.SystemMsgActivity;
import com.calrero.bhb.event.TabEvent;
import com.calrero.bhb.fragment.cv.CVFragment;
import com.calrero.bhb.fragment.mine.MineFragment;
import com.calrero.bhb.fragment.recommend.RecommendFragment;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.message.MessageManager;
import com.calrero.bhb.model.RedPointModel;
import com.calrero.bhb.model.UserLoginModel;
import com.calrero.bhb.net.result.RedPointResult;
import com.calrero.bhb.util.Version;
import com.calrero.swift.event.EventBus;
import com.igexin.sdk.PushManager;

/**
 * The launcher: a splash that goes on to the sign-in, or to the home when the user is signed in;
 * then the home itself: the recommendations, the applicants' resumes and the profile as tabs, with
 * red points from the backend. A push opens its page over the home.
 */
public class MainActivity extends BaseActivity {

    /** Set by the sign-in: the user has just signed in, so the home shows at once. */
    public static final String EXTRA_FROM_LOGIN = "extra_from_login";
    public static final String EXTRA_TO_WEB = "extra_to_web";
    private static final long SPLASH_DELAY = 1500;
    private static final int[] TAB_IDS = {R.id.tab_recommend, R.id.tab_cv, R.id.tab_mine};
    private static final int[] POINT_IDS = {R.id.tab_recommend_point, R.id.tab_cv_point, R.id.tab_mine_point};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean homeShown;
    private BaseFragment[] tabs;
    private int currentTab = -1;
    private RedPointModel redPointModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On at every start, and again after a logout stopped it.
        PushManager.getInstance().initialize(getApplicationContext());
        if (getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false)) {
            showHome();
            return;
        }
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        handler.postDelayed(new GoNextTask(), SPLASH_DELAY);
    }

    void goNext() {
        if (isFinishing()) {
            return;
        }
        if (Global.isLoginSuccess()) {
            new UserLoginModel(this).passportAutoLogin(new AutoLoginListener());
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void showHome() {
        if (homeShown) {
            return;
        }
        homeShown = true;
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        MessageManager.getInstance().bind(this);
        tabs = new BaseFragment[]{new RecommendFragment(), new CVFragment(), new MineFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment tab : tabs) {
            transaction.add(R.id.main_content, tab).hide(tab);
        }
        transaction.commit();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        View bar = findViewById(R.id.main_tabs);
        bar.post(() -> Global.saveHomeBottomHeight(bar.getHeight()));
        redPointModel = new RedPointModel(this);
        loadRedPoints();
        EventBus.getDefault().register(this);
        new Version().checkVersion(this, false);
        openPushPage(getIntent());
    }

    /** A push's job or resume page, or the system messages, handed on by the push receiver. */
    private void openPushPage(Intent intent) {
        if ("action_push_system_msg".equals(intent.getAction())) {
            startActivity(new Intent(this, SystemMsgActivity.class));
        }
        if (intent.getBooleanExtra(EXTRA_TO_WEB, false) && !TextUtils.isEmpty(intent.getStringExtra(CommonWebViewActivity.EXTRA_URL))) {
            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra(CommonWebViewActivity.EXTRA_URL, intent.getStringExtra(CommonWebViewActivity.EXTRA_URL))
                    .putExtra(CommonWebViewActivity.EXTRA_RES_ID, intent.getStringExtra(CommonWebViewActivity.EXTRA_RES_ID)));
        }
    }

    void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        transaction.commit();
        if (index == 1 && findViewById(POINT_IDS[1]).getVisibility() == View.VISIBLE) {
            redPointModel.clearRedPoint(1);
            findViewById(POINT_IDS[1]).setVisibility(View.GONE);
        }
    }

    /** Type 1 (unread resumes) marks the resumes tab; types 2 and 3 (messages) the recommendations. */
    private void loadRedPoints() {
        redPointModel.getRedPoint(new ModelCallback<RedPointResult>() {
            @Override
            public void success(RedPointResult result) {
                boolean resumes = false;
                boolean messages = false;
                if (result.data != null && result.data.list != null) {
                    for (RedPointResult.RedPointInfo info : result.data.list) {
                        resumes |= info.redPointType == 1 && info.count > 0;
                        messages |= (info.redPointType == 2 || info.redPointType == 3) && info.count > 0;
                    }
                }
                findViewById(POINT_IDS[0]).setVisibility(messages ? View.VISIBLE : View.GONE);
                findViewById(POINT_IDS[1]).setVisibility(resumes && currentTab != 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failed() {
            }
        });
    }

    /** The shown tab's page code, for the analytics. */
    @Override
    public String getTraceCode() {
        return tabs == null || currentTab < 0 ? "" : tabs[currentTab].getTraceCode();
    }

    /** A push asks for the red points again and for its tab; on the main thread, as it touches views. */
    public void onEventMainThread(TabEvent event) {
        if (homeShown && event.type == TabEvent.TYPE_READ_POINT) {
            selectTab(0);
            loadRedPoints();
        }
    }

    @Override
    public void onBackPressed() {
        if (tabs != null && currentTab >= 0 && tabs[currentTab].onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (homeShown) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A refused session has already been sent to the sign-in (or to the audit or validation
     * screen) by the status check; a failed network keeps the signed-in user on the home.
     */
    private class AutoLoginListener implements UserLoginModel.ResListener {
        @Override
        public void onSuccess(Object object) {
            showHome();
        }

        @Override
        public void onFailed() {
            if (Global.isLoginSuccess() && !isFinishing()) {
                showHome();
            }
        }
    }

    /**
     * Deferred task that advances the main screen via goNext when run.
     */
    private class GoNextTask implements Runnable {

        public void run() {
            goNext();
        }
    }
}
