/*
 * Uploads a push token to the server and reports the outcome through a two-method listener.
 * setParam must run before saveGetuiId; without it, or with an empty token, saveGetuiId reports
 * failure at once without any request.
 */
package com.calrero.bhb.model;

import android.content.Context;
import android.text.TextUtils;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.net.param.SaveGetuiIdParam;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class SaveGetuiIdModel {

    private SaveGetuiIdParam param;

    public SaveGetuiIdModel() {
    }

    public void setParam(String getuiId) {
        param = new SaveGetuiIdParam();
        param.pushToken = getuiId;
    }

    /**
     * listener must not be null, since every path calls it without a check. The empty-token check
     * calls onFailed synchronously, before this method returns.
     */
    public void saveGetuiId(final SaveGetuiIdListener listener, Context context) {
        if (param == null || TextUtils.isEmpty(param.pushToken)) {
            listener.onFailed();
            return;
        }
        // The callback is attached first and the request is sent by the no-argument doRequest.
        new NetOperate(context).callBack(new NetOperate.SimpleRequestCallBack<BaseResult>() {

            @Override
            public void onResponse(BaseResult result) {
                if (Utiles.handleStatus(context, result)) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }

            }

            @Override
            public void onErrorResponse(HttpErrorProxy error) {
                listener.onFailed();
            }
        }, BaseResult.class).
                url(LPHttpApi.API_LEITING + LPHttpApi.URL_SAVE_GETUI_ID)
                .param(param)
                .doRequest();
    }


    public interface SaveGetuiIdListener {
        void onSuccess();

        void onFailed();
    }

}
