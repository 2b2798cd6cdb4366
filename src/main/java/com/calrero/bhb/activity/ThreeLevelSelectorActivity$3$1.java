package com.calrero.bhb.activity;

import android.view.View;

import com.calrero.bhb.model.NameCodeForm;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Right-column click: records the third-level choice and passes it to refreshData.
 */
class ThreeLevelSelectorActivity$3$1 implements View.OnClickListener {
    final /* synthetic */ ThreeLevelSelectorActivity$3 this$1;
    final /* synthetic */ NameCodeForm val$form;

    ThreeLevelSelectorActivity$3$1(ThreeLevelSelectorActivity$3 this$1, NameCodeForm nameCodeForm) {
        this.this$1 = this$1;
        this.val$form = nameCodeForm;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // selectR is set before refreshData so the refresh sees the new choice.
        this.this$1.this$0.selectR = this.val$form;
        this.this$1.this$0.refreshData(this.val$form);
        NBSEventTraceEngine.onClickEventExit();
    }
}
