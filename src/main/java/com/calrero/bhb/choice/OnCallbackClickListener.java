/*
 * Callback that receives the NameCodeForm item picked from a filter list.
 */
package com.calrero.bhb.choice;

import com.calrero.bhb.model.NameCodeForm;

/**
 * 点击筛选后的，回调接口
 */
public interface OnCallbackClickListener {
    void onListener(NameCodeForm item);
}
