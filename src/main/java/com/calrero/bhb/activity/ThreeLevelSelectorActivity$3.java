package com.calrero.bhb.activity;

import android.content.Context;
import android.graphics.Color;

import com.calrero.bhb.R;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.adapter.BaseAdapterHelper;
import com.calrero.swift.adapter.QuickAdapter;

import java.util.List;

/**
 * Right-column adapter; highlighting follows membership in checkData, so several rows can be
 * highlighted at once.
 */
class ThreeLevelSelectorActivity$3 extends QuickAdapter<NameCodeForm> {
    final /* synthetic */ ThreeLevelSelectorActivity this$0;

    ThreeLevelSelectorActivity$3(ThreeLevelSelectorActivity this$0, Context x0, int x1, List x2) {
        super(x0, x1, x2);
        this.this$0 = this$0;
    }

    protected void convert(BaseAdapterHelper helper, NameCodeForm form) {
        if (form != null) {
            NameCodeForm item = this.this$0.getFormByCodeInTotal(form.getCode());
            helper.setText(R.id.tv_name, item.getName());
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            // contains uses equals on the looked-up item, not on the raw row form.
            if (this.this$0.checkData.contains(item)) {
                helper.setTextColor(R.id.tv_name, this.this$0.getResources().getColor(R.color.colorPrimary));
            }
            helper.setOnClickListener(R.id.tv_name, new ThreeLevelSelectorActivity$3$1(this, form));
        }
    }
}
