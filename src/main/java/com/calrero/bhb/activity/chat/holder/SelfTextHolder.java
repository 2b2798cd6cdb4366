/*
 * Binds a text message sent by the current user: after the read and failure marks are set, the
 * body text goes through SimpleCommonUtils.spannableEmoticonFilter into selfMsg, and setCopy is
 * given the bubble container and that view.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellanor.utils.SimpleCommonUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

public class SelfTextHolder extends SelfHolderBase {

    public TextView selfMsg;

    public SelfTextHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
        selfMsg = (TextView) itemView.findViewById(R.id.self_msg);
        msgParent = itemView.findViewById(R.id.msg_parent);
    }

    public View msgParent;

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        EMMessage message = adapter.getItem(position);
        // The cast assumes only text messages reach this holder; any other body throws
        // ClassCastException.
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        String text = body.getMessage();
        SimpleCommonUtils.spannableEmoticonFilter(selfMsg, text);
        setCopy(msgParent, selfMsg);
    }
}
