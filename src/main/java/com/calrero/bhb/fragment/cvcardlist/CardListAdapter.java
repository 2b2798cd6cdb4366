/*
 * Binds CVInfo items to card rows. Layout type 1 builds CVCardItem rows and any other value builds
 * CVCardItem2. convert casts each row to the same class, so layoutType must match the rows already
 * created. isAll and considerIsRead are read at bind time, so a change reaches only rows bound
 * afterwards.
 */
package com.calrero.bhb.fragment.cvcardlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.net.result.CVCardResult;

public class CardListAdapter extends CommonRecyclerAdapter<CVCardResult.CVInfo> {
    private int layoutType;
    private boolean considerIsRead = false;
    private boolean isAll;

    public CardListAdapter(Context context, int layoutType) {
        super(context, 0);
        this.layoutType = layoutType;

    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Layout type 1 passes only isAll, so considerIsRead has no effect on CVCardItem rows.
        if (layoutType == 1) {
            CVCardItem item = (CVCardItem) mHolder.itemView;
            item.setData(getItem(position),isAll);
        } else {
            CVCardItem2 item = (CVCardItem2) mHolder.itemView;
            item.setData(getItem(position), considerIsRead,isAll);
        }
    }
    public void setConsiderIsRead(boolean considerIsRead) {
        this.considerIsRead = considerIsRead;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // Rows are built in code rather than from a layout id, so viewType plays no part.
        return layoutType == 1 ?
                new CVCardItem(mContext) :
                new CVCardItem2(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
