/*
 * Loads two server dictionaries, the final business dictionary and the search dictionary, and
 * sends the caller's version number with each. Both methods are static and build a fresh
 * NetOperate per call that nothing keeps, so a request cannot be cancelled from here and parallel
 * calls run independently. Success is judged on the result itself rather than through
 * Utiles.handleStatus. A null body or a flag of 0 fails, and any other flag value passes the whole
 * result to success().
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.CommonDataParams;
import com.calrero.bhb.net.param.search.SearchDataParam;
import com.calrero.bhb.net.result.CommonDataResult;
import com.calrero.bhb.net.result.search.SearchDataResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

/**
 * 业务数据model
 */
public class CommonDataModel {

    /**
     * version goes into CommonDataParams unchanged, and a null callback is tolerated in every
     * branch.
     */
    public static void getFinalDictionaries(Context context, int version, final ModelCallback<CommonDataResult> callback) {
        //获取字典数据
        NetOperate commonDataOperate = new NetOperate<>(context);
        commonDataOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_FINAL_DICTIONARIES)
                .param(new CommonDataParams(version))
                .doRequest(new NetOperate.SimpleRequestCallBack<CommonDataResult>() {
                    @Override
                    public void onResponse(CommonDataResult commonDataResult) {
                        // Only 0 is treated as failure, so a flag of 1 or of -1 both reach
                        // success().
                        if (commonDataResult == null || commonDataResult.flag == 0) {
                            if (callback != null) {
                                callback.failed();
                            }
                        } else if (callback != null) {
                            callback.success(commonDataResult);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, CommonDataResult.class);
    }

    /**
     * Works like getFinalDictionaries but uses the search endpoint, SearchDataParam and
     * SearchDataResult.
     */
    public static void getSearchData(Context context, int version, final ModelCallback<SearchDataResult> callback) {
        //获取搜索参数
        NetOperate searchOperate = new NetOperate<>(context);
        searchOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_SEARCH_DICTIONARY)
                .param(new SearchDataParam(version))
                .doRequest(new NetOperate.SimpleRequestCallBack<SearchDataResult>() {
                    @Override
                    public void onResponse(SearchDataResult searchDataResult) {
                        // Same rule as the dictionary request: a null result or flag 0 fails, and
                        // every other flag succeeds.
                        if (searchDataResult == null || searchDataResult.flag == 0) {
                            if (callback != null) {
                                callback.failed();
                            }
                        } else if (callback != null) {
                            callback.success(searchDataResult);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, SearchDataResult.class);
    }
}
