/*
 * Click handler that flips the notification switch on AppNotificationActivity by asking it to set
 * the opposite of the view's current selected state.
 */
package com.calrero.bhb.activity.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NotificationButtonClickListener implements View.OnClickListener {
    final AppNotificationActivity activity;

    NotificationButtonClickListener(AppNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Does nothing until the activity has its notification view.
        if (activity.mNotificationView != null) {
            activity.openOrCloseNotificationButton(!activity.mNotificationView.isSelected());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
