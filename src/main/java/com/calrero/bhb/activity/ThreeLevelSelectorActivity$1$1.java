package com.calrero.bhb.activity;

import android.view.View;

import com.calrero.bhb.model.NameCodeForm;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * Left-column click: selects a top-level item and cascades the first child into the middle and
 * right columns.
 */
class ThreeLevelSelectorActivity$1$1 implements View.OnClickListener {
    final /* synthetic */ ThreeLevelSelectorActivity$1 this$1;
    final /* synthetic */ NameCodeForm val$form;

    ThreeLevelSelectorActivity$1$1(ThreeLevelSelectorActivity$1 this$1, NameCodeForm nameCodeForm) {
        this.this$1 = this$1;
        this.val$form = nameCodeForm;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.val$form.getChildren() != null) {
            // The right column is cleared before the middle column is refilled, so stale
            // third-level items from the old selection never show.
            this.this$1.this$0.rAdapter.replaceAll(new ArrayList());
            this.this$1.this$0.mAdapter.replaceAll(this.val$form.getChildren());
        }
        this.this$1.this$0.selectL = this.val$form;
        // With null or empty children nothing below the new item is selected.
        this.this$1.this$0.selectM = null;
        this.this$1.this$0.selectR = null;
        if (!(this.this$1.this$0.selectL.getChildren() == null || this.this$1.this$0.selectL.getChildren().isEmpty())) {
            this.this$1.this$0.selectM = (NameCodeForm) this.this$1.this$0.selectL.getChildren().get(0);
            // selectR is only set when the first middle item has children.
            if (!(this.this$1.this$0.selectM == null || this.this$1.this$0.selectM.getChildren() == null || this.this$1.this$0.selectM.getChildren().isEmpty())) {
                this.this$1.this$0.selectR = (NameCodeForm) this.this$1.this$0.selectM.getChildren().get(0);
            }
            // If selectM has null children, the right column gets a null list.
            this.this$1.this$0.rAdapter.replaceAll(this.this$1.this$0.selectM.getChildren());
        }
        // Rebinding the left column repaints the highlight for the new selectL.
        this.this$1.this$0.lAdapter.replaceAll(this.this$1.this$0.lData);
        NBSEventTraceEngine.onClickEventExit();
    }
}
