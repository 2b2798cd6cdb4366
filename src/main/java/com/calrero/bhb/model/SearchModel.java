/*
 * Wraps the search endpoints for keyword suggestions and paged search results. Both search
 * variants send to the same URL and differ only in how they build SearchParam. Each search stores
 * its NetOperate in searchOperate so that cancelSearch can stop it. Replies go to an optional
 * ModelCallback.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.event.KeyWordEvent;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.search.SearchParam;
import com.calrero.bhb.net.param.search.SearchSuggestionParam;
import com.calrero.bhb.net.result.JobInfo;
import com.calrero.bhb.net.result.search.SearchResult;
import com.calrero.bhb.net.result.search.SuggestResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

import java.util.List;

public class SearchModel {

    /**
     * Holds only the most recent search; each doSearch replaces it, so cancelSearch reaches just
     * that one.
     */
    private NetOperate searchOperate;
    private Context context;

    public SearchModel(Context mContext) {
        this.context = mContext;
    }

    /**
     * Only a reply with a passing status and non-null data reaches the callback, which gets the
     * inner list alone. A failed status or a transport error produces no callback call at all, so
     * callers must not wait for failed here.
     */
    public void getSuggestions(String keyWord, final ModelCallback<List<String>> callback) {
        new NetOperate(context)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_SEARCH_SUGGESTION)
                .param(new SearchSuggestionParam(keyWord))
                .doRequest(new NetOperate.SimpleRequestCallBack<SuggestResult>() {

                    @Override
                    public void onResponse(SuggestResult suggestResult) {
                        // The callback null check sits inside the condition, so a null callback
                        // skips the whole success branch quietly.
                        if (Utiles.handleStatus(context, suggestResult)&& callback != null && suggestResult.data != null) {
                            callback.success(suggestResult.data.list);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                    }
                }, SuggestResult.class);
    }

    /**
     * Searches by a job's id with the type fixed to KeyWordEvent.JOB. jobInfo must not be null,
     * because its jobId is read before any request is made.
     */
    public void doSearch(JobInfo jobInfo, int page, final ModelCallback<SearchResult> callback) {
        // Assigning before the request is sent lets a cancelSearch that arrives at any point after
        // this line reach this search.
        searchOperate = new NetOperate(context);
        searchOperate
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_SEARCH)
                .param(new SearchParam(jobInfo.jobId, KeyWordEvent.JOB, page))
                .doRequest(new NetOperate.SimpleRequestCallBack<SearchResult>() {

                    @Override
                    public void onResponse(SearchResult result) {

                        // A status that passes but has null data counts as a failure, so success
                        // always comes with a result that carries data.
                        if (Utiles.handleStatus(context, result) && result!= null && result.data != null) {
                            if (callback != null) {
                                callback.success(result);
                            }
                        } else if (callback != null) {
                            callback.failed();
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        // The toast text comes from the error itself, so what the user sees
                        // depends on the HTTP layer's message.
                        LPAlert.showToast(error.getMessage());
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, SearchResult.class);
    }

    /**
     * Searches by free keyword. The type comes from the event, and the location, experience,
     * education and update-date filters are passed straight into SearchParam along with the page.
     */
    public void doSearch(KeyWordEvent event, int page, String dq, String jyJingYan, String hyXueLi, String updateDate, final ModelCallback<SearchResult> callback) {
        SearchParam param = new SearchParam(event.keyWord, page, event.type, dq, jyJingYan, hyXueLi, updateDate);
        searchOperate = new NetOperate(context);
        searchOperate
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_SEARCH)
                .param(param)
                .doRequest(new NetOperate.SimpleRequestCallBack<SearchResult>() {

                    @Override
                    public void onResponse(SearchResult result) {

                        if (Utiles.handleStatus(context, result) && result!= null && result.data != null) {
                            if (callback != null) {
                                callback.success(result);
                            }
                        } else if (callback != null) {
                            callback.failed();
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        LPAlert.showToast(error.getMessage());
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, SearchResult.class);
    }

    /**
     * Does nothing before the first search, and once searches have run it can only stop the most
     * recent one.
     */
    public void cancelSearch() {
        if (this.searchOperate != null) {
            searchOperate.cancel();
        }

    }
}
