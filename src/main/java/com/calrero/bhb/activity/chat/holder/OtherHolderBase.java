/*
 * Base for rows of messages from the other side of the chat. After BaseHolder binds the row, it
 * makes the avatar icon open the sender's resume in a web page and send a tracking log entry, but
 * only when the layout has an icon. Subclasses call super.convert first and then bind their own
 * message body.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;

import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.tlog.TLogManager;

public abstract class OtherHolderBase extends BaseHolder {
    public OtherHolderBase(Activity mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void convert(final UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        // The icon can be null, so the listener is only set when the icon was found.
        if (icon != null) {
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openResume(info);
                }
            });
        }
    }

    private void openResume(UserSimpleInfo info) {
        // A null info still opens the page, with an empty url and an empty resume id.
        String useUrl = info == null ? "" : info.url;
        String resId = info == null ? "" : info.resId;
        CommonWebViewActivity.openWeb(context, useUrl, context.getString(R.string.resume_detail), resId);
        TLogManager.addLogRequest(context, LPInfo.TLOG_C, "C000010063");
    }
}
