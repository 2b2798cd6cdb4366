/*
 * Adapter base for lists with several row layouts. The support object from getMultiItemTypeSupport
 * is fetched once on first use and names each position's view type and each type's layout.
 */
package com.calrero.bhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class MultiTypeRecyclerAdapter<T> extends CommonRecyclerAdapter<T> {
    private MultiItemTypeSupport<T> multiItemTypeSupport;

    public MultiTypeRecyclerAdapter(Context mContext) {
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
        // Sets the shared layoutId just before the parent inflates it, so each view type gets its
        // own layout.
        layoutId = multiItemTypeSupport.getLayoutId(viewType);
        return super.onCreateViewHolder(parent, viewType);
    }

    public abstract MultiItemTypeSupport<T> getMultiItemTypeSupport();
}
