/*
 * Binds an image message sent by the current user. It prefers the local file the image was sent
 * from and falls back to the remote thumbnail when that file no longer exists; the chosen source
 * is both displayed and previewed on tap.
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

import java.io.File;

public class SelfImgHolder extends SelfHolderBase {
    public ImageView selfMsgImg;

    public SelfImgHolder(Activity mContext, View itemView) {
        super(mContext, itemView);
        selfMsgImg = (ImageView) itemView.findViewById(R.id.self_img);
    }

    @Override
    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        super.convert(info, adapter, position);
        EMMessage message = adapter.getItem(position);
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        selfMsgImg.setImageResource(R.drawable.df_picture);
        String url = body.getLocalUrl();
        File file = new File(url);
        // For example, a sent picture whose local file was deleted shows and previews the
        // thumbnail URL instead.
        if (!file.exists()) {
            url = body.getThumbnailUrl();
        }
        // A final copy is needed because url is reassigned, and the anonymous listener can capture
        // only effectively final locals.
        final String useUrl = url;
        setMsgImg(selfMsgImg, url);
        selfMsgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPreview(useUrl);
            }
        });
    }

}
