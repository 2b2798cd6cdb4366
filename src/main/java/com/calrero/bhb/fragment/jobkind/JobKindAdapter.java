/*
 * RecyclerView adapter for job entries with a single highlighted selection. Every row uses one
 * view type. Layout type 1 picks a compact row with location, title and status; other values pick
 * a row that also shows apply and total counts, capped at "999+". The selection is held as an
 * object and its position is recomputed with indexOf on each bind. With no selection, the first
 * item becomes selected implicitly.
 */
package com.calrero.bhb.fragment.jobkind;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.adapter.MultiItemTypeSupport;
import com.calrero.bhb.adapter.MultiTypeRecyclerAdapter;
import com.calrero.bhb.net.result.JobKindResult;

public class JobKindAdapter extends MultiTypeRecyclerAdapter<JobKindResult.JobKindInfo> implements MultiItemTypeSupport<JobKindResult.JobKindInfo> {

    /**
     * Held by reference; if it is not in the current list, no row is highlighted.
     */
    private JobKindResult.JobKindInfo selectedInfo;
    private final int ITEM_TYPE_NORMAL = 1;

    /**
     * 1 selects item_job_kind and skips the count views; any other value selects item_job_kind2.
     */
    private int layoutType;

    public JobKindAdapter(Context mContext, int layoutType) {
        super(mContext);
        this.layoutType = layoutType;
    }

    /**
     * Redraws the previously selected row and the newly selected one.
     */
    public void setSelectedInfo(JobKindResult.JobKindInfo selectedInfo) {
        int oldPos = getSelectedPos();
        this.selectedInfo = selectedInfo;
        int pos = getSelectedPos();
        // oldPos is read before the assignment and may itself pick the first item. Example:
        // selecting row 3 with nothing selected gives oldPos 0 and pos 3, so both rows are
        // redrawn.
        if(oldPos > -1 && oldPos != pos) {
            notifyItemChanged(oldPos);
        }
        if(pos > -1) {
            notifyItemChanged(pos);
        }
    }

    // Falls back to the first item when nothing has been selected yet
    private int getSelectedPos() {
        int pos = -1;
        if(selectedInfo != null) {
            // indexOf matches by equals and yields -1 when the entry is absent.
            pos = mDatas.indexOf(selectedInfo);
        } else {
            if(!mDatas.isEmpty()){
                pos = 0;
                // Storing the first item makes it the lasting selection, even after the list
                // changes.
                selectedInfo = mDatas.get(pos);
            }
        }
        return pos;
    }

    @Override
    public int getMultiItemViewType(int position) {
        // This never returns the footer type, so every row gets the normal layout.
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getLayoutId(int type) {
        int layoutId;
        if (type == ITEM_TYPE_NORMAL) {
            layoutId = layoutType == 1 ? R.layout.item_job_kind : R.layout.item_job_kind2;
        } else {
            layoutId = R.layout.item_job_kind_footer;
        }
        return layoutId;
    }

    @Override
    public MultiItemTypeSupport<JobKindResult.JobKindInfo> getMultiItemTypeSupport() {
        return this;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int pos) {
        ViewHolder mHolder = (ViewHolder) holder;
        int type = getItemViewType(pos);
        if (type == ITEM_TYPE_NORMAL) {
            JobKindResult.JobKindInfo info = getItem(pos);
            mHolder.text_weizhi.setText(info.dqName);
            mHolder.text_zhiwei.setText(info.jobTitle);
            // Recomputed on each bind so the highlight follows the current selection; the text
            // views are styled through their selected state.
            int selectedPos = getSelectedPos();
            mHolder.text_weizhi.setSelected(pos == selectedPos);
            mHolder.text_zhiwei.setSelected(pos == selectedPos);
            mHolder.statusTv.setText(info.jobStatus);
            // A jobId of -1 hides the row divider.
            if(info.jobId == -1){
                mHolder.divider.setVisibility(View.GONE);
            } else {
                mHolder.divider.setVisibility(View.VISIBLE);
            }
            // Compact rows stop here and leave the count views untouched.
            if(layoutType == 1) {
                return;
            }

            // A negative value in either count hides the whole count area. Example: apply 1200 and
            // total 5 show "999+" in red and "5".
            if(info.applyCount >= 0 && info.totalCount >= 0) {
                mHolder.countParent.setVisibility(View.VISIBLE);
                if(info.applyCount > 999){
                    mHolder.applyCountTv.setText("999+");
                } else {
                    mHolder.applyCountTv.setText(info.applyCount + "");
                }
                // Red when there is at least one application, otherwise the default job-kind
                // colour.
                if(info.applyCount > 0){
                    mHolder.applyCountTv.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
                } else {
                    mHolder.applyCountTv.setTextColor(mContext.getResources().getColor(R.color.job_kind_color));
                }
                if(info.totalCount > 999){
                    mHolder.totalCountTv.setText("999+");
                } else {
                    mHolder.totalCountTv.setText(info.totalCount + "");
                }
            } else {
                mHolder.countParent.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Caches the row's views, looked up by id once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView text_weizhi;
        public TextView text_zhiwei;
        public TextView applyCountTv;
        public TextView totalCountTv;
        public View countParent;
        public TextView statusTv;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            text_weizhi = (TextView) itemView.findViewById(R.id.text_weizhi);
            text_zhiwei = (TextView) itemView.findViewById(R.id.text_zhiwei);
            applyCountTv = (TextView) itemView.findViewById(R.id.apply_count_tv);
            totalCountTv = (TextView) itemView.findViewById(R.id.total_count_tv);
            countParent = itemView.findViewById(R.id.job_count_ll);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
