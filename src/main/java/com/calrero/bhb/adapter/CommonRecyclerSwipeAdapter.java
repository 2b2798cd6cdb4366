package com.calrero.bhb.adapter;

import android.content.Context;

/**
 * The list adapter for rows that can be swiped; it binds them as CommonRecyclerAdapter does.
 */
public abstract class CommonRecyclerSwipeAdapter<T> extends CommonRecyclerAdapter<T> {

    /**
     * Passes the row layout straight to CommonRecyclerAdapter.
     */
    public CommonRecyclerSwipeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
