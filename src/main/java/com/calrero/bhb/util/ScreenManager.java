/*
 * Reads the current and the previous screen from BaseActivity's list of activities. The last entry
 * is taken as the current screen.
 */
package com.calrero.bhb.util;

import android.app.Activity;

import com.calrero.bhb.BaseActivity;

import java.util.List;

/**
 * The current and the previous screen, read from BaseActivity's stack.
 */
public class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    public static ScreenManager getScreenManager() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        List<Activity> list = BaseActivity.getActivities();
        // For example, with [A, B, C] the current screen is C. An empty list gives null.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public Activity getBeforeActivity() {
        List<Activity> list = BaseActivity.getActivities();
        // With [A, B, C] this gives B. With fewer than two screens it gives null.
        return list.size() < 2 ? null : list.get(list.size() - 2);
    }
}
