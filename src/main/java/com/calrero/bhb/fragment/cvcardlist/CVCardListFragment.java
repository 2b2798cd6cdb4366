/*
 * One page of resume cards in a pull-to-refresh recycler, loaded by a CardPresenter that is
 * created on attach. The page type from getInstance and the job type from setJobType choose the
 * empty message and whether unread badges show. The job kind from setJobKind is the filter the
 * presenter reads back through CardFragmentView. Loading needs both a job kind other than
 * DEFAULT_KIND and a created view, so whichever arrives second starts refreshData. An error shown
 * before the view exists is kept in showError and shown in onViewCreated.
 */
package com.calrero.bhb.fragment.cvcardlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

/**
 * 说明：简历卡片列表
 *
 */
public class CVCardListFragment extends BaseFragment implements CardFragmentView {

    public static final int JOB_TYPE_NORMAL = 0;
    public static final int JOB_TYPE_NO_FEED = 1;
    public static final int JOB_TYPE_NO_FIT = 3;
    public static final int JOB_TYPE_PASS = 4;

    public static final int JOB_TYPE_AIM = 2;

    private PullRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private int type;
    private int jobType = JOB_TYPE_NORMAL;

    private CardPresenter presenter;
    private ActionBtnClickListener actionBtnClickListener;
    /**
     * Means no job chosen yet. refreshData does nothing while jobKind holds it.
     */
    private static final int DEFAULT_KIND = -10000;
    private long jobKind = DEFAULT_KIND;
    private boolean isViewCreated;

    /**
     * The argument is the page type, which getEmptyMsg and getPageType read; it is not the job
     * type.
     */
    public static CVCardListFragment getInstance(int type) {
        CVCardListFragment fragment = new CVCardListFragment();
        fragment.setType(type);
        return fragment;
    }

    private void setType(int type) {
        this.type = type;
    }

    public void setActionBtnClickListener(ActionBtnClickListener actionBtnClickListener) {
        this.actionBtnClickListener = actionBtnClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        // The presenter is created and registered before the base onAttach runs.
        presenter = new CardPresenter(this);
        initPresenter(presenter);
        super.onAttach(activity);
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cvacard_list_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshView = (PullRefreshRecyclerView) view.findViewById(R.id.xrecycler_view);
        // The action button is visible only if a listener was set before the view was built,
        // because initView reads actionBtnClickListener only once.
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        TextView title = (TextView) emptyView.findViewById(R.id.empty_message);
        title.setText(getEmptyMsg());
        View action = emptyView.findViewById(R.id.empty_action);
        action.setVisibility(actionBtnClickListener == null ? View.GONE : View.VISIBLE);
        action.setOnClickListener(actionBtnClickListener);
        refreshView.setEmptyView(emptyView);
        refreshView.setLoadMoreStyle(4);
        // The last-refresh key joins the class name, job type, page type and user id. For example,
        // job type 1 and page type 2 give "CVCardListFragment12" plus the id, so each tab and user
        // keeps its own refresh time.
        refreshView.setDefaultHeaderLastUpdateTimeKey(getClass().getSimpleName() + jobType + type + Global.getUserId());
        recyclerView = refreshView.getRecyclerView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // A pending error takes priority over loading, so an error that came early is not replaced
        // by a refresh.
        if (showError) {
            showCardError();
        } else {
            refreshData();
        }
    }

    @Override
    public void showLoadingView() {
        // Sets the status view's margins and size before the base loading view appears, the same
        // as for the error view.
        marginStatusView(0, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);

        super.showLoadingView();
    }

    private boolean showError;

    @Override
    public void showCardError() {
        marginStatusView(0, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        // Before the view exists, only the flag is set; onViewCreated shows the error later.
        // Afterwards the retry goes to the outside listener if one was given. Otherwise it goes to
        // a local one that sets the same job kind again to reload.
        if (isViewCreated) {
            showError();
            if (listener != null) {
                super.setOnRetryListener(listener);
            } else {
                super.setOnRetryListener(new StatusViewController.RetryListener() {
                    @Override
                    public void onRetry(int kind) {

                        setJobKind(jobKind);
                    }
                });
            }
        } else {
            showError = true;
        }

    }

    /**
     * Uses refreshView, so it needs initView to have run.
     */
    public void showCardEmpty() {
        hideView();
        refreshView.showEmptyView();
    }


    @Override
    public void hideView() {
        super.hideView();
        // Clearing the pending error means a later onViewCreated refreshes instead of showing a
        // stale error.
        showError = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While the view is gone, refreshData does nothing and showCardError only sets the flag.
        isViewCreated = false;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A new layout manager is set on each call. The adapter shows unread badges only when this
        // is the no-feedback tab.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        if (adapter instanceof CardListAdapter) {
            ((CardListAdapter) adapter).setConsiderIsRead(jobType == JOB_TYPE_NO_FEED);
        }

    }

    /**
     * Page type 1 gives no_recommend_cv. Page type 2 gives no_feed_empty for the no-feedback tab
     * and has_no_cv for the others. Any other page type gives an empty string.
     */
    private String getEmptyMsg() {
        if (type == 1) {
            return getString(R.string.no_recommend_cv);
        } else if (type == 2) {
            if (jobType == JOB_TYPE_NO_FEED) {
                return getString(R.string.no_feed_empty);
            } else {
                return getString(R.string.has_no_cv);
            }

        }
        return "";
    }


    @Override
    public PullRefreshRecyclerView getRecyclerView() {
        return refreshView;
    }



    @Override
    public long getJobKind() {
        return jobKind;
    }

    @Override
    public int getPageType() {
        return type;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    @Override
    public int getJobType() {
        return jobType;
    }

    /**
     * Refreshes even when the id is unchanged, which the retry paths rely on.
     */
    public void setJobKind(long id) {
        jobKind = id;

        refreshData();
    }

    private void refreshData() {
        if (jobKind != DEFAULT_KIND) {
            if (isViewCreated) {
                showLoadingView();
                presenter.setRefreshData();
            }
        }
    }

    private StatusViewController.RetryListener listener;


    /**
     * Only stores the listener. It reaches the base class only when showCardError runs with the
     * view created.
     */
    @Override
    public void setOnRetryListener(StatusViewController.RetryListener listener) {
        this.listener = listener;

    }
}
