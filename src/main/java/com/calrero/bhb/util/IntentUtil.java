/*
 * Applies custom slide animations to activity transitions, one pair for opening and one for
 * closing; call right after startActivity or finish.
 */
package com.calrero.bhb.util;

import android.app.Activity;

import com.calrero.bhb.R;

/**
 * Activity 切换动画辅助类
 */
public class IntentUtil {

    public static void openActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    public static void finishActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

}
