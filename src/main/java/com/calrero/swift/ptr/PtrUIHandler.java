package com.calrero.swift.ptr;

import com.calrero.swift.ptr.indicator.PtrIndicator;

/**
 * A header's view of the pull: reset, prepare, begin, complete, and each move.
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * Called on every move. During a reset it still carries the status from before INIT.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
