/*
 * Binds a job-card message received from the other side by handing the message and the card's
 * container view to a JobCardHolderProxy built over the same row view.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

public class OtherJobCardHolder extends OtherHolderBase {

    public JobCardHolderProxy cardHolder;

    public View otherCardParent;

    public OtherJobCardHolder(Activity mContext, View itemView) {
        super(mContext, itemView);

        // The proxy is built once per holder and reused each time the row is bound to another
        // message.
        cardHolder = new JobCardHolderProxy(mContext, itemView);

        otherCardParent = itemView.findViewById(R.id.other_card_parent);
    }

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        EMMessage message = adapter.getItem(position);
        cardHolder.setCardInfo(adapter, message, otherCardParent);
    }

}
