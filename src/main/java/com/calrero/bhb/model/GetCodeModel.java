/*
 * Asks the server to send a code for the given phone number and reports the outcome to a
 * ModelCallback. The reply is accepted only when Utiles.handleStatus returns true. A transport
 * error calls failed() and then shows the get_code_failed toast.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.GetCodeParam;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class GetCodeModel {
    private Context context;
    public GetCodeModel(Context context) {
        this.context = context;
    }

    /**
     * The phone string goes into GetCodeParam unchanged. A null callback is tolerated, and
     * success() receives the whole BaseResult.
     */
    public void getCode(String phone,final ModelCallback<BaseResult> callback) {
        new NetOperate<>(context)
                .param(new GetCodeParam(phone))
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_CODE)
                .doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        // A rejected status calls failed() without a toast, unlike the
                        // transport-error path below.
                        if (!(Utiles.handleStatus(context, baseResult))) {
                            if (callback != null) {
                                callback.failed();
                            }
                        } else {
                            if (callback != null) {
                                callback.success(baseResult);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                        LPAlert.showToast(context.getString(R.string.get_code_failed));
                    }
                }, BaseResult.class);
    }
}
