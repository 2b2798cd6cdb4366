/*
 * Fragment showing a paged job list to choose from, with load-more but no pull-to-refresh.
 * Responses that arrive before the view exists are buffered: items in datas, status in showType
 * and hasMore in a field. setView and setRecyclerView apply them in onViewCreated. The first
 * successful page is reported once through onJobListInited, a failure before that through
 * onJobListInitedError, and a click through onJobSelected. Hiding cancels the pending request;
 * showing again clears the list and reloads from page 0.
 */
package com.calrero.bhb.fragment.jobkind;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.JobKindModel;
import com.calrero.bhb.net.result.JobKindResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.calrero.bhb.widget.ptr.OnLoadMoreListener;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JobKindFragment extends BaseFragment implements CommonRecyclerAdapter.OnItemClickListener,
        StatusViewController.RetryListener{
    private PullRefreshRecyclerView pullRefreshView;
    private JobKindAdapter adapter;
    private JobKindModel jobKindModel;
    /**
     * Next page to request; only the success callback advances it.
     */
    private int pageNum;
    /**
     * Remembers hasMore from a response that arrived before the pull view existed; setRecyclerView
     * applies it.
     */
    private boolean hasMore = true;
    private boolean isViewDestroyed;
    private OnJobSelectedListener listener;
    /**
     * Holds items loaded while the adapter is null.
     */
    private List<JobKindResult.JobKindInfo> datas = new ArrayList<>();
    /**
     * Pending status, one of the TYPE_ constants, replayed by setView when the view is created.
     */
    private int showType = TYPE_NORMAL;
    private int pageType;
    /**
     * Makes onJobListInited fire at most once per fragment instance.
     */
    private boolean isJobKindInited;

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_EMPTY = 3;

    /**
     * pageType later selects the adapter layout, the model's request and the click log event.
     */
    public static JobKindFragment getFragment(OnJobSelectedListener listener, int pageType) {
        JobKindFragment fragment = new JobKindFragment();
        fragment.setOnJobSelectedListener(listener);
        fragment.setType(pageType);
        return fragment;
    }

    private void setType(int pageType){
        this.pageType = pageType;
    }

    private void setOnJobSelectedListener(OnJobSelectedListener l) {
        this.listener = l;
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_job_kind_layout,null);
        pullRefreshView = (PullRefreshRecyclerView) view.findViewById(R.id.pull_refresh_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewDestroyed = false;
        setOnRetryListener(this);
        setView();
        setRecyclerView();
    }

    private void setView() {
        marginStatusView(0, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        // A pending status is replayed only when no items are buffered.
        if(datas.isEmpty()) {
            if(showType == TYPE_ERROR) {
                showError();
            } else if(showType == TYPE_EMPTY) {
                showEmptyView(R.string.no_publish_job);
            } else if(showType == TYPE_LOADING) {
                showLoadingView();
            } else {
                hideView();
            }
        }
    }

    private void setRecyclerView() {
        // Pull-to-refresh is disabled; reloads come from onHiddenChanged and onRetry.
        pullRefreshView.setCanPullToRefresh(false);
        pullRefreshView.setHasMore(hasMore);
        pullRefreshView.setLoadMoreStyle(4);
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(pageNum);
            }
        });
        if(!hasMore) {
            pullRefreshView.setLoadMoreType(PullRefreshRecyclerView.TYPE_NO_MORE);
        }
        adapter = new JobKindAdapter(getActivity(), pageType);
        adapter.setOnItemClickListener(this);
        // The buffer is emptied after the handover, so it collects items only while the adapter is
        // null.
        adapter.setItems(datas);
        datas.clear();
        setAdapter();
    }

    private void setAdapter() {
        RecyclerView rv = pullRefreshView.getRecyclerView();
        if (rv != null) {
            // The layout manager and adapter are attached only once per RecyclerView.
            if(rv.getAdapter() == null) {
                LinearLayoutManager lm = new LinearLayoutManager(getActivity());
                rv.setLayoutManager(lm);
                rv.setAdapter(adapter);
            }
        }
    }

    /**
     * Starts from page 0 without showing the loading view; refreshData also shows it.
     */
    public void loadData() {
        pageNum = 0;
        loadData(pageNum);
    }

    private void refreshData() {
        pageNum = 0;
        showLoadingView();
        loadData(pageNum);
    }

    private void loadData(final int pageNum) {
        if(jobKindModel == null) {
            // Falls back to the application context when the fragment is not attached.
            Context context = getActivity() == null ?
                    MainApplication.getApplication() : getActivity();
            jobKindModel = new JobKindModel(context, pageType);
        }
        // Before the view exists, the request is recorded as loading so setView can show the
        // loading state later.
        if(adapter == null) {
            showType = TYPE_LOADING;
        } else {
            showType = TYPE_NORMAL;
        }
        jobKindModel.getJobKind(pageNum, new ModelCallback<JobKindResult>() {
            @Override
            public void success(JobKindResult result) {
                // Results are dropped while destroyed or hidden, and pageNum is not advanced.
                if(isViewDestroyed || isHidden()) {
                    return;
                }
                showType = TYPE_NORMAL;
                List<JobKindResult.JobKindInfo> list = result.data.list;
                if(pageNum == 0) {
                    // The listener receives the first page even when it is empty.
                    if(listener != null && !isJobKindInited) {
                        isJobKindInited = true;
                        listener.onJobListInited(result.data.list);
                    }
                    if(!Global.isEmptyList(list)){
                        if(adapter == null) {
                            datas.clear();
                            datas.addAll(list);
                        } else {
                            // Page 0 appends here, so callers wanting a fresh list clear the
                            // adapter first, as onHiddenChanged does.
                            adapter.addItems(list);
                        }
                        hideView();
                    }
                } else {
                    if(adapter == null){
                        datas.addAll(list);
                    } else {
                        adapter.addItems(list);
                    }
                }
                finish(true, result.data.hasMore);
                // The outer field is named explicitly because the parameter shadows it. For
                // example, success on page 0 makes the next load-more request page 1.
                JobKindFragment.this.pageNum ++;

                // Emptiness is checked after merging: with an adapter the empty view shows now,
                // otherwise it is recorded for setView.
                if(adapter != null && adapter.isEmpty()) {
                    showEmptyView(R.string.no_publish_job);
                } else if(adapter == null && datas.isEmpty()) {
                    showType = TYPE_EMPTY;
                }
            }

            // Without a pull view, only hasMore is kept for setRecyclerView.
            private void finish(boolean isSucceed, boolean hasMore) {
                if (pullRefreshView != null) {
                    pullRefreshView.setLoadMoreCompleted(isSucceed, hasMore);
                    if (!hasMore) {
                        pullRefreshView.setLoadMoreType(PullRefreshRecyclerView.TYPE_NO_MORE);
                    }
                } else {
                    JobKindFragment.this.hasMore = hasMore;
                }
            }

            @Override
            public void failed() {
                if(isViewDestroyed){
                    return;
                }
                hideView();
                // Passing hasMore as true keeps load-more enabled so the page can be retried.
                finish(false, true);

                // 第一次请求就失败了
                if (adapter != null && adapter.getItemCount() == 0) {
                    showError();
                } else {
                    // Recorded for setView, which shows it only if no items are buffered.
                    showType = TYPE_ERROR;
                }

                // This pageNum is the requested page. isJobKindInited stays false here, so a later
                // success can still report onJobListInited.
                if(pageNum == 0) {
                    if(listener != null && !isJobKindInited) {
                        listener.onJobListInitedError();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Set before super so callbacks arriving during teardown are ignored.
        isViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int adapterPos, int layoutPos, int viewType, long viewId) {
        // Selection changes only when a listener is set; the click is logged either way.
        if(listener != null) {
            JobKindResult.JobKindInfo info = adapter.getItem(adapterPos);
            adapter.setSelectedInfo(info);
            listener.onJobSelected(info);
        }
        if(pageType == 1) {
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010037");
        } else if(pageType == 2) {
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010044");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            if(jobKindModel != null) {
                jobKindModel.cancel();
            }
        } else {
            // Needs the pull view and adapter from setRecyclerView; resets the footer and clears
            // the items before reloading page 0.
            pullRefreshView.setHasMore(true);
            pullRefreshView.setLoadMoreType(PullRefreshRecyclerView.TYPE_LOAD_MORE);
            adapter.clear();
            refreshData();
        }
    }

    @Override
    public void onRetry(int type) {
        // Every retry type reloads page 0 with the loading view.
        refreshData();
    }
}
