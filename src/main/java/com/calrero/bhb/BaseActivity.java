/*
 * Registers each screen in a static list on create and drops it on destroy, so getTopActivity
 * returns the newest screen still alive and finishAllActivities can close them all. Every resume
 * reports a page code, and every finger lift reports a click code, through BuriedPointManager. The
 * content view is recorded as it is set. A StatusViewController, made on first need, supplies the
 * loading dialog that showLoadingView and hideLoadingView drive. One setTitleBar variant adds a
 * share button, and using it makes onDestroy release the share library.
 */
package com.calrero.bhb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.http.BuriedPointManager;
import com.calrero.bhb.inter.ITraceCode;
import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.bhb.net.result.ShareInfo;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.share.PlatformType;
import com.share.Share;
import com.share.listener.ShareListener;
import com.share.share_media.ShareWebMedia;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: keeps the stack of open screens (oldest first), the loading dialog,
 * the title bar, and the page's trace code.
 */
public class BaseActivity extends AppCompatActivity implements IBHBaseView, ITraceCode {

    /**
     * Static, so it outlives each screen; a subclass must call both super.onCreate and
     * super.onDestroy to keep its entry in step.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private View contentView;
    private StatusViewController statusController;
    private boolean shared;

    public static Activity getTopActivity() {
        // Null when no screen is registered.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The open screens, oldest first; a copy, so callers may finish them while iterating. */
    public static List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public static void finishAllActivities() {
        for (Activity a : getActivities()) {
            a.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so a subclass's own onCreate code already sees itself as the
        // top activity.
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointManager.getInstance().sendPCode(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is reported, and every event still goes on to super, so reporting never
        // consumes a touch.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            BuriedPointManager.getInstance().sendCCode(this, getWindow().getDecorView(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Removed first, so getTopActivity stops returning a screen that is being torn down.
        activities.remove(this);
        // The share board opened here holds this activity: let it go.
        if (shared) {
            Share.destroy();
        }
        if (statusController != null) {
            statusController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent lets setContentView(View) record the root; with a null parent,
        // the layout root's own layout params are not applied.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    public View getContentView() {
        return contentView;
    }

    /** Shows the app's title bar with that title and a back button. */
    public View setTitleBar(String title) {
        return Global.setActionBarLayout(this, getSupportActionBar(), title, true, false, R.layout.cus_title_bar);
    }

    /** The title bar with a share action for the page's ShareInfo, when it has one. */
    public View setTitleBar(String title, ShareInfo shareInfo) {
        View bar = Global.setActionBarLayout(this, getSupportActionBar(), title, true, false, R.layout.cus_title_bar_save);
        if (shareInfo != null) {
            TextView share = (TextView) bar.findViewById(R.id.tv_menu_save);
            share.setText(R.string.share);
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(v -> {
                // Set only when the share button is pressed, so onDestroy calls Share.destroy only
                // for screens that shared.
                shared = true;
                Share.init(this).shareDirect(this,
                        new ShareWebMedia(shareInfo.title, shareInfo.content, shareInfo.url, shareInfo.image), new ShareAnswer());
            });
        }
        return bar;
    }

    /** Shows how the share ended. */
    private class ShareAnswer implements ShareListener {
        @Override
        public void onComplete(PlatformType platformType) {
            LPAlert.showToast(getString(R.string.share_success));
        }

        @Override
        public void onError(PlatformType platformType, String errorMsg) {
            LPAlert.showToast(errorMsg);
        }

        @Override
        public void onCancel(PlatformType platformType) {
            LPAlert.showToast(getString(R.string.share_cancel));
        }
    }

    @Override
    public String getTraceCode() {
        return "";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private StatusViewController status() {
        // Made on first need and kept for the screen's life; hideLoadingView skips it when it was
        // never made.
        if (statusController == null) {
            statusController = new StatusViewController(this, null);
        }
        return statusController;
    }

    @Override
    public void showLoadingView() {
        // The loading view here is the dialog, not a view inside the layout.
        showLoadingDialog();
    }

    @Override
    public void hideLoadingView() {
        if (statusController != null) {
            statusController.hideLoadingView();
        }
    }

    @Override
    public void hideView() {
        hideLoadingView();
    }

    @Override
    public Dialog showLoadingDialog() {
        return status().showLoadingDialog();
    }

    public Dialog showLoadingDialog(int iconId, String text) {
        return status().showLoadingDialog(iconId, text);
    }
}
