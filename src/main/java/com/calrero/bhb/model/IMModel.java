/*
 * Sends a chat message and fetches received messages through the server, each with a one-off
 * NetOperate bound to the stored Context. Both replies pass through Utiles.handleStatus. sendMsg
 * reports through its own VerifyCallback, which carries a text on failure, while receiveMsg uses
 * the plain ModelCallback. A null callback is tolerated in both.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.IMReceiveParam;
import com.calrero.bhb.net.param.IMSendParam;
import com.calrero.bhb.net.result.IMSendResult;
import com.calrero.bhb.net.result.ReceiveMsgResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class IMModel {
    private Context context;
    public IMModel(Context context){
        this.context = context;
    }


    /**
     * On a rejected status the failure text is the reply's msg field, and on a transport error it
     * is the message from HttpErrorProxy, so the caller can show either one directly.
     */
    public void sendMsg(String message,String emId,int emType,final VerifyCallback callback){
        new NetOperate<>(context)
                .param(new IMSendParam(message,emId,emType))
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_SEND_MSG)
                .doRequest(new NetOperate.SimpleRequestCallBack<IMSendResult>() {
                    @Override
                    public void onResponse(IMSendResult imSendResult) {
                        if (!(Utiles.handleStatus(context, imSendResult))) {
                            if(callback != null){
                                callback.failed(imSendResult.msg);
                            }
                        } else {
                            if(callback != null){
                                callback.success(imSendResult);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if(callback != null){
                            callback.failed(httpErrorProxy.getMessage());
                        }
                    }
                }, IMSendResult.class);
    }

    /**
     * sign and emId go into IMReceiveParam unchanged, and success() receives the whole
     * ReceiveMsgResult.
     */
    public void receiveMsg(String sign, String emId,final ModelCallback<ReceiveMsgResult> callback){
        new NetOperate<>(context)
                .param(new IMReceiveParam(sign,emId))
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_RECEIVE_MSG)
                .doRequest(new NetOperate.SimpleRequestCallBack<ReceiveMsgResult>() {
                    @Override
                    public void onResponse(ReceiveMsgResult baseResult) {
                        if (!(Utiles.handleStatus(context, baseResult))) {
                            if(callback != null){
                                callback.failed();
                            }
                        } else {
                            if(callback != null){
                                callback.success(baseResult);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if(callback != null){
                            callback.failed();
                        }
                    }
                }, ReceiveMsgResult.class);
    }

    /**
     * Callback for sendMsg: success() gets the full IMSendResult, and failed() gets a text from
     * either the server reply or the transport error.
     */
    public interface VerifyCallback {
        public void success(IMSendResult data);
        public void failed(String msg);
    }

}
