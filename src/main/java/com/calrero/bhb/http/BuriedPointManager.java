/*
 * Turns user touches and the current screen into tracking codes and hands them to TLogManager. A
 * single lazily created instance owns one IEventViewFinder, built in its constructor, which
 * performs every code lookup. sendCCode runs its lookup on a new thread for each call. sendPCode
 * runs on the caller's thread and logs only a non-empty code.
 */
package com.calrero.bhb.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.calrero.bhb.LPInfo;
import com.calrero.bhb.tlog.TLogManager;

public class BuriedPointManager {
    private static final String TAG = BuriedPointManager.class.getName();

    public static BuriedPointManager mInstance;

    public IEventViewFinder mEventViewFinder;

    /**
     * Synchronized, so callers racing on first use share one instance and one loaded finder.
     */
    public static synchronized BuriedPointManager getInstance() {
        if (mInstance == null) {
            mInstance = new BuriedPointManager();
        }
        return mInstance;
    }

    private BuriedPointManager() {
        init();
    }

    private void init() {
        mEventViewFinder = new EventViewFinder();
    }

    public void sendCCode(final Context context, final View view, final MotionEvent event) {

        // A missing context, view or event drops the call before any thread is started.
        if (context == null || view == null || event == null) {
            return;
        }

        // start thread
        new Thread(new Runnable() {

            @Override
            public void run() {

                String code = mEventViewFinder.findEventCode(view, event);
                // A touch that resolves to no tagged clickable view gives an empty code and logs
                // nothing.
                if (!TextUtils.isEmpty(code)) {
                    TLogManager.addLogRequest(context, LPInfo.TLOG_C, code);
                }
            }
        }).start();
    }

    public void sendPCode(Context context) {
        String currentTraceCode = mEventViewFinder.findCurrentPageCode();
        if (!TextUtils.isEmpty(currentTraceCode)) {
            TLogManager.addLogRequest(context, LPInfo.TLOG_P, currentTraceCode);
        }
    }

    public void sendSCode(Context context) {
        // TODO 添加埋点
    }
}
