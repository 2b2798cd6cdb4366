/*
 * Pull-to-refresh wrapper around a vertically scrolling RecyclerView. PullToRefreshBase calls
 * createRefreshableView to build the inner list, then asks isReadyForPullStart and
 * isReadyForPullEnd whether a drag at either edge should begin the refresh gesture. Every
 * constructor runs init(), which fetches separate header and footer loading-layout proxies and
 * gives both default labels and the flip drawable. setHeader and setFooter later override those
 * texts, and setContent skips any null or empty value, so callers can change a single label and
 * leave the others as they are.
 */
package com.calrero.swift.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calrero.swift.R;

public class PtrRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PtrRecyclerView(Context context) {
        super(context);
        init();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrRecyclerView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public PtrRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView;
        recyclerView = new RecyclerView(context, attrs);
        // A fixed id lets Android save and restore the RecyclerView's state, since only views with
        // ids take part in state saving.
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // mRefreshableView is the RecyclerView returned by createRefreshableView, which the base
        // class holds.
        mRefreshableView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRefreshableView.setLayoutManager(manager);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean returnValue = false;
        // An empty list is never ready for a pull from the end, unlike the start check further
        // down, which treats an empty list as ready.
        if (mRefreshableView != null && mRefreshableView.getChildCount() > 0) {
            // The adapter position of the last attached child; it is -1 (NO_POSITION) when it
            // cannot be resolved, which fails the check below.
            int lastVisiblePosition = mRefreshableView.getChildAdapterPosition(mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1));
            // For example, with 20 items the last child must be at position 19 before its bottom
            // edge is compared.
            if (lastVisiblePosition >= (mRefreshableView.getAdapter().getItemCount() - 1)) {
                View lastVisibleChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
                returnValue = (lastVisibleChild.getBottom() <= mRefreshableView.getBottom());
            }
        }
        return returnValue;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean returnValue = false;
        if (mRefreshableView != null) {
            // 没有子视图，直接刷新
            if (mRefreshableView.getChildCount() <= 0) {
                returnValue = true;
            } else {
                int firstVisiblePosition = mRefreshableView.getChildAdapterPosition(mRefreshableView.getChildAt(0));
                if (firstVisiblePosition == 0) {
                    View firstVisibleChild = mRefreshableView.getChildAt(0);
                    // The list is at its start only when the first item is flush with the top
                    // padding; for example, with paddingTop 8, a child top of 8 is ready, while a
                    // top below 8 means it has been scrolled.
                    returnValue = (firstVisibleChild.getTop() == mRefreshableView.getPaddingTop());
                }
            }
        }
        return returnValue;
    }

    public ILoadingLayout header;
    public ILoadingLayout footer;

    public void init() {
        // The flag pair (true, false) selects the start layout only, and (false, true) selects the
        // end layout only, so header and footer can carry different texts.
        header = getLoadingLayoutProxy(true, false);
        footer = getLoadingLayoutProxy(false, true);
        setContent(header, "下拉刷新…", "正在加载…", "松开刷新…", getResources().getDrawable(R.drawable.default_ptr_flip));
        setContent(footer, "上拉刷新…", "正在加载…", "松开刷新…", getResources().getDrawable(R.drawable.default_ptr_flip));
    }

    public void setHeader(String pullLabel, String refreshingLabel, String releaseLabel, Drawable loadingDrawable) {
        // header and footer are public, so they may have been set to null since init(); the proxy
        // is fetched again before use.
        if (header == null) {
            header = getLoadingLayoutProxy(true, false);
        }
        setContent(header, pullLabel, refreshingLabel, releaseLabel, loadingDrawable);
    }

    public void setFooter(String pullLabel, String refreshingLabel, String releaseLabel, Drawable loadingDrawable) {
        if (footer == null) {
            footer = getLoadingLayoutProxy(false, true);
        }
        setContent(footer, pullLabel, refreshingLabel, releaseLabel, loadingDrawable);
    }

    private void setContent(ILoadingLayout loadingLayout, String pullLabel, String refreshingLabel, String releaseLabel, Drawable loadingDrawable) {
        if (loadingLayout != null) {
            // Null or empty labels and a null drawable leave the current values in place, so
            // passing "" never clears a label.
            if (pullLabel != null && pullLabel.length() > 0)
                loadingLayout.setPullLabel(pullLabel);
            if (refreshingLabel != null && refreshingLabel.length() > 0) {
                loadingLayout.setRefreshingLabel(refreshingLabel);
            }
            if (releaseLabel != null && releaseLabel.length() > 0)
                loadingLayout.setReleaseLabel(releaseLabel);
            if (loadingDrawable != null)
                loadingLayout.setLoadingDrawable(loadingDrawable);
        }
    }
}
