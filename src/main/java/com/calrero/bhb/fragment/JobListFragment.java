/*
 * Shows a paged list of JobInfo for one status code, fetched through JobListModel.getJobList.
 * pageNum holds the next page to request: the first load starts shortly after the view is created,
 * load-more asks for the next page, and pull-to-refresh or retry reset it to 0. A page-0 result
 * replaces the adapter's items and later pages append, with finishLoad settling the refresh and
 * load-more state each time. A tap acts by fromType, opening the job's web page or posting a
 * selection event, and then closes the host activity.
 */
package com.calrero.bhb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.JobListActivity;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.adapter.JobInfoAdapter;
import com.calrero.bhb.event.JobInfoSearchEvent;
import com.calrero.bhb.event.JobInfoSendEvent;
import com.calrero.bhb.inter.IAnimationInter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.JobListModel;
import com.calrero.bhb.net.result.JobInfo;
import com.calrero.bhb.net.result.JobListResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.calrero.bhb.widget.ptr.OnLoadMoreListener;
import com.calrero.bhb.widget.ptr.OnRefreshListener;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;
import com.calrero.swift.event.EventBus;

import java.util.List;

// 职位列表
public class JobListFragment extends BaseFragment implements StatusViewController.RetryListener, CommonRecyclerAdapter.OnItemClickListener {
    // 点击打开职位详情，可下拉刷新
    public static final int TYPE_PUBLISH_JOB = 1;
    // 点击后发送 JobInfoSendEvent
    public static final int TYPE_SELECT_JOB = 2;
    // 点击后发送 JobInfoSearchEvent
    public static final int TYPE_SELECT_JOB2 = 3;

    // 调起此页面的来源
    private int fromType;
    // 发布状态-tab
    private int statusCode;

    private PullRefreshRecyclerView pullRefreshView;
    private JobInfoAdapter adapter;

    private JobListModel model;
    /**
     * Next page index to request; it rises only after a successful load, so a failed load-more
     * asks for the same page again.
     */
    private int pageNum;
    private boolean canRefresh;
    /**
     * Copied into the adapter only once, in setRecyclerView, so setHasPadding must be called
     * before initUI to have any effect.
     */
    private boolean hasPadding = true;

    /**
     * fromType should be one of the TYPE_ constants; any other value still loads data, but a tap
     * then only closes the host activity.
     */
    public static JobListFragment getFragment(int fromType, int statusCode) {
        JobListFragment fragment = new JobListFragment();
        fragment.setFromType(fromType);
        fragment.setStatusCode(statusCode);
        return fragment;
    }

    private void setFromType(int fromType) {
        this.fromType = fromType;
    }

