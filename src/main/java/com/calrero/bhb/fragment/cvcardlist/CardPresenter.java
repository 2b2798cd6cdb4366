/*
 * Presenter for a paged card list that loads either recommendations (page type 1) or CVs (page
 * type 2) into a pull-to-refresh list. onCreateView builds the adapter and wires refresh, which
 * resets pageNum to 0, and load-more, which reuses the current pageNum. loadData routes to one of
 * two models. Their callbacks replace the items on page 0 or append them otherwise, then call
 * finish to settle the list footer, and advance pageNum only on success. isViewDestroyed is shared
 * by the callbacks, so responses arriving after onDestroyView are dropped. A click opens the
 * item's web page, marks it read and logs events.
 */
package com.calrero.bhb.fragment.cvcardlist;

import android.content.Context;
import android.view.View;

import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.CVCardModel;
import com.calrero.bhb.net.result.CVCardResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.widget.ptr.OnLoadMoreListener;
import com.calrero.bhb.widget.ptr.OnRefreshListener;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

public class CardPresenter extends ICommonPresenter implements CommonRecyclerAdapter.OnItemClickListener {

    /**
     * Supplies the context, page type, job kind, job type and pull view that every request and UI
     * update reads.
     */
    private CardFragmentView mView;
    private CardListAdapter adapter;
    private CVCardModel recommendModel;
    private CVCardModel cvModel;
    private PullRefreshRecyclerView pullRefreshView;
    private boolean isViewDestroyed;
    /**
     * Zero-based index of the next page to request. A failure leaves it unchanged, so the next
     * load-more retries the same page.
     */
    private int pageNum = 0;

    public CardPresenter(CardFragmentView view) {
        super();
        mView = view;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        setupView();
        // Cleared only after setup; onDestroyView sets it again.
        isViewDestroyed = false;
    }

    private void setupView() {
        setRecyclerView();
    }

    private void setRecyclerView() {
        adapter = new CardListAdapter(getContext(mView), mView.getPageType());
        adapter.setOnItemClickListener(this);
        mView.setAdapter(adapter);
        pullRefreshView = mView.getRecyclerView();
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the load makes the success callback replace the items instead
                // of appending them.
                pageNum = 0;
                loadData();
            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    private void loadData() {
        // A negative job kind is passed to the adapter as its all-kinds flag.
        adapter.setIsAll(mView.getJobKind() < 0);
        // Any page type other than 1 or 2 sends no request.
        if (this.mView.getPageType() == 1) {
            loadRecommendData();
        } else if (this.mView.getPageType() == 2) {
            loadCVData();
        }
    }

    protected void setRefreshData() {
        // Clearing first empties the list at once, before page 0 arrives.
        adapter.clear();
        pageNum = 0;
        loadData();
    }

    @Override
    public void onItemClick(View view, int adapterPos, int layoutPos, int viewType, long viewId) {
        CVCardResult.CVInfo info = adapter.getItem(adapterPos);
        Context context = getContext(mView);
        CommonWebViewActivity.openWeb(getActivity(mView), info.url, context.getString(R.string.resume_detail), info.resId);
        // Marks the item read only in local data and redraws just that row.
        info.isRead = true;
        adapter.notifyItemChanged(adapterPos);
        // This event is logged on every click; at most one page-specific event follows. A CV page
        // with an unmatched job type logs nothing more.
        TLogManager.addLogRequest(context, LPInfo.TLOG_P, "P000010092");
        if (this.mView.getPageType() == 1) {
            TLogManager.addLogRequest(context, LPInfo.TLOG_P, "C000010038");
        } else if (this.mView.getPageType() == 2) {
            if (this.mView.getJobType() == CVCardListFragment.JOB_TYPE_NO_FEED) {
                TLogManager.addLogRequest(getContext(mView), LPInfo.TLOG_C, "C000010049");
            } else if (this.mView.getJobType() == CVCardListFragment.JOB_TYPE_AIM) {
                TLogManager.addLogRequest(getContext(mView), LPInfo.TLOG_C, "C000010050");
            } else if (this.mView.getJobType() == CVCardListFragment.JOB_TYPE_NO_FIT) {
                TLogManager.addLogRequest(getContext(mView), LPInfo.TLOG_C, "C000010051");
            } else if (this.mView.getJobType() == CVCardListFragment.JOB_TYPE_PASS) {
                TLogManager.addLogRequest(getContext(mView), LPInfo.TLOG_C, "C000010052");
            }
        }
    }

    private void loadRecommendData() {
        // Created lazily and reused for every later page.
        if (recommendModel == null) {
            recommendModel = new CVCardModel(getActivity(mView));
        }
        recommendModel.getRecommendIno(mView.getJobKind(), pageNum, new ModelCallback<CVCardResult>() {
            @Override
            public void success(CVCardResult recommendResult) {
                if (!isViewDestroyed) {
                    // Page 0 replaces the list and later pages append; both branches hide any
                    // status view.
                    if (pageNum == 0) {
                        mView.hideView();
                        adapter.setItems(recommendResult.data.list);
                    } else {
                        mView.hideView();
                        adapter.addItems(recommendResult.data.list);
                    }
                    // finish runs before the increment, so inside it pageNum is still the page
                    // just loaded. For example, the first response sees 0 and resets the footer to
                    // load-more.
                    finish(true, recommendResult.data.hasMore);
                    pageNum++;
                }
            }

            @Override
            public void failed() {
                if (!isViewDestroyed) {
                    // Passing hasMore as true keeps load-more available so the same page can be
                    // retried.
                    finish(false, true);
                }
            }
        });
    }

    /**
     * On page 0 the load-more type is reset to TYPE_LOAD_MORE, and it is switched to TYPE_NO_MORE
     * once the server reports no more data.
     */
    private void finish(boolean isSucceed, boolean hasMore) {
        if (pageNum == 0) {
            mView.getRecyclerView().setLoadMoreType(PullRefreshRecyclerView.TYPE_LOAD_MORE);
        }
        // The error view appears only when nothing is displayed; a failed later page keeps the
        // existing items visible.
        if (adapter.isEmpty() && !isSucceed) {
            mView.showCardError();
        }
        // Both refresh and load-more completion are signalled, whichever gesture started the
        // request.
        mView.getRecyclerView().setLoadMoreCompleted(isSucceed, hasMore);
        mView.getRecyclerView().setRefreshComplete();
        if (!hasMore) {
            mView.getRecyclerView().setLoadMoreType(PullRefreshRecyclerView.TYPE_NO_MORE);
        }
    }

    private void loadCVData() {
        if (cvModel == null) {
            cvModel = new CVCardModel(getActivity(mView));
        }
        cvModel.getCVInfo(mView.getJobKind(), mView.getJobType(), pageNum, new ModelCallback<CVCardResult>() {
            @Override
            public void success(CVCardResult cvResult) {
                // As on the recommend path, results arriving after onDestroyView are ignored.
                if (isViewDestroyed) {
                    return;
                }
                // Unlike the recommend path, the CV path also hides the loading view.
                mView.hideLoadingView();
                if (pageNum == 0) {
                    mView.hideView();
                    adapter.setItems(cvResult.data.list);
                } else {
                    mView.hideView();
                    adapter.addItems(cvResult.data.list);
                }
                finish(true, cvResult.data.hasMore);
                pageNum++;
            }

            @Override
            public void failed() {
                if (!isViewDestroyed) {
                    finish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks still in flight check this flag and discard their results.
        isViewDestroyed = true;
    }
}
