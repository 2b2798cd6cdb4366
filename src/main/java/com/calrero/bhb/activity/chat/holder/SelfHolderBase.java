/*
 * Base for rows of messages sent by the current user. After BaseHolder binds the row, setState
 * shows a read mark when the message is acked and a failure marker when its status is FAIL. Both
 * views are optional in the layout and are skipped when null.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.LPAlert;

public abstract class SelfHolderBase extends BaseHolder {

    protected TextView msgReadState;

    protected View msgState;

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        setState(adapter.getItem(position));
    }

    public SelfHolderBase(Activity mContext, View itemView) {
        super(mContext, itemView);
        msgReadState = (TextView) itemView.findViewById(R.id.msg_read_state);
        msgState = itemView.findViewById(R.id.msg_state);
    }

    public void setState(final EMMessage message) {
        //对方已读时显示已读标记，否则隐藏
        if (msgReadState != null) {
            // The mark is set on every bind, in both directions, since the row may be recycled.
            if (message.isAcked()) {
                msgReadState.setVisibility(View.VISIBLE);
            } else {
                msgReadState.setVisibility(View.GONE);
            }
        }
        if (msgState != null) {
            // Every status other than FAIL hides the marker.
            if (message.status() == EMMessage.Status.FAIL) {
                msgState.setVisibility(View.VISIBLE);
                msgState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String msg = "消息发送失败，请稍后再试";
                        try {
                            // A failed_msg string attribute on the message replaces the default
                            // toast text; if reading it throws, the default is kept.
                            msg = message.getStringAttribute("failed_msg", msg);
                        } catch (Exception e) {

                        }
                        LPAlert.showToast(msg);
                    }
                });
            } else {
                msgState.setVisibility(View.GONE);
            }
        }
    }
}
