/*
 * Loads pages of job categories from one of two endpoints chosen at construction and reports them
 * to a ModelCallback. The latest request is kept in netOperate so cancel() can abort it.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.JobKindParam;
import com.calrero.bhb.net.result.JobKindResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

/**
 * 职位分类model
 */
public class JobKindModel {
    private Context context;
    /**
     * Chosen once from pageType: 1 picks the recommend endpoint and 2 the CV endpoint; any other
     * value leaves url null.
     */
    private String url;
    private NetOperate netOperate;
    public JobKindModel(Context context,int pageType) {
        this.context = context;
        if(pageType == 1) {
            url = LPHttpApi.API_LEITING + LPHttpApi.URL_JOBKIND_RECOMMEND;
        } else if(pageType == 2) {
            url = LPHttpApi.API_LEITING + LPHttpApi.URL_JOBKIND_CV;
        }
    }

    public void getJobKind(int currentPage,final ModelCallback<JobKindResult> callback){
        // The field is replaced without cancelling the earlier request, so cancel() reaches only
        // the most recent one, and an older request can still call its callback.
        netOperate = new NetOperate<>(context);
        //获取职位分类
        netOperate.url(url)
                .param(new JobKindParam(currentPage))
                .doRequest(new NetOperate.SimpleRequestCallBack<JobKindResult>() {
                    @Override
                    public void onResponse(JobKindResult jobKindResult) {
                        // Only a true from handleStatus reaches success(), and a null callback is
                        // tolerated on every path.
                        if (!Utiles.handleStatus(context, jobKindResult)) {
                            if (callback != null) {
                                callback.failed();
                            }
                        } else {
                            if (callback != null) {
                                callback.success(jobKindResult);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, JobKindResult.class);
    }
    public void cancel(){
        if (netOperate != null){
            netOperate.cancel();
        }

    }
}
