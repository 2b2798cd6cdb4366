/*
 * Multi-layout variant of CommonRecyclerSwipeAdapter. The support object from
 * getMultiItemTypeSupport is fetched once on first use and picks each position's view type and
 * each type's layout id.
 */
package com.calrero.bhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class MultiTypeRecyclerSwipeAdapter<T> extends CommonRecyclerSwipeAdapter<T> {
    private MultiItemTypeSupport<T> multiItemTypeSupport;

    public MultiTypeRecyclerSwipeAdapter(Context mContext) {
        super(mContext, 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport == null) {
            multiItemTypeSupport = getMultiItemTypeSupport();
        }
        return multiItemTypeSupport.getMultiItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (multiItemTypeSupport == null) {
            multiItemTypeSupport = getMultiItemTypeSupport();
        }
        // The layout id for this type is stored in layoutId and also passed to the parent as its
        // viewType argument.
        layoutId = multiItemTypeSupport.getLayoutId(viewType);
        return super.onCreateViewHolder(parent, layoutId);
    }

    public abstract MultiItemTypeSupport<T> getMultiItemTypeSupport();
}
