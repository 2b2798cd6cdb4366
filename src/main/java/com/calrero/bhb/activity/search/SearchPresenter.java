/*
 * Drives the search screen. It watches the input text and shows saved history when the box is
 * empty. After a one-second pause in typing, it fetches suggestions from SearchModel for the typed
 * word. Clicking a history or suggestion row opens the result screen, saves the word in
 * SearchHistoryManager and puts it at the top of the tips list. onCreate must run first: it builds
 * the runnable, model, adapters and handler and registers for bus events, and onDestroy
 * unregisters. Bus events either open a job-info result screen or finish the activity.
 */
package com.calrero.bhb.activity.search;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.event.JobInfoSearchEvent;
import com.calrero.bhb.event.KeyWordEvent;
import com.calrero.bhb.event.SearchFinishEvent;
import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.SearchModel;
import com.calrero.bhb.net.result.JobInfo;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.swift.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter extends ICommonPresenter implements TextWatcher {
    private SearchRunnable searchRunnable;
    private ISearchView mView;
    private SearchModel searchModel;
    private Activity context;
    private TipsAdapter tipsAdapter;
    private SuggestionAdapter suggestionAdapter;
    private Handler mHandler;

    public SearchPresenter(ISearchView view) {
        mView = view;
    }

    @Override
    public void onCreate() {
        searchRunnable = new SearchRunnable();
        context = getActivity(mView);
        searchModel = new SearchModel(context);
        setTipsAdapter();
        initSuggestionAdapter();
        mHandler = new Handler();
        // Registration lets the two onEvent methods receive JobInfoSearchEvent and
        // SearchFinishEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a new TipsAdapter on each call, which also happens whenever the input turns empty, so
     * history is reloaded from storage each time.
     */
    private void setTipsAdapter() {
        tipsAdapter = new TipsAdapter(context);
        tipsAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPos, int layoutPos, int viewType, long itemId) {
                // TipsAdapter puts the publishing row first and the clear row last; every other
                // row is a history word.
                if (viewType == TipsAdapter.TYPE_PUBLISHING) {
                    showPublishing();
                    TLogManager.addLogRequest(context, LPInfo.TLOG_C, "C000010213");
                } else if (viewType == TipsAdapter.TYPE_CLEAR) {
                    SearchHistoryManager.getInstance(context).clearHistory();
                    // Clears the adapter as well as storage, so the list empties without being
                    // rebuilt.
                    tipsAdapter.clear();
                } else {
                    // TipsAdapter.getItem skips the leading publishing row, so adapterPos maps
                    // straight to the clicked word.
                    doSearch(new KeyWordEvent(tipsAdapter.getItem(adapterPos)), true);
                }
            }
        });
        setTipsData();
    }

    private void showPublishing() {
        SelectedPublishingActivity.openSelectedJob(context);
    }

    public void onEvent(JobInfoSearchEvent event) {
        if (event != null && event.info != null) {
            doSearch(event.info);
        }
        // The log request is sent even when the event carries no job info.
        TLogManager.addLogRequest(context, LPInfo.TLOG_C, "C000010214");
    }

    private void setTipsData() {
        List<String> list = SearchHistoryManager.getInstance(context).getHistory();
        // Storage holds the oldest word first, so reversing it shows the newest word at the top,
        // matching where addFirstItem inserts.
        Collections.reverse(list);
        tipsAdapter.setItems(list);
        mView.setTipsAdapter(tipsAdapter);
    }

    private void initSuggestionAdapter() {
        suggestionAdapter = new SuggestionAdapter(context);
        suggestionAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPos, int layoutPos, int viewType, long itemId) {
                // The first two rows are the "search job" and "search company" entries built in
                // SearchRunnable, passing types JOB_NAME and COM_NAME; real suggestions start at 2.
                if (adapterPos == 0) {
                    doSearch(new KeyWordEvent(mView.getCurrentKeyWord(), KeyWordEvent.JOB_NAME), true);
                } else if (adapterPos == 1) {
                    doSearch(new KeyWordEvent(mView.getCurrentKeyWord(), KeyWordEvent.COM_NAME), true);
                } else {
                    doSearch(new KeyWordEvent(suggestionAdapter.getItem(adapterPos)), true);
                }
            }
        });
    }

    private void setSuggestionData(List<String> list) {
        suggestionAdapter.setItems(list);
        // The view switches to the suggestion list and switches back to tips when the input
        // empties.
        mView.setTipsAdapter(suggestionAdapter);
    }

    /**
     * Opens the result screen first. With isSave, it stores the word, moving a repeat to newest,
     * and moves it to the front of the tips list. It does nothing until onCreate has set context.
     */
    public void doSearch(KeyWordEvent event, boolean isSave) {
        if (context != null) {
            SearchResultActivity.openSearchResult(context, event.keyWord, event.type);
            if (isSave) {
                SearchHistoryManager.getInstance(context).saveHistory(event.keyWord);
                tipsAdapter.addFirstItem(event.keyWord);
            }
        }
    }

    public void doSearch(final JobInfo info) {
        // Creates a Handler on the calling thread and opens the result screen after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchResultActivity2.openSearchResult(context, info);
            }
        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes input of only spaces count as empty.
        String keyWord = s.toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            mView.setInputDeleteShow(false);
        } else {
            mView.setInputDeleteShow(true);
        }
        getSuggestion(keyWord);
    }

    private void getSuggestion(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            setTipsAdapter();
        } else {
            // Debounces typing: each change cancels the pending request and schedules a new one.
            // For example, typing ja then jav within a second sends a single request, for jav.
            mHandler.removeCallbacks(searchRunnable);
            searchRunnable.setKeyWord(keyWord);
            mHandler.postDelayed(searchRunnable, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(SearchFinishEvent event) {
        // Closes the activity hosting this presenter.
        context.finish();
    }

    /**
     * A single reused instance is what lets removeCallbacks find and cancel the pending request.
     */
    private class SearchRunnable implements Runnable {
        private String keyWord;

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public void run() {
            // The request's own word: the field moves on when the user keeps typing.
            final String keyWord = this.keyWord;
            searchModel.getSuggestions(keyWord, new ModelCallback<List<String>>() {
                @Override
                public void success(List<String> strings) {
                    // ignore results for a keyword the user has already changed
                    if (keyWord.equals(mView.getCurrentKeyWord())) {
                        List<String> list = new ArrayList<String>();
                        // The two leading rows are resource strings formatted with the keyword,
                        // which is why the click handler treats positions 0 and 1 specially.
                        list.add(context.getString(R.string.search_job, keyWord));
                        list.add(context.getString(R.string.search_company, keyWord));
                        list.addAll(strings);
                        setSuggestionData(list);
                    }
                }

                @Override
                public void failed() {

                }
            });
        }
    }
}
