/*
 * Holder for a phone-number row: it looks up the text view and the click_look label, and its
 * convert adds nothing to BaseHolder's binding, so neither view is filled or given a listener
 * here.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

public class PhoneNumHolder extends BaseHolder {

    public TextView textTv;
    public TextView clickShowPhoneTv;

    public PhoneNumHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
        textTv = (TextView) itemView.findViewById(R.id.text);
        clickShowPhoneTv = (TextView) itemView.findViewById(R.id.click_look);

    }

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
    }

}
