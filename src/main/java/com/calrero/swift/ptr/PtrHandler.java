package com.calrero.swift.ptr;

import android.view.View;

/**
 * What the owner of a PtrFrameLayout does: whether the content may be pulled now, and the refresh.
 */
public interface PtrHandler {

    /**
     * Asked on each move while the content is at its top; false blocks the pull.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * Called once per refresh, after onUIRefreshBegin. The refresh ends with refreshComplete().
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
