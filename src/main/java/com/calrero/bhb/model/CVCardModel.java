/*
 * Fetches pages of CV card data from two server endpoints, recommendations and delivered CVs, and
 * reports each reply to a ModelCallback. Each kind of request keeps its own NetOperate in a field,
 * and starting a new request of that kind cancels the one before it, so this model has at most one
 * request of each kind in flight. A reply counts as success only when Utiles.handleStatus accepts
 * it. A rejected status and a transport error both end in failed(), and a null callback is allowed
 * and simply receives nothing.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.CVParam;
import com.calrero.bhb.net.param.RecommendParam;
import com.calrero.bhb.net.result.CVCardResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class CVCardModel {
    private Context context;
    /**
     * Latest recommendation request, kept so cancelRecommend() and the next getRecommendIno call
     * can abort it; null until the first call.
     */
    private NetOperate recommendOperate;
    /**
     * Latest delivered-CV request, used by cancelCV() and getCVInfo in the same way.
     */
    private NetOperate cvOperate;

    public CVCardModel(Context context) {
        this.context = context;
    }

    public void getRecommendIno(long jobId, int currentPage, final ModelCallback<CVCardResult> callback) {
        // Cancelling first means a slow reply for an older page cannot reach its callback after a
        // newer page has been asked for.
        cancelRecommend();
        recommendOperate = new NetOperate<>(context);
        recommendOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_RECOMMEND)
                .param(new RecommendParam(jobId, currentPage))
                .doRequest(new NetOperate.SimpleRequestCallBack<CVCardResult>() {
                    @Override
                    public void onResponse(CVCardResult cvResult) {
                        // handleStatus gets the Context along with the result, and any false
                        // return goes to failed(), so the callback never sees a rejected body.
                        if (!(Utiles.handleStatus(context, cvResult))) {
                            if (callback != null)
                                callback.failed();
                        } else {
                            if (callback != null)
                                callback.success(cvResult);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, CVCardResult.class);
    }

    public void cancelRecommend(){
        if (recommendOperate != null){
            recommendOperate.cancel();
        }
    }

    public void cancelCV(){
        if (cvOperate != null){
            cvOperate.cancel();
        }
    }
    /**
     *获取投递简历信息
     */
    public void getCVInfo(long jobId, int type, int currentPage, final ModelCallback<CVCardResult> callback) {
        // Same cancel-then-replace order as getRecommendIno but on cvOperate, so the two kinds of
        // request never cancel each other.
        cancelCV();
        cvOperate = new NetOperate<>(context);
        cvOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_CV)
                .param(new CVParam(jobId, type, currentPage))
                .doRequest(new NetOperate.SimpleRequestCallBack<CVCardResult>() {
                    @Override
                    public void onResponse(CVCardResult cvResult) {
                        if (!(Utiles.handleStatus(context, cvResult))) {
                            if (callback != null)
                                callback.failed();
                        } else {
                            if (callback != null)
                                callback.success(cvResult);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, CVCardResult.class);
    }
}
