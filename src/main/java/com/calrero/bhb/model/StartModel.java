/*
 * Reports an app start to the server once, using SIM details read through Utiles as the request
 * parameter. The outcome is ignored.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.net.param.StartAppParams;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class StartModel {

    private Context context;

    public StartModel(Context mContext) {
        this.context = mContext;
    }

    public void startApp() {
        if (Global.isFirstStart()) {
            // The flag is cleared before the request goes out, so even a failed or never-answered
            // request is not retried by later calls.
            Global.setFirstStart(false);
            new NetOperate(context)
                    .url(LPHttpApi.API_LEITING + LPHttpApi.URL_START_APP)
                    .param(new StartAppParams(Utiles.getSimInfo(context)))
                    .doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult baseResult) {
                        }

                        @Override
                        public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        }
                    }, BaseResult.class);
        }
    }
}
