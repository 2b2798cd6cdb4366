/*
 * Shows paged search results for either a JobInfo or a keyword with four filter strings, loading
 * pages through SearchModel and appending them to SearchResultAdapter. pageNum is shared state:
 * each successful page moves it forward, while setSearchJob, setSearch and updateSearchConditional
 * reset it to 0. Before initUI has built the adapter and model, the two setters only store the
 * query, and onViewCreated then issues the first load. Later pages come from the load-more
 * listener and onRetry, and the callback chooses between the list, the empty view and the error
 * view.
 */
package com.calrero.bhb.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.event.KeyWordEvent;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.SearchModel;
import com.calrero.bhb.net.result.JobInfo;
import com.calrero.bhb.net.result.search.SearchResult;
import com.calrero.bhb.net.result.search.SearchResultInfo;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.Utils;
import com.calrero.bhb.util.statusview.StatusViewController;
import com.calrero.bhb.widget.ptr.OnLoadMoreListener;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

public class SearchResultFragment extends BaseFragment implements StatusViewController.RetryListener{
    private PullRefreshRecyclerView pullRefreshRecyclerView;
    private SearchResultAdapter resultAdapter;

    private int pageNum;
    private int marginTop;
    private SearchModel model;

    private JobInfo info;

    /**
     * Called before the view exists, so resultAdapter is still null and setSearchJob only stores
     * the job and page.
     */
    public static SearchResultFragment getInstance(JobInfo info){
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setSearchJob(info);
        return fragment;
    }

    public static SearchResultFragment getInstance(KeyWordEvent keyWordEvent){
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setSearch(keyWordEvent);
        return fragment;
    }

    /**
     * After the view exists, the pending request is cancelled and the list cleared before
     * reloading page 0, so a late page from the old query can't be appended.
     */
    public void setSearchJob(JobInfo info){
        this.info = info;
        pageNum = 0;
        if(resultAdapter != null){
            model.cancelSearch();
            resultAdapter.clear();
            loadSearchResult();
        }
    }

    /**
     * Filters are reset first, so a new keyword starts unfiltered. info is left as it is, and
     * loadSearchResult uses the keyword only while info is null.
     */
    public void setSearch(KeyWordEvent event){
        this.keyWordEvent = event;
        clearConditional();
        pageNum = 0;
        if(resultAdapter != null){
            model.cancelSearch();
            resultAdapter.clear();
            loadSearchResult();
        }
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_search_result_layout, null);
        pullRefreshRecyclerView = (PullRefreshRecyclerView) view.findViewById(R.id.pull_refresh_view);
        // Pull-to-refresh and the top overscroll are off, so new data arrives only through the
        // load-more footer and the query setters.
        pullRefreshRecyclerView.setCanPullToRefresh(false);
        pullRefreshRecyclerView.getPtrLayout().setTopOverScrollEnable(false);//禁用顶部下拉
        pullRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));

        // The header row exists only for a job search, decided once from info when the view is
        // built.
        resultAdapter = new SearchResultAdapter(getActivity(), info != null);
        resultAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int holderPosition, int viewType, long id) {
                // getItem applies the header offset and returns null for the header, so a header
                // tap opens nothing but is still logged below.
                SearchResultInfo info = resultAdapter.getItem(position);
                if(info != null) {
                    CommonWebViewActivity.openWeb(getActivity(), info.url, getString(R.string.resume_detail), info.resId);
                }
                TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010216");
            }
        });
        pullRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        pullRefreshRecyclerView.getRecyclerView().setAdapter(resultAdapter);
        pullRefreshRecyclerView.setLoadMoreStyle(4);

        pullRefreshRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSearchResult();
            }
        });

        model = new SearchModel(getContext());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 70 dp to pixels for the status view offset. For example, at density 2.0
        // marginTop is 140.
        marginTop = (int) (metrics.density*70.f);
        setOnRetryListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load, run once the view and model from initUI exist; loadSearchResult depends on
        // both.
        loadSearchResult();
    }

    private void loadSearchResult(){
        // The full-screen loading view appears only for the first page of an empty list. Later
        // pages rely on the load-more footer instead.
        if(pageNum == 0 && resultAdapter.isEmpty()){
            showLoadingView();
        }
        // A non-null info always wins, and the keyword and filter fields are ignored for a job
        // search.
        if(info != null) {
            model.doSearch(info, pageNum, callback);
        }
        else{
            model.doSearch(keyWordEvent, pageNum, dq, workYear, eduLevel, updateDate, callback);
        }
    }

    private ModelCallback<SearchResult> callback = new ModelCallback<SearchResult>() {
        @Override
        public void success(SearchResult searchResult) {
            // A null list is handled as a failure with no more pages. Otherwise the page is
            // appended and the server's hasMore is passed on.
            if(searchResult.data.list != null){
                resultAdapter.addItems(searchResult.data.list);
                finish(true, searchResult.data.hasMore);
            }
            else{
                finish(false, false);
            }
        }

        @Override
        public void failed() {
            // A failure shows the error; pageNum stays, so a retry loads the same page again.
            finish(false, true);
        }

        // pageNum moves forward only on success. For example, page 0 returning 10 items sets
        // pageNum to 1 and hides the status view. A success that leaves the list empty shows the
        // empty view instead.
        private void finish(boolean isSuccess, boolean hasMore){
            pullRefreshRecyclerView.setLoadMoreCompleted(isSuccess, hasMore);
            if(isSuccess){
                pageNum++;
                if(resultAdapter.isEmpty()){
                    showEmptyView();
                }
                else{
                    hideView();
                }
            }
            else{
                showError();
            }
            if(!hasMore){
                // Once no more pages are expected, the footer switches to its end style. This
                // happens both for a last page and for a null list.
                pullRefreshRecyclerView.setLoadMoreStyle(PullRefreshRecyclerView.STYLE_END);
            }
        }
    };

    private KeyWordEvent keyWordEvent;
    /**
     * These filter strings are sent only with keyword searches. clearConditional sets them to
     * empty strings, and updateSearchConditional replaces them.
     */
    private String updateDate;
    private String dq;
    private String workYear;
    private String eduLevel;

    /**
     * Changing filters restarts from page 0 with a cleared list. As in setSearch, the pending
     * request is cancelled, so its page doesn't join the new results.
     */
    public void updateSearchConditional(String resDq, String workYear, String resEduLevel, String updateDate){
        model.cancelSearch();
        this.pageNum = 0;
        this.dq = resDq;
        this.workYear = workYear;
        this.eduLevel = resEduLevel;
        this.updateDate = updateDate;
        this.resultAdapter.clear();
        loadSearchResult();
    }

    private void clearConditional(){
        this.dq = "";
        this.workYear = "";
        this.eduLevel = "";
        this.updateDate = "";
    }

    @Override
    public void onRetry(int i) {
        // A retry loads again only when Utils.checkNet passes. Otherwise nothing is requested and
        // the current status view stays.
        if(Utils.checkNet(getContext())){
            loadSearchResult();
        }
    }

    @Override
    public void showError() {
        // Each status view override first passes a negative top margin of marginTop to
        // marginStatusView, then shows the view.
        marginStatusView(0, -marginTop, 0, 0);
        super.showError();
    }

    @Override
    public void showLoadingView() {
        marginStatusView(0, -marginTop, 0, 0);
        super.showLoadingView();
    }

    @Override
    public void showEmptyView() {
        marginStatusView(0, -marginTop, 0, 0);
        // The empty view uses its own search icon and message in place of the base class defaults.
        super.showEmptyView(R.drawable.icon_search_empty, getString(R.string.no_search_result), "");
    }
}
