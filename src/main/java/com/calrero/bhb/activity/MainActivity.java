package com.calrero.bhb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.message.MessageManager;
import com.calrero.bhb.model.UserLoginModel;

/**
 * The launcher: a splash that goes on to the sign-in, or to the home when the user is signed in;
 * then the home itself.
 */
public class MainActivity extends BaseActivity {

    /** Set by the sign-in: the user has just signed in, so the home shows at once. */
    public static final String EXTRA_FROM_LOGIN = "extra_from_login";
    private static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean homeShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false)) {
            showHome();
            return;
        }
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        handler.postDelayed(new MainActivity$1(this), SPLASH_DELAY);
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
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.app_name);
        MessageManager.getInstance().bind(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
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
}
