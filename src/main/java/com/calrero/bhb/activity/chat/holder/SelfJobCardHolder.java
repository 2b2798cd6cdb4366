/*
 * Binds a job-card message sent by the current user: SelfHolderBase sets the read and failure
 * marks, then a JobCardHolderProxy built over the same row fills the card inside selfCardParent.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

public class SelfJobCardHolder extends SelfHolderBase {

    public JobCardHolderProxy cardHolder;

    public View selfCardParent;

    public SelfJobCardHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
        cardHolder = new JobCardHolderProxy(mContext, itemView);
        selfCardParent = itemView.findViewById(R.id.self_card_parent);
    }

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        EMMessage message = adapter.getItem(position);
        // Unlike the resume card, the job card gets no user info, only the adapter, the message
        // and the container.
        cardHolder.setCardInfo(adapter, message, selfCardParent);
    }

}
