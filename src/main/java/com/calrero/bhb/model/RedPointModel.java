/*
 * Reads and clears red-point state through two endpoints. getRedPoint reports through a
 * ModelCallback, with success only when Utiles.handleStatus accepts the result. clearRedPoint
 * sends a type and gives the caller no outcome. Its response is only passed through handleStatus,
 * and errors are dropped.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.ClearRedPointParams;
import com.calrero.bhb.net.result.RedPointResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class RedPointModel {

    private Context context;

    public RedPointModel(Context context) {
        this.context = context;
    }

    /**
     * Each request is new and unstored, so nothing in this class can cancel it.
     */
    public void getRedPoint(final ModelCallback<RedPointResult> callback) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_RED_POINT)
                .doRequest(new NetOperate.SimpleRequestCallBack<RedPointResult>() {
                    @Override
                    public void onResponse(RedPointResult redPointResult) {
                        // A response that fails handleStatus reaches failed, as an error does.
                        if (Utiles.handleStatus(context, redPointResult)) {
                            if (callback != null) {
                                callback.success(redPointResult);
                            }
                        } else if (callback != null) {
                            callback.failed();
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, RedPointResult.class);
    }

    /**
     * type is sent inside ClearRedPointParams, which defines its meaning. With no callback,
     * callers cannot learn whether the clear succeeded.
     */
    public void clearRedPoint(int type) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_CLEAR_RED_POINT)
                .param(new ClearRedPointParams(type))
                .doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        // handleStatus is still called with the context and response, but its
                        // boolean result is not used.
                        if (!Utiles.handleStatus(context, baseResult)) {
                        }
                    }

                    // Transport errors are ignored with no toast or callback.
                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                    }
                }, BaseResult.class);
    }

}
