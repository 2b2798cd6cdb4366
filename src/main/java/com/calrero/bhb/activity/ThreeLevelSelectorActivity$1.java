package com.calrero.bhb.activity;

import android.content.Context;
import android.graphics.Color;

import com.calrero.bhb.R;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.adapter.BaseAdapterHelper;
import com.calrero.swift.adapter.QuickAdapter;

import java.util.List;

/**
 * Left-column adapter; each row is looked up in the full data set by code before binding.
 */
class ThreeLevelSelectorActivity$1 extends QuickAdapter<NameCodeForm> {
    final /* synthetic */ ThreeLevelSelectorActivity this$0;

    ThreeLevelSelectorActivity$1(ThreeLevelSelectorActivity this$0, Context x0, int x1, List x2) {
        super(x0, x1, x2);
        this.this$0 = this$0;
    }

    protected void convert(BaseAdapterHelper helper, NameCodeForm form) {
        if (form != null) {
            // The row's own name is not used; getFormByCodeInTotal must find this code, or item is
            // null and the next line throws.
            NameCodeForm item = this.this$0.getFormByCodeInTotal(form.getCode());
            helper.setText(R.id.tv_name, item.getName());
            // The tip marker shows when isInProvince reports this code.
            helper.setVisible(R.id.tip, this.this$0.isInProvince(item.getCode()));
            // The default colour is set first because recycled rows may still carry the highlight
            // colour.
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            if (this.this$0.selectL != null) {
                NameCodeForm f = this.this$0.getFormByCodeInTotal(this.this$0.selectL.getCode());
                // Matching is by code, so a selected form that is a different object still
                // highlights.
                if (item.getCode().equals(f.getCode())) {
                    helper.setTextColor(R.id.tv_name, this.this$0.getResources().getColor(R.color.colorPrimary));
                }
            }
            helper.setOnClickListener(R.id.tv_name, new ThreeLevelSelectorActivity$1$1(this, form));
        }
    }
}
