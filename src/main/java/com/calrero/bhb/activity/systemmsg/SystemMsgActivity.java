/*
 * Lists system messages page by page through SystemMsgModel, starting at page 0 and requesting the
 * next page each time the user pulls to refresh. Opening the screen also resets the unread count
 * in Global and records the current time as the moment the messages were seen. Each reply stops
 * the refresh indicator. A reply that has items appends them and advances the page. The server's
 * hasMore decides whether the pull gesture stays available.
 */
package com.calrero.bhb.activity.systemmsg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.SystemMsgModel;
import com.calrero.bhb.net.result.SystemMsgResult;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

/**
 * The system messages, newest at the bottom as in a chat; pulling down loads the older page.
 */
public class SystemMsgActivity extends BaseActivity {

    private PullRefreshRecyclerView listView;
    private SystemMsgAdapter adapter;
    private SystemMsgModel model;
    /**
     * Next page to request. It advances only when a page returns items, so an empty or failed page
     * is requested again on the next pull.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        setTitleBar(getString(R.string.system_msg));
        listView = (PullRefreshRecyclerView) findViewById(R.id.pull_refresh_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemMsgAdapter(this);
        listView.setAdapter(adapter);
        // Loading more at the bottom is turned off; further pages come only from the pull gesture
        // at the top.
        listView.setHasMore(false);
        listView.setOnRefreshListener(this::loadPage);
        model = new SystemMsgModel(this);
        Global.setSystemInfoUnreadCount(0);
        Global.setSystemInfoTime(System.currentTimeMillis());
        loadPage();
    }

    private void loadPage() {
        model.getSystemMsg(page, new ModelCallback<SystemMsgResult.Data>() {
            @Override
            public void success(SystemMsgResult.Data data) {
                listView.setRefreshComplete();
                if (data.list != null && !data.list.isEmpty()) {
                    adapter.addItems(data.list);
                    if (page == 0) {
                        // Only on the first page does the list jump to its last row; later pages
                        // leave the scroll position alone.
                        listView.getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
                    }
                    page++;
                }
                // Once the server reports no more pages, the pull gesture, the only way to load
                // more, is switched off.
                listView.setCanPullToRefresh(data.hasMore);
            }

            @Override
            public void failed() {
                // Only the refresh indicator is stopped; page stays the same, so the next pull
                // retries it.
                listView.setRefreshComplete();
            }
        });
    }
}
