/*
 * Pull-to-refresh header for the chat list: it inflates a layout that holds a progress bar and
 * shows or hides that bar as PtrFrameLayout calls its UI callbacks during a refresh cycle.
 */
package com.calrero.bhb.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calrero.bhb.R;
import com.calrero.swift.ptr.PtrFrameLayout;
import com.calrero.swift.ptr.PtrUIHandler;
import com.calrero.swift.ptr.indicator.PtrIndicator;

public class ChatHeader extends FrameLayout implements PtrUIHandler {
    private ProgressBar progressView;

    public ChatHeader(Context context) {
        super(context);
        init();
    }

    public ChatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls this, so progressView is set before any callback can run.
        inflate(getContext(), R.layout.chat_header_layout, this);
        progressView = (ProgressBar) findViewById(R.id.progress_view);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // Reset keeps the bar's space with INVISIBLE, while refresh completion below uses GONE.
        this.progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        this.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte actionStatus, PtrIndicator ptrLayoutIndicator) {
        if (ptrLayoutIndicator.getOffsetToRefresh() == 0) {
            // When no refresh threshold is set, the header's measured height becomes the
            // threshold: with a header 120 pixels tall, pulling 120 pixels starts a refresh.
            ptrLayoutIndicator.setOffsetToRefresh(getMeasuredHeight());
        }
    }
}
