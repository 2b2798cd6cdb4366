/*
 * Adapter for job list cards that fills title, salary, experience, education, location and an
 * optional company line from each JobInfo. Before filling the text it sets the card container's
 * top margin so cards are spaced apart. The margin is zero for the first row unless hasPadding is
 * set, and ten density-independent pixels otherwise.
 */
package com.calrero.bhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.net.result.JobInfo;

public class JobInfoAdapter extends CommonRecyclerAdapter<JobInfo> {
    /**
     * Read only during binding, so a change shows on rows bound after it is set.
     */
    private boolean hasPadding;

    public JobInfoAdapter(Context mContext) {
        super(mContext, R.layout.item_job_list_layout);
    }

    public void setHasPadding(boolean hasPadding) {
        this.hasPadding = hasPadding;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        if (position == 0 && !hasPadding) {
            setLayoutParams(mHolder.viewParent, 0);
        } else {
            // 间隔高度
            int topMargin = (int) (mContext.getResources().getDisplayMetrics().density * 10.0f);
            setLayoutParams(mHolder.viewParent, topMargin);
        }

        JobInfo info = getItem(position);
        mHolder.cardJob.setText(info.jobTitle);
        mHolder.cardPay.setText(info.salary);
        mHolder.cardJingyanText.setText(info.workYears);
        mHolder.cardXueliText.setText(info.eduLevelName);
        mHolder.cardWeizhiText.setText(info.dqName);
        if (TextUtils.isEmpty(info.company)) {
            // Empty means null or zero-length. Both branches set visibility so a recycled card
            // does not keep the previous row's state.
            mHolder.cardCompany.setVisibility(View.GONE);
        } else {
            mHolder.cardCompany.setVisibility(View.VISIBLE);
            mHolder.cardCompany.setText(info.company);
        }
    }

    /**
     * 设置item布局属性
     */
    private void setLayoutParams(RelativeLayout layout, int topMargin) {
        // The cast requires the container's layout params to be LinearLayout params. When there
        // are no params, the margin is left unchanged.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        if (params != null) {
            params.topMargin = topMargin;
            layout.setLayoutParams(params);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout viewParent;
        public TextView cardJob;
        public TextView cardPay;
        public TextView cardJingyanText, cardXueliText, cardWeizhiText, cardCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            viewParent = (RelativeLayout) itemView.findViewById(R.id.item_container);
            cardJob = (TextView) itemView.findViewById(R.id.card_job);
            cardPay = (TextView) itemView.findViewById(R.id.card_pay);
            cardJingyanText = (TextView) itemView.findViewById(R.id.card_jingyan_text);
            cardXueliText = (TextView) itemView.findViewById(R.id.card_xueli_text);
            cardWeizhiText = (TextView) itemView.findViewById(R.id.card_weizhi_text);
            cardCompany = (TextView) itemView.findViewById(R.id.card_company);
        }
    }
}
