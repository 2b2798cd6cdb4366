package com.calrero.bhb.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler whose body does nothing between the trace enter and exit calls.
 */
class ChatSettingsActivity$1 implements View.OnClickListener {
    final /* synthetic */ ChatSettingsActivity this$0;

    ChatSettingsActivity$1(ChatSettingsActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View v) {
        // The trace enter must always be matched by the exit call below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