    private void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_job_list_layout, null);
        pullRefreshView = (PullRefreshRecyclerView) view.findViewById(R.id.pull_refresh_view);
        // The model is created before setRecyclerView, whose listeners call loadData through it.
        model = new JobListModel(getActivity());
        setRecyclerView();
        return view;
    }

    public void setHasPadding(boolean hasPadding) {
        this.hasPadding = hasPadding;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatus();
        //请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first request runs 300 ms after the view exists, with pageNum 0 and an empty
                // adapter, so loadData shows the loading view.
                loadData();
            }
        }, 300);
    }

    private void setStatus() {
        marginStatusView(0, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        setOnRetryListener(this);
    }

    private void setRecyclerView() {
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.no_publish_job);
        canRefresh = fromType == TYPE_PUBLISH_JOB;//只有 TYPE_PUBLISH_JOB 才可以下拉刷新
        pullRefreshView.setCanPullToRefresh(canRefresh);
        pullRefreshView.setLoadMoreStyle(4);
        pullRefreshView.setEmptyView(emptyView);
        pullRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new JobInfoAdapter(getActivity());
        adapter.setHasPadding(hasPadding);
        adapter.setOnItemClickListener(this);
        pullRefreshView.getRecyclerView().setAdapter(adapter);
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the success path replace the items instead of
                // appending to them.
                pageNum = 0;
                loadData();
            }
        });
        // The key joins the class name and the user id, so each user gets a separate stored key
        // for the header's last-update time.
        pullRefreshView.setDefaultHeaderLastUpdateTimeKey(getClass().getSimpleName() + Global.getUserId());
    }

    @Override
    public void onRetry(int type) {
        // The retry type is ignored; every retry reloads from the first page.
        pageNum = 0;
        loadData();
    }

    private void loadData() {
        // The full-screen loading view appears only on a first load with nothing shown; a refresh
        // over existing items keeps the list visible.
        if (pageNum == 0 && adapter.isEmpty()) {
            showLoadingView();
        }
        // The callbacks read pageNum when the response arrives, so a reset to 0 in the meantime
        // turns that response into a replacing first page.
        model.getJobList(pageNum, statusCode, new ModelCallback<JobListResult>() {
            @Override
            public void success(JobListResult result) {
                Activity activity = getActivity();
                // The fragment may be detached by the time the response arrives; no UI work is
                // done then.
                if (activity == null) {
                    return;
                }
                List<JobInfo> list = result.data.list;
                // Page 0 hides the status view, re-enables load-more, reports totalCount when the
                // host is a JobListActivity, and replaces the items.
                if (pageNum == 0) {
                    hideView();
                    pullRefreshView.setLoadMoreType(PullRefreshRecyclerView.TYPE_LOAD_MORE);
                    if (activity instanceof JobListActivity) {
                        ((JobListActivity) activity).updateJobCount(result.data.totalCount);
                    }
                    adapter.setItems(list);
                    finishLoad(true, result.data.hasMore);
                } else {
                    adapter.addItems(list);
                    finishLoad(true, result.data.hasMore);
                }
                // For example, after pages 0 and 1 have loaded, pageNum is 2 and the next
                // load-more requests page 2.
                pageNum++;
            }

            @Override
            public void failed() {
                if (getActivity() == null) {
                    return;
                }
                // A failed first page hides the loading view; the error view appears only when no
                // items are shown at all.
                if (pageNum == 0) {
                    pullRefreshView.setLoadMoreType(PullRefreshRecyclerView.TYPE_LOAD_MORE);
                    hideLoadingView();
                }
                if (adapter.getItemCount() == 0) {
                    showError();
                }
                // Passing hasMore as true keeps finishLoad from applying the load-more type it sets
                // when nothing more remains.
                finishLoad(false, true);
            }
        });
    }

    /**
     * Ends both the pull spinner and the load-more state; when hasMore is false, the footer also
     * switches to TYPE_NO_MORE.
     */
    private void finishLoad(boolean success, boolean hasMore) {
        pullRefreshView.setRefreshComplete();
        pullRefreshView.setLoadMoreCompleted(success, hasMore);
        if (!hasMore) {
            pullRefreshView.setLoadMoreType(PullRefreshRecyclerView.TYPE_NO_MORE);
        }
    }

    @Override
    public void onItemClick(View view, int adapterPos, int layoutPos, int viewType, long viewId) {
        // A null item ignores the tap and leaves the activity open.
        JobInfo info = adapter.getItem(adapterPos);
        if (info == null) {
            return;
        }
        if (fromType == TYPE_PUBLISH_JOB) {
            // Opens the job's url with its share info and jobId, then records the click through
            // TLogManager.
            CommonWebViewActivity.openWeb(getActivity(), info.url, getString(R.string.job_deatil), info.shareInfo, 2, info.jobId);
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010075");
        } else if (fromType == TYPE_SELECT_JOB) {
            JobInfoSendEvent event = new JobInfoSendEvent(info);
            EventBus.getDefault().post(event);
        } else if (fromType == TYPE_SELECT_JOB2) {
            TLogManager.addLogRequest(context, LPInfo.TLOG_C, "C000010214");
            JobInfoSearchEvent event = new JobInfoSearchEvent(info);
            EventBus.getDefault().post(event);
        }
        // Every tap on a non-null item closes the host, through runExit when it implements
        // IAnimationInter and through finish() otherwise.
        if (activity instanceof IAnimationInter) {
            ((IAnimationInter) activity).runExit();
        } else {
            activity.finish();
        }
    }
}
