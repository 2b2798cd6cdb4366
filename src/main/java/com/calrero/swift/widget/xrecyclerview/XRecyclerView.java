/*
 * Puts a RecyclerView inside a pull-to-refresh frame and adds paging, with a text header that
 * follows the pull and a text footer that shows load progress, failure or the end. The frame asks
 * checkCanDoRefresh before a pull and calls onRefreshBegin, and the caller ends the refresh with
 * setRefreshComplete. Scrolling calls checkLoadMore, and the caller must answer each load with
 * setLoadMoreCompleted.
 */
package com.calrero.swift.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.swift.ptr.PtrFrameLayout;
import com.calrero.swift.ptr.PtrHandler;
import com.calrero.swift.ptr.PtrUIHandler;
import com.calrero.swift.ptr.indicator.PtrIndicator;

/**
 * A RecyclerView that refreshes when pulled down and loads the next page when scrolled to its end.
 * Load-more type 2 loads more; type 1 has no more to load.
 */
public class XRecyclerView extends PtrFrameLayout implements PtrHandler, PtrUIHandler {

    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_LOAD_MORE = 2;

    private final RecyclerView recyclerView;
    protected final TextView headerView;
    protected final LinearLayout contentLayout;
    private final TextView footerView;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private boolean canPullToRefresh = true;
    /**
     * True from the moment checkLoadMore fires until setLoadMoreCompleted; while it is set,
     * neither another page nor a pull-to-refresh can start.
     */
    private boolean loadingMore;
    private int loadMoreType = TYPE_LOAD_MORE;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16dp in pixels; at density 2.0 the header gets 32px of padding above and below, and the
        // footer gets 16px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, pad, 0, pad);
        setHeaderView(headerView);
        addPtrUIHandler(this);
        setPtrHandler(this);

        LinearLayout content = new LinearLayout(context);
        contentLayout = content;
        content.setOrientation(LinearLayout.VERTICAL);
        // Gets the same attrs as the frame, so XML attributes also reach the list; the id read
        // from them is cleared, which leaves it on the frame only.
        recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(View.NO_ID);
        // Zero height with weight 1 gives the list all the space the footer leaves, so the footer
        // stays visible at the bottom.
        content.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, pad / 2, 0, pad / 2);
        footerView.setVisibility(GONE);
        content.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView.addOnScrollListener(new ScrollWatcher());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCanPullToRefresh(boolean canPullToRefresh) {
        this.canPullToRefresh = canPullToRefresh;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreType(int type) {
        loadMoreType = type;
        // The end notice appears only when no load is running and the list has rows, so an empty
        // list shows no footer. Any other value only stores the type, which also stops
        // checkLoadMore.
        if (type == TYPE_NO_MORE && !loadingMore && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > 0) {
            footerView.setText("没有更多了");
            footerView.setVisibility(VISIBLE);
        } else if (type == TYPE_LOAD_MORE) {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * Ends a page's loading; a failed page can be loaded again by scrolling to the end. With more
     * to come, the next page is loaded once the new rows are laid out if the list cannot scroll.
     */
    public void setLoadMoreCompleted(boolean succeed, boolean hasMore) {
        // Cleared first so that the posted checkLoadMore is not blocked by the load that just
        // ended.
        loadingMore = false;
        footerView.setVisibility(GONE);
        if (succeed && hasMore) {
            // Posted so that it runs after the new rows are laid out; if they still do not fill
            // the view, canScrollVertically(1) is false and the next page loads at once.
            recyclerView.post(this::checkLoadMore);
        } else if (!succeed) {
            footerView.setText("加载失败，上拉重试");
            footerView.setVisibility(VISIBLE);
        } else if (!hasMore) {
            // Success with no more pages: loadingMore is already false here, so setLoadMoreType
            // can show the end notice.
            setLoadMoreType(TYPE_NO_MORE);
        }
    }

    public void setRefreshComplete() {
        refreshComplete();
    }

    /**
     * Loads the next page when the list is at its end and there is more.
     */
    protected void checkLoadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returns early when a load or refresh is running, paging is off, no listener is set, the
        // adapter is missing or empty, or the list can still scroll down.
        if (loadingMore || isRefreshing() || loadMoreType != TYPE_LOAD_MORE || loadMoreListener == null
                || adapter == null || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载…");
        footerView.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is refused while a page is loading, so a refresh and a page load never run
        // together.
        return canPullToRefresh && !loadingMore;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        headerView.setText("正在刷新…");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        headerView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        headerView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        headerView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only while the finger is down in the prepare state does the label switch, depending on
        // whether the pull has passed the refresh offset.
        if (isUnderTouch && status == PTR_STATUS_PREPARE) {
            headerView.setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** The user's scroll down to the end loads the next page. */
    private class ScrollWatcher extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only downward scrolls (positive dy) are checked, so scrolling back up never starts a
            // load.
            if (dy > 0) {
                checkLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Coming to rest also checks, which covers a fling that stops at the bottom.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore();
            }
        }
    }
}
