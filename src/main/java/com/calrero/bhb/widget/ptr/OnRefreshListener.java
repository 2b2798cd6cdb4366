/*
 * Pull-to-refresh callback of the bhb list, taken from XRecyclerView.
 */
package com.calrero.bhb.widget.ptr;

import com.calrero.swift.widget.xrecyclerview.XRecyclerView;

public interface OnRefreshListener extends XRecyclerView.RefreshListener {
}
