/*
 * Binds a text message received from the other side: the body text goes through
 * SimpleCommonUtils.spannableEmoticonFilter into the message view, and setCopy is then given the
 * bubble container and that view.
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

public class OtherTextHolder extends OtherHolderBase {

    public TextView otherMsg;

    public OtherTextHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
        otherMsg = (TextView) itemView.findViewById(R.id.other_msg);
        // msgParent is declared below the constructor, but it is still a field, so assigning it
        // here is valid.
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
        SimpleCommonUtils.spannableEmoticonFilter(otherMsg, text);
        setCopy(msgParent, otherMsg);
    }

}
