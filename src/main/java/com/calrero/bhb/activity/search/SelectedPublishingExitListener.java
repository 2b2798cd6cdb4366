/*
 * Click listener that calls runExit on the SelectedPublishingActivity it holds, between
 * NBSEventTraceEngine enter and exit calls.
 */
package com.calrero.bhb.activity.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SelectedPublishingExitListener implements View.OnClickListener {
    final SelectedPublishingActivity activity;

    SelectedPublishingExitListener(SelectedPublishingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.runExit();
        NBSEventTraceEngine.onClickEventExit();
    }
}
