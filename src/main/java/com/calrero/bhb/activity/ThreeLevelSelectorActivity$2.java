package com.calrero.bhb.activity;

import android.content.Context;
import android.graphics.Color;

import com.calrero.bhb.R;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.adapter.BaseAdapterHelper;
import com.calrero.swift.adapter.QuickAdapter;

import java.util.List;

/**
 * Middle-column adapter; highlights the row whose code matches selectM.
 */
class ThreeLevelSelectorActivity$2 extends QuickAdapter<NameCodeForm> {
    final /* synthetic */ ThreeLevelSelectorActivity this$0;

    ThreeLevelSelectorActivity$2(ThreeLevelSelectorActivity this$0, Context x0, int x1, List x2) {
        super(x0, x1, x2);
        this.this$0 = this$0;
    }

    protected void convert(BaseAdapterHelper helper, NameCodeForm form) {
        if (form != null) {
            // The looked-up item must exist for this code, or binding throws.
            NameCodeForm item = this.this$0.getFormByCodeInTotal(form.getCode());
            helper.setText(R.id.tv_name, item.getName());
            // The default colour is reset before highlighting because rows are recycled.
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            if (this.this$0.selectM != null) {
                NameCodeForm f = this.this$0.getFormByCodeInTotal(this.this$0.selectM.getCode());
                // Comparison is by code, not identity, between looked-up forms.
                if (item.getCode().equals(f.getCode())) {
                    helper.setTextColor(R.id.tv_name, this.this$0.getResources().getColor(R.color.colorPrimary));
                }
            }
            helper.setOnClickListener(R.id.tv_name, new ThreeLevelSelectorActivity$2$1(this, form));
        }
    }
}
