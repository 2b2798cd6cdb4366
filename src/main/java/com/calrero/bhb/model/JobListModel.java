/*
 * Wraps three job-related backend calls: a paged job list, a job status query and a refresh of all
 * jobs. Each method builds a NetOperate request to a URL formed from LPHttpApi.API_LEITING plus an
 * endpoint constant. It then maps the outcome onto ModelCallback: success only when
 * Utiles.handleStatus accepts the parsed result, and failed on rejection or transport error. Only
 * getJobStatus keeps its request in the netOperate field, so cancel can abort only the most recent
 * status request. The list and refresh requests cannot be cancelled through this class. Every
 * callback invocation is guarded, so a null callback is allowed throughout.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.JobListParam;
import com.calrero.bhb.net.result.JobListResult;
import com.calrero.bhb.net.result.JobStatusResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class JobListModel {

    private Context context;
    /**
     * Holds the request from the latest getJobStatus call and stays null until that method first
     * runs. A second call overwrites it, so the earlier request can no longer be cancelled from
     * here.
     */
    private NetOperate netOperate;

    public JobListModel(Context context) {
        this.context = context;
    }

    /**
     * pageNum and jobStatuses go unchanged into JobListParam, so any paging base or filter
     * encoding is defined there. The request is not stored in netOperate, so cancel does not
     * affect it.
     */
    public void getJobList(int pageNum, int jobStatuses, final ModelCallback<JobListResult> callback) {
        JobListParam param = new JobListParam(pageNum, jobStatuses);
        new NetOperate<>(context)
                .param(param)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_JOB_LIST)
                .doRequest(new NetOperate.SimpleRequestCallBack<JobListResult>() {
                    @Override
                    public void onResponse(JobListResult jobListResult) {
                        // Only the boolean from handleStatus chooses the branch. A response that
                        // parsed but was rejected is reported as failed, just like a network
                        // error.
                        if (Utiles.handleStatus(context, jobListResult)) {
                            if (callback != null) {
                                callback.success(jobListResult);
                            }
                        } else {
                            if (callback != null) {
                                callback.failed();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, JobListResult.class);
    }

    public void getJobStatus(final ModelCallback<JobStatusResult> callback) {
        // Stored in the field before doRequest is called, so cancel can reach the request while it
        // is still in flight.
        netOperate = new NetOperate<>(context);
        netOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_JOB_STATUS)
                .doRequest(new NetOperate.SimpleRequestCallBack<JobStatusResult>() {
                    @Override
                    public void onResponse(JobStatusResult jobStatusResult) {
                        if (Utiles.handleStatus(context, jobStatusResult)) {
                            if (callback != null) {
                                callback.success(jobStatusResult);
                            }
                        } else {
                            if (callback != null) {
                                callback.failed();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, JobStatusResult.class);
    }

    /**
     * Does nothing if getJobStatus has never been called. Otherwise it cancels only the last
     * status request.
     */
    public void cancel() {
        if (netOperate != null) {
            netOperate.cancel();
        }
    }

    /**
     * Unlike the other two calls, this one also shows toasts. refresh_success follows an accepted
     * response and refresh_failed follows a transport error. A response rejected by handleStatus
     * only triggers failed, with no toast from this method.
     */
    public void refreshAll(final ModelCallback<BaseResult> callback) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_REFRESH_ALL).doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                if (Utiles.handleStatus(context, baseResult)) {
                    if (callback != null) {
                        callback.success(baseResult);
                    }

                    // The toast is shown after callback.success returns, so the caller's UI work
                    // runs first.
                    LPAlert.showToast(context.getString(R.string.refresh_success));
                } else {
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy proxy) {
                if (callback != null) {
                    callback.failed();
                }

                LPAlert.showToast(context.getString(R.string.refresh_failed));
            }
        }, BaseResult.class);
    }
}
