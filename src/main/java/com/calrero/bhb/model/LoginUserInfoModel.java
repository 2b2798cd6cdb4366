/*
 * Fetches the logged-in user's info from an endpoint fixed at construction. On an accepted status
 * it hands only the data payload of UserInfoResult to the callback; a rejected status or a
 * transport error ends in failed.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.result.UserInfoResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class LoginUserInfoModel {
    private Context context;
    /**
     * Built once in the constructor from API_LEITING plus URL_USER_INFO and reused by every
     * getUserInfo call.
     */
    private String url;

    public LoginUserInfoModel(Context context) {
        this.context = context;
        url = LPHttpApi.API_LEITING + LPHttpApi.URL_USER_INFO;
    }

    public void getUserInfo(final ModelCallback<UserInfoResult.UserInfo> callback) {
        new NetOperate<>(context).url(url)
                .doRequest(new NetOperate.SimpleRequestCallBack<UserInfoResult>() {
                    @Override
                    public void onResponse(UserInfoResult userInfoResult) {
                        if (Utiles.handleStatus(context, userInfoResult)) {
                            // The callback must be non-null. This branch and onErrorResponse call
                            // it without a check, and only the rejected-status branch guards it.
                            // The value passed on is userInfoResult.data, not the wrapper.
                            callback.success(userInfoResult.data);
                        } else {
                            if (callback != null) {
                                callback.failed();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        // On a transport error the error message is toasted first, then failed is
                        // called.
                        LPAlert.showToast(httpErrorProxy.getMessage());
                        callback.failed();
                    }
                }, UserInfoResult.class);
    }
}
