package com.calrero.bhb.widget.ptr.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calrero.bhb.util.SpUtils;
import com.calrero.swift.ptr.PtrFrameLayout;
import com.calrero.swift.util.TimeUtils;
import com.calrero.swift.widget.xrecyclerview.XRecyclerView;

import java.util.Date;

/**
 * The app's refreshable list: swift's XRecyclerView with an empty view, the load-more footer's
 * style, and the time of the last refresh in its header.
 */
public class PullRefreshRecyclerView extends XRecyclerView {

    /**
     * Any other style value means more pages can still load.
     */
    public static final int STYLE_END = 1;

    private View emptyView;
    private String lastUpdateKey;
    /**
     * True by default, so the list can be pulled to refresh.
     */
    private boolean topOverScroll = true;
    private final EmptyWatcher emptyWatcher = new EmptyWatcher();
    private RecyclerView.Adapter watched;

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerView getPtrLayout() {
        return this;
    }

    /** False keeps the list from being pulled down at all. */
    public void setTopOverScrollEnable(boolean enable) {
        topOverScroll = enable;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling needs this flag and the parent's own check.
        return topOverScroll && super.checkCanDoRefresh(frame, content, header);
    }

    /** Style 1 ends the list: no more pages are loaded. */
    public void setLoadMoreStyle(int style) {
        setLoadMoreType(style == STYLE_END ? TYPE_NO_MORE : TYPE_LOAD_MORE);
    }

    /** A load ended before the list was shown: with more to come, a list too short to scroll loads the next page. */
    public void setHasMore(boolean hasMore) {
        setLoadMoreType(hasMore ? TYPE_LOAD_MORE : TYPE_NO_MORE);
        if (hasMore) {
            // Posted to run after the current pass, once the rows just set have had a chance to be
            // laid out.
            getRecyclerView().post(this::checkLoadMore);
        }
    }

    public void setEmptyView(View view) {
        // Any earlier empty view is removed, so contentLayout holds at most one.
        if (emptyView != null) {
            contentLayout.removeView(emptyView);
        }
        emptyView = view;
        // A view may have only one parent, so it is detached from any other first.
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(GONE);
        // At index 0 with height 0 and weight 1, it takes the leftover height of contentLayout
        // ahead of the list.
        contentLayout.addView(view, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** A load that ended with no rows shows the empty view, as ListView.setEmptyView does. */
    @Override
    public void setLoadMoreCompleted(boolean succeed, boolean hasMore) {
        super.setLoadMoreCompleted(succeed, hasMore);
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        // A failed load leaves the views as they are; only a successful load with no rows shows
        // the empty view.
        if (succeed && adapter != null && adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    /** Shows the empty view in place of the list until the list gets rows. */
    public void showEmptyView() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        // The watcher is registered once per adapter, since registering the same observer twice
        // throws.
        if (adapter != null && adapter != watched) {
            adapter.registerAdapterDataObserver(emptyWatcher);
            watched = adapter;
        }
        emptyView.setVisibility(VISIBLE);
        getRecyclerView().setVisibility(GONE);
    }

    public void setDefaultHeaderLastUpdateTimeKey(String key) {
        lastUpdateKey = key;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        super.onUIRefreshPrepare(frame);
        // With no key or no stored time, the header text is left as it is.
        long last = TextUtils.isEmpty(lastUpdateKey) ? 0 : SpUtils.getKeyLong(lastUpdateKey, 0);
        if (last > 0) {
            headerView.setText(headerView.getText() + "  上次更新 " + TimeUtils.DATE_FORMAT_DATE11.format(new Date(last)));
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        super.onUIRefreshComplete(frame);
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            // The completion time is stored under the key and read at the next pull.
            SpUtils.putKeyLong(lastUpdateKey, System.currentTimeMillis());
        }
    }

    /**
     * This shows the list again when rows arrive through notifyDataSetChanged or an insert. Other
     * notifications leave the empty view up.
     */
    private class EmptyWatcher extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (watched != null && watched.getItemCount() > 0 && emptyView != null) {
                emptyView.setVisibility(GONE);
                getRecyclerView().setVisibility(VISIBLE);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
    }
}
