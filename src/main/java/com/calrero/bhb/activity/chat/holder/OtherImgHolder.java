/*
 * Binds an image message received from the other side: it shows a default picture, passes the
 * message's remote thumbnail to setMsgImg, and opens a preview of that same thumbnail on tap.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

public class OtherImgHolder extends OtherHolderBase {
    public ImageView otherMsgImg;

    public OtherImgHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
        otherMsgImg = (ImageView) itemView.findViewById(R.id.other_img);
    }

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        EMMessage message = adapter.getItem(position);
        // The cast assumes the adapter gives this holder only image messages; any other body type
        // throws ClassCastException.
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // The row is reset to the default picture first, so a recycled row does not keep the
        // previous message's image if setMsgImg does not replace it.
        otherMsgImg.setImageResource(R.drawable.df_picture);
        final String url = body.getThumbnailUrl();
        setMsgImg(otherMsgImg, url);
        otherMsgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPreview(url);
            }
        });
    }

}
