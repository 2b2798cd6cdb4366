package com.calrero.swift.ptr.indicator;

/**
 * Where the pull stands: the content's offset, and the offset past which a release refreshes.
 */
public class PtrIndicator {

    private int offsetToRefresh;
    private int currentPos;

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        this.offsetToRefresh = offsetToRefresh;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        // Clamped at 0, so the content never moves above its resting place.
        this.currentPos = Math.max(0, currentPos);
    }

    public boolean isOverOffsetToRefresh() {
        // With offset 150, a position of 150 refreshes and 149 does not. An offset of 0 never
        // refreshes.
        return offsetToRefresh > 0 && currentPos >= offsetToRefresh;
    }
}
