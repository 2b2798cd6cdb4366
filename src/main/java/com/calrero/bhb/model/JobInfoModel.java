/*
 * Fetches one job's details by id and passes the JobInfoResult to a ModelCallback. Each call
 * builds its own NetOperate that is not kept, so a request cannot be cancelled here.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.JobParam;
import com.calrero.bhb.net.result.JobInfoResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class JobInfoModel {
    private Context context;
    public JobInfoModel(Context context) {
        this.context = context;
    }

    /**
     * callback is called without a null check on every path, so it must not be null. jobId is sent
     * in JobParam as given.
     */
    public void requestJob(long jobId,final ModelCallback<JobInfoResult> callback){
        //获取职位信息
        NetOperate jobInfoOperate = new NetOperate<>(context);
        jobInfoOperate.param(new JobParam(jobId)).url(LPHttpApi.API_LEITING + LPHttpApi.URL_JOB_INFO)
                .doRequest(new NetOperate.SimpleRequestCallBack<JobInfoResult>() {
                    @Override
                    public void onResponse(JobInfoResult jobInfoResult) {
                        // A rejected status or a reply without data fails; only a job reaches success.
                        if(!Utiles.handleStatus(context,jobInfoResult) || jobInfoResult.data == null){
                            callback.failed();
                            return;
                        }
                        callback.success(jobInfoResult);
                    }
                    // A transport error fails the same way as a rejected status, with no toast.
                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        callback.failed();
                    }

                }, JobInfoResult.class);
    }
}
