/*
 * Supplies the rows of a search result list, with an optional header row at position 0 that has no
 * data behind it. The adapter is its own MultiItemTypeSupport. getMultiItemViewType marks position
 * 0 as the header when hasHeader is set, and getLayoutId picks the header layout or the row
 * layout. getItemCount and getItem add and remove the one-row offset. convert fills only normal
 * rows from a SearchResultInfo through MyViewHolder, and leaves the header as inflated.
 */
package com.calrero.bhb.fragment.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.adapter.MultiItemTypeSupport;
import com.calrero.bhb.adapter.MultiTypeRecyclerAdapter;
import com.calrero.bhb.net.result.search.SearchResultInfo;
import com.calrero.bhb.util.glide.ImageLoader;

public class SearchResultAdapter extends MultiTypeRecyclerAdapter<SearchResultInfo> implements MultiItemTypeSupport<SearchResultInfo> {

    /**
     * These two values come back from getMultiItemViewType and are mapped to layouts by
     * getLayoutId; convert binds data only for TYPE_NORMAL.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_HEADER = 2;

    /**
     * Fixed at construction. When true, position 0 holds no data item and every data index sits
     * one below its adapter position.
     */
    private boolean hasHeader = false;

    public SearchResultAdapter(Context context, boolean hasHeader) {
        super(context);
        this.hasHeader = hasHeader;
    }

    @Override
    public MultiItemTypeSupport<SearchResultInfo> getMultiItemTypeSupport() {
        return this;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new MyViewHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        // Header rows fall through without binding, so getItem is never asked for the null header
        // entry here.
        int viewType = getItemViewType(position);
        if(viewType == TYPE_NORMAL){//(position-1) 0位置为空
            SearchResultInfo info = getItem(position);
            MyViewHolder mHolder = (MyViewHolder) holder;
            setUserIcon(mHolder.userIcon, info);
            mHolder.userName.setText(info.resName);
            mHolder.timeView.setText(mContext.getResources().getString(R.string.update_time2, info.applyTime));
            mHolder.jingyanTv.setText(info.resWorkYears);
            mHolder.xueliTv.setText(info.resEdulevelName);
            mHolder.weizhiTv.setText(info.resDqName);
            mHolder.companyTv.setText(info.resCompany);
            mHolder.jobNameTV.setText(info.resJobtitleName);
            mHolder.resumeStateTv.setText(info.resumeStatus);
            // The parent is set in both branches because holders are reused. Without the VISIBLE
            // branch, a row hidden for an empty status would stay hidden for the next item bound
            // into that holder.
            View parent = (View) mHolder.resumeStateTv.getParent();
            if(TextUtils.isEmpty(info.resumeStatus)){
                parent.setVisibility(View.GONE);//如果返回为空，隐藏最新
            }
            else{
                parent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same Global.getDfIcon(info.resSex) value is passed in both fallback slots, so the
     * default icon depends only on resSex.
     */
    private void setUserIcon(ImageView imageView, SearchResultInfo info){
        //图片加载异常的时候显示默认图片
        ImageLoader.downloadCircle(mContext, info.resPhoto, Global.getDfIcon(info.resSex), Global.getDfIcon(info.resSex), imageView);
    }

    @Override
    public int getLayoutId(int type) {
        if(type == TYPE_HEADER)
            return R.layout.item_search_result2;
        return R.layout.item_search_result1;
    }

    @Override
    public int getItemCount() {
        // With a header the count is one more than the data size. For example, 3 loaded items give
        // 4 rows.
        return hasHeader?super.getItemCount()+ 1 : super.getItemCount();
    }

    @Override
    public SearchResultInfo getItem(int position) {
        if(hasHeader){
            // Position 0 is the header and yields null; other positions map to position-1. With 3
            // items, position 1 returns item 0 and position 3 returns item 2.
            return position==0?null:super.getItem(position-1);
        }
        else
            return super.getItem(position);
    }

    @Override
    public int getMultiItemViewType(int position) {
        if(hasHeader && position==0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Built for every view type, header included. The fields are looked up by id once per holder
     * and reused when the row is rebound.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView userIcon;
        public TextView userName;
        public TextView timeView;
        public TextView jingyanTv;
        public TextView xueliTv;
        public TextView weizhiTv;
        public TextView companyTv;
        public TextView jobNameTV;
        public TextView resumeStateTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.card_name);
            timeView = (TextView) itemView.findViewById(R.id.last_refresh_time);
            jingyanTv = (TextView) itemView.findViewById(R.id.card_jingyan_text);
            xueliTv = (TextView) itemView.findViewById(R.id.card_xueli_text);
            weizhiTv = (TextView) itemView.findViewById(R.id.card_weizhi_text);
            companyTv = (TextView) itemView.findViewById(R.id.card_company);
            jobNameTV = (TextView) itemView.findViewById(R.id.card_old_job);
            resumeStateTv = (TextView) itemView.findViewById(R.id.resume_state);
        }
    }

}
