/*
 * Base view holder for chat rows. It binds the shared timestamp header and the sender avatar, and
 * it offers helpers for image thumbnails, full-screen preview and long-press copy. convert is the
 * entry point from the adapter: it sets the time header from this row's message and the one above,
 * then loads the avatar. A view lookup returns null for layouts without that id; setTime,
 * setUserInfo and setCopy check for that before use.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.glide.ImageLoader;
import com.bradazo.PhotoPreview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * 3 × 60 × 1000 = 180000 ms; a time header shows only when the gap reaches this.
     */
    protected static final long THREE_MINUTES = 3 * 60 * 1000;
    protected Activity context;
    protected TextView timeTv;
    protected View timeTvParent;
    protected ImageView icon;

    public BaseHolder(Activity mContext, View itemView) {
        super(itemView);
        this.context = mContext;
        timeTv = (TextView) itemView.findViewById(R.id.time);
        timeTvParent = itemView.findViewById(R.id.time_parent);
        icon = (ImageView) itemView.findViewById(R.id.user_icon);
    }

    public void convert(UserSimpleInfo info, ChatAdapter adapter, int position) {
        setTime(adapter, position);
        setUserInfo(info);
    }

    /**
     * Other rows compare with the message above. At 10:00:00 and 10:02:59 the gap is 179000 ms, so
     * the header hides; at 10:03:00 it is 180000 ms and the header shows. Visibility is set in
     * both branches because recycled rows keep their last state.
     */
    public void setTime(ChatAdapter adapter, int position) {
        if (timeTv == null || timeTvParent == null) {
            return;
        }
        EMMessage entity = adapter.getItem(position);
        long time = entity.getMsgTime();
        // The first row compares with the current clock instead, so a message less than three
        // minutes old gets no header.
        if (position == 0) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - time) >= THREE_MINUTES) {
                timeTvParent.setVisibility(View.VISIBLE);
                timeTv.setText(DateUtils.getTimestampString(new Date(time)));
            } else {
                timeTvParent.setVisibility(View.GONE);
            }

        } else {
            EMMessage lastItem = adapter.getItem(position - 1);
            long lastTime = lastItem.getMsgTime();
            if (time - lastTime >= THREE_MINUTES) {
                timeTvParent.setVisibility(View.VISIBLE);
                timeTv.setText(DateUtils.getTimestampString(new Date(time)));
            } else {
                timeTvParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no info the icon gets the default for an empty sex. Otherwise the sex-based default
     * goes in first and stays while the photo downloads, or for good when the photo is null.
     */
    public void setUserInfo(UserSimpleInfo info) {
        if (info == null) {
            if (icon != null) {
                icon.setImageResource(getUserDefIcon(""));
            }
        } else {
            if (icon != null) {
                icon.setImageResource(getUserDefIcon(info.sex));
                setIconImage(icon, info.photo, info.sex);
            }
        }

    }

    private void setIconImage(ImageView imageView, String msg, String sex) {
        if (msg != null) {
            ImageLoader.downloadCircle(context, msg, getUserDefIcon(sex), getUserDefIcon(sex), imageView);
        }
    }


    public int getUserDefIcon(String sex) {
        return Global.getDfIcon(sex);
    }


    public void setMsgImg(ImageView imageView, String url) {
        ImageLoader.downLoad(context, url, imageView, getImgMsgHAndW(), getImgMsgHAndW());
    }

    /**
     * 60 dp converted to pixels, used as both width and height of the thumbnail request.
     */
    private int getImgMsgHAndW() {
        return Utiles.dip2px(context, 60);
    }


    /**
     * The single url is both the whole photo list and the selected list.
     */
    public void startPreview(String url) {
        List<String> photos = new ArrayList<>();
        photos.add(url);
        PhotoPreview.init()
                .setPhotoPaths(photos)
                .setPreviewOnly(false)
                .setSelectedList(photos)
                .startPreview(context, null);
    }


    /**
     * The text is captured when setCopy runs, so later changes to tv are not what gets copied.
     * Returning false leaves the long-click unconsumed.
     */
    public void setCopy(View view, final TextView tv) {
        if (view == null || tv == null) {
            return;
        }
        final String str = tv.getText().toString();
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                LPAlert.showListAlert(context, new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(str);
                    }
                });
                return false;
            }
        });
    }
}
