/*
 * Fetches one page of system messages and passes its data section to an optional ModelCallback. A
 * failed status, missing data or a transport error all reach the caller as failed, and the last
 * two also show a toast.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.SystemMsgParam;
import com.calrero.bhb.net.result.SystemMsgResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class SystemMsgModel {

    private Context mContext;

    public SystemMsgModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * page is passed through unchanged in SystemMsgParam; the page range and starting number are
     * set by the server.
     */
    public void getSystemMsg(int page,final ModelCallback<SystemMsgResult.Data> callback) {
        new NetOperate(mContext)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_SYSTEM_MSG)
                .param(new SystemMsgParam(page))
                .doRequest(new NetOperate.SimpleRequestCallBack<SystemMsgResult>() {

                    @Override
                    public void onResponse(SystemMsgResult result) {

                        // A failed status check returns early with no toast here, unlike the
                        // null-data and error paths below.
                        if(!Utiles.handleStatus(mContext, result)) {
                            if(callback != null) {
                                callback.failed();
                            }
                            return;
                        }
                        // When data is null a toast is shown and the caller is told it failed.
                        if(result.data == null) {
                            LPAlert.showToast(mContext.getString(R.string.msg_error));
                            if(callback != null) {
                                callback.failed();
                            }
                        } else {
                            if(callback != null) {
                                // The callback gets only result.data, so paging fields must be
                                // read from SystemMsgResult.Data.
                                callback.success(result.data);
                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        if(callback != null) {
                            callback.failed();
                        }
                        // The toast comes after the callback, and its text is the HTTP layer's
                        // error message.
                        LPAlert.showToast(error.getMessage());
                    }
                }, SystemMsgResult.class);
    }

}
