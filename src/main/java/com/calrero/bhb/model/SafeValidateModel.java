/*
 * Drives a two-step phone check over HTTP. getPhoneNum first fetches the phone number on file,
 * then safeValidate submits that phone with a code the user entered. Both use NetOperate with a
 * shared Context and report to an optional ModelCallback. Both also show a toast on transport
 * errors, built from a string resource, which needs the Context to still be usable when the reply
 * arrives.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.SafeValidateParam;
import com.calrero.bhb.net.result.PhoneNumResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class SafeValidateModel {

    private Context context;

    public SafeValidateModel(Context mContext) {
        this.context = mContext;
    }

    /**
     * The callback receives the whole PhoneNumResult rather than an inner data field, so callers
     * read the number from the result themselves.
     */
    public void getPhoneNum(final ModelCallback<PhoneNumResult> callback) {
        new NetOperate(context)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_PHONE)
                .doRequest(new NetOperate.SimpleRequestCallBack<PhoneNumResult>() {
                    @Override
                    public void onResponse(PhoneNumResult result) {
                        // A failed status check ends here, so success is only called for results
                        // that pass Utiles.handleStatus.
                        if (!Utiles.handleStatus(context, result)) {
                            if (callback != null) {
                                callback.failed();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.success(result);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        // The callback is told first and the toast follows; safeValidate shows its
                        // toast before telling the callback.
                        if (callback != null) {
                            callback.failed();
                        }
                        LPAlert.showToast(context.getString(R.string.failed_get_phone));
                    }
                }, PhoneNumResult.class);
    }


    /**
     * Sends the phone and code together in one SafeValidateParam. Only the status check decides
     * the outcome, and the caller gets the raw BaseResult on success.
     */
    public void safeValidate(String phone, String phoneCode, final ModelCallback<BaseResult> callback) {
        new NetOperate(context)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_CHECK_TELE)
                .param(new SafeValidateParam(phone, phoneCode))
                .doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (!Utiles.handleStatus(context, result)) {
                            if (callback != null) {
                                callback.failed();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.success(result);
                        }

                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        LPAlert.showToast(context.getString(R.string.validate_failed));
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, BaseResult.class);
    }
}
