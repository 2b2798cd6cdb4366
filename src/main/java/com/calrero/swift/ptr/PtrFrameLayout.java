/*
 * Lays out a header directly above a content view, both shifted down by the offset held in
 * PtrIndicator. dispatchTouchEvent turns vertical drags into moveTo calls, which update the
 * offset, tell every PtrUIHandler and request a layout that places the views anew. The status
 * moves from INIT to PREPARE on the first downward move, to LOADING on a release past the refresh
 * offset, to COMPLETE in refreshComplete, and back to INIT in reset.
 */
package com.calrero.swift.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.swift.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-down-to-refresh layout: a header above one content view. Pulling the content down from its
 * top moves both; a release past the header's offset starts the refresh, refreshComplete() ends it.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this: a 17 px move shifts the views (int)(17/1.7) = 10 px, and a
     * per-event move under 1.7 px truncates to 0.
     */
    private static final float RESISTANCE = 1.7f;

    private final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private PtrHandler ptrHandler;
    private View header;
    private View content;
    private byte status = PTR_STATUS_INIT;
    private float lastY;
    private boolean dragging;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Caches the last non-header child on first call; a child added later is not seen, so children
     * should be in place before layout or touch.
     */
    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != header) {
                    content = getChildAt(i);
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header gets an unspecified height so it takes its natural height; other children
            // get exactly the inner height.
            int heightSpec = child == header ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), heightSpec);
        }
        // The refresh offset is taken from the header's height only while it is still 0, so a
        // header set later keeps the first offset.
        if (header != null && indicator.getOffsetToRefresh() == 0) {
            indicator.setOffsetToRefresh(header.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At offset 0 the header sits just above the top padding, out of view, and slides in as
        // the offset grows.
        int top = getPaddingTop() + indicator.getCurrentPosY();
        int left = getPaddingLeft();
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        View c = content();
        if (c != null) {
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View c = content();
        // With either view missing, or during a refresh, events pass to the children untouched.
        if (c == null || header == null || status == PTR_STATUS_LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // canScrollVertically(-1) false means the content is at its top; the PtrHandler
                // may still veto.
                boolean canPull = !c.canScrollVertically(-1)
                        && (ptrHandler == null || ptrHandler.checkCanDoRefresh(this, c, header));
                // Pulling down needs canPull; pushing back up is taken whenever the views are
                // shifted, until the offset returns to 0.
                if ((dy > 0 && canPull) || (dy < 0 && indicator.getCurrentPosY() > 0)) {
                    if (!dragging) {
                        dragging = true;
                        // On the first dragging move the children get a copy of the event as
                        // ACTION_CANCEL so they drop their own gesture; later dragging moves are
                        // not passed to them.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    moveTo(indicator.getCurrentPosY() + (int) (dy / RESISTANCE), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Release at or beyond the offset refreshes, e.g. a 150 px header needs about
                    // 255 px of finger travel; less snaps back.
                    if (indicator.isOverOffsetToRefresh()) {
                        startRefresh();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int pos, boolean underTouch) {
        // PREPARE and onUIRefreshPrepare fire only when leaving 0 from INIT, once per pull.
        if (status == PTR_STATUS_INIT && pos > 0) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        indicator.setCurrentPos(pos);
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, underTouch, status, indicator);
        }
        requestLayout();
    }

    private void startRefresh() {
        // Set before moveTo, so handlers see LOADING in onUIPositionChange for the move to the
        // refresh offset.
        status = PTR_STATUS_LOADING;
        moveTo(indicator.getOffsetToRefresh(), false);
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        // COMPLETE is signalled only for a refresh in progress; reset runs in any case.
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshComplete(this);
            }
        }
        reset();
    }

    private void reset() {
        // Runs while the previous status still holds, so handlers see the move to 0 under COMPLETE
        // or PREPARE before INIT and onUIReset.
        moveTo(0, false);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIReset(this);
        }
    }
}
