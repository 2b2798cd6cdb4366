package com.calrero.bhb.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler that closes the forgot-password screen and returns to the previous one.
 */
class ForgetPassWordActivity$1 implements View.OnClickListener {
    final /* synthetic */ ForgetPassWordActivity this$0;

    ForgetPassWordActivity$1(ForgetPassWordActivity forgetPassWordActivity) {
        this.this$0 = forgetPassWordActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only this activity is finished; earlier screens in the back stack stay.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
