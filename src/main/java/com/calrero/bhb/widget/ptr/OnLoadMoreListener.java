/*
 * Load-more callback of the bhb list, taken as is from XRecyclerView.
 */
package com.calrero.bhb.widget.ptr;

import com.calrero.swift.widget.xrecyclerview.XRecyclerView;

public interface OnLoadMoreListener extends XRecyclerView.LoadMoreListener {
}
