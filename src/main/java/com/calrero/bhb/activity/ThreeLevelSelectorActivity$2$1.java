package com.calrero.bhb.activity;

import android.view.View;

import com.calrero.bhb.model.NameCodeForm;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Middle-column click: selects a second-level item and points the right column at its children.
 */
class ThreeLevelSelectorActivity$2$1 implements View.OnClickListener {
    final /* synthetic */ ThreeLevelSelectorActivity$2 this$1;
    final /* synthetic */ NameCodeForm val$form;

    ThreeLevelSelectorActivity$2$1(ThreeLevelSelectorActivity$2 this$1, NameCodeForm nameCodeForm) {
        this.this$1 = this$1;
        this.val$form = nameCodeForm;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.val$form.getChildren() != null) {
            // With null children the right column keeps its previous items.
            this.this$1.this$0.rAdapter.replaceAll(this.val$form.getChildren());
        }
        this.this$1.this$0.selectM = this.val$form;
        if (!(this.this$1.this$0.selectM.getChildren() == null || this.this$1.this$0.selectM.getChildren().isEmpty())) {
            // selectR only moves to the first child when children exist.
            this.this$1.this$0.selectR = (NameCodeForm) this.this$1.this$0.selectM.getChildren().get(0);
        }
        // Needs selectL set, or this throws; rebinding repaints the middle highlight.
        this.this$1.this$0.mAdapter.replaceAll(this.this$1.this$0.selectL.getChildren());
        NBSEventTraceEngine.onClickEventExit();
    }
}
