/*
 * Loads the details for mailing a resume and then sends that mail, both through NetOperate with
 * results sent to an optional ModelCallback. getEmailInfo sends only the resume id, while
 * sendEmail sends the resume id with the recipient, title, body and signature. Transport errors on
 * both show a toast from a string resource before the callback hears of the failure.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.EmailInfoParam;
import com.calrero.bhb.net.param.SendEmailParam;
import com.calrero.bhb.net.result.EmailInfo;
import com.calrero.bhb.net.result.EmailInfoResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class SendEmailModel {

    private Context context;

    public SendEmailModel(Context mContext) {
        this.context = mContext;
    }

    /**
     * On success the callback gets result.data, with no null check on it, so callers should be
     * ready for a null EmailInfo when the status passes but the body is empty.
     */
    public void getEmailInfo(String resumeId, final ModelCallback<EmailInfo> callback) {

        new NetOperate(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_EMAIL_INFO)
                .param(new EmailInfoParam(resumeId))
                .doRequest(new NetOperate.SimpleRequestCallBack<EmailInfoResult>() {
                    @Override
                    public void onResponse(EmailInfoResult result) {
                        // A failed status goes straight to failed and returns, so success is never
                        // reached for that reply.
                        if (!Utiles.handleStatus(context, result)) {
                            if (callback != null) {
                                callback.failed();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.success(result.data);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        LPAlert.showToast(context.getString(R.string.email_info_error));
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, EmailInfoResult.class);
    }

    /**
     * Sends the resume by mail; the mail's signature name travels in the request params together
     * with the other mail fields.
     */
    public void sendEmail(String resumeId, String receiver, String title, String body, String signName, final ModelCallback<BaseResult> callback) {

        new NetOperate(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_SEND_EMAIL)
                .param(new SendEmailParam(resumeId, receiver, title, body, signName))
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

                            // The caller gets the whole BaseResult, not a payload, which is enough
                            // to confirm the send.
                            callback.success(result);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        LPAlert.showToast(context.getString(R.string.send_email_failed));
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, BaseResult.class);
    }
}
