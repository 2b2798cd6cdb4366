/*
 * Fetches one user's resume details over HTTP and hands them to a ModelCallback. The user id is
 * sent as the only parameter, and the reply is parsed into ResumeInfoResult before the callback
 * gets either the data or a bare failure.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.ResumeParam;
import com.calrero.bhb.net.result.ResumeInfo;
import com.calrero.bhb.net.result.ResumeInfoResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class ResumeInfoModel {

    private Context context;

    public ResumeInfoModel(Context context) {
        this.context = context;
    }

    public void getResumeInfo(long usercId, final ModelCallback<ResumeInfo> callback) {
        new NetOperate(context)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_RESUME_INFO)
                .param(new ResumeParam(usercId))
                .doRequest(new NetOperate.SimpleRequestCallBack<ResumeInfoResult>(){

                    @Override
                    public void onResponse(ResumeInfoResult result) {
                        // Success needs both a passing status check and non-null data, so a reply
                        // whose status passes but has no data is reported as failed.
                        if(Utiles.handleStatus(context, result) && result.data != null) {
                            if(callback != null){
                                callback.success(result.data);
                            }
                        } else {
                            if(callback != null) {
                                callback.failed();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        // Transport or parsing errors reach the caller as a plain failure, with no
                        // detail from the error.
                        if(callback != null) {
                            callback.failed();
                        }
                    }
                }, ResumeInfoResult.class);
    }
}
