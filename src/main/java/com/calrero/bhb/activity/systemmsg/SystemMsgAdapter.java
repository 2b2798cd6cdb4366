/*
 * Adapter for system message rows. Each added batch is sorted by publish time and inserted ahead
 * of the rows already shown. Each row shows the time, an image loaded over a default, and a title
 * whose tap opens the message URL in a web page activity.
 */
package com.calrero.bhb.activity.systemmsg;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.net.result.SystemMsgResult;
import com.calrero.bhb.util.glide.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SystemMsgAdapter extends CommonRecyclerAdapter<SystemMsgResult.SystemMsgInfo> {
    public SystemMsgAdapter(Activity mContext) {
        super(mContext, R.layout.item_system_msg);
    }

    @Override
    public void addItems(List<SystemMsgResult.SystemMsgInfo> datas) {
        // Sorting changes the caller's list in place into ascending publishTime order. The batch
        // then goes in at index 0, so the newest batch sits above older rows.
        sort(datas);
        super.addItems(0, datas);
    }

    private void sort(List<SystemMsgResult.SystemMsgInfo> datas) {
        Collections.sort(datas, new Comparator<SystemMsgResult.SystemMsgInfo>() {
            @Override
            public int compare(SystemMsgResult.SystemMsgInfo lhs, SystemMsgResult.SystemMsgInfo rhs) {
                // Strings compare character by character, so "10" sorts before "9", and a null
                // publishTime throws.
                return lhs.publishTime.compareTo(rhs.publishTime);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        final SystemMsgResult.SystemMsgInfo info = getItem(position);
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.timeTv.setText(info.publishTime);
        // The default image is set first so a recycled row does not show the previous row's
        // picture while the download runs.
        mHolder.msgIv.setImageResource(R.drawable.system_msg_df_img);
        ImageLoader.download(mContext, info.image, mHolder.msgIv, R.drawable.system_msg_df_img);
        mHolder.titleTv.setText(info.title);
        final String url = info.url;
        // Reattached on every bind so a recycled holder opens the page of the row it currently
        // shows.
        mHolder.toAllContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CommonWebViewActivity.openWeb((Activity) mContext, url, info.title,info.shareInfo,3);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeTv;
        public ImageView msgIv;
        public TextView titleTv;
        public View toAllContent;

        public ViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time);
            msgIv = (ImageView) itemView.findViewById(R.id.msg_icon);
            titleTv = (TextView) itemView.findViewById(R.id.msg_title);
            toAllContent = itemView.findViewById(R.id.to_all_content);
        }
    }
}
