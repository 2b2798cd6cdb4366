/*
 * Holder for rows with no content of their own. Binding only sets the time header and avatar
 * through the base class, and only where the layout has those views.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;

import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

public class EmptyMsgHolder extends BaseHolder {
    public EmptyMsgHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
    }
}
