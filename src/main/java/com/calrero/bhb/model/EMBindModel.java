/*
 * Looks up chat-account bindings: one user's chat identity from a request with no parameters, and
 * user profiles by chat ids or by user ids. Each request is a one-off NetOperate built from the
 * stored Activity, and every reply passes through Utiles.handleStatus before its data is checked.
 * The lookup with no parameters and the lookup by user ids write what they receive into
 * UserSimpleInfoDao, so later local reads see it, while the lookup by chat ids stores nothing.
 * Callbacks are called without null checks, so callers must pass one.
 */
package com.calrero.bhb.model;

import android.app.Activity;

import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.db.UserSimpleInfoDao;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.BindEmIdParam;
import com.calrero.bhb.net.param.BindUserIdParam;
import com.calrero.bhb.net.result.BindChatResult;
import com.calrero.bhb.net.result.BindEmResult;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.Utils;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

import java.util.List;

/**
 * 绑定即时通讯的id model
 */
public class EMBindModel {
    /**
     * Activity the requests are bound to; doRequest and doRequestByEmId fail at once when it is
     * null, and doRequestByUserId does not check it.
     */
    private Activity mContext;

    public EMBindModel(Activity context) {
        this.mContext = context;
    }

    /**
     * Builds the request with callBack(...) after the url and doRequest() last, so the null param
     * and the 20000 passed to reqTimeout are set before the send.
     */
    public void doRequest(final ModelCallback<UserSimpleInfo> callback){
        if(null == mContext){
            callback.failed();
            return;
        }

        //绑定用户id查询emName
        new NetOperate<>(mContext)
                .url(LPHttpApi.API_LEITING + LPHttpApi.BIND_CHAT_USERID)
                .callBack(new NetOperate.SimpleRequestCallBack<BindEmResult>() {
                    @Override
                    public void onResponse(BindEmResult result) {
                        // A null result or missing data is checked separately after handleStatus
                        // accepts the reply, and also fails.
                        if (!(Utiles.handleStatus(mContext, result))) {
                            callback.failed();
                        } else if(result == null || result.data == null){
                            callback.failed();
                        } else {
                            // Starts from any record already stored for that user id, so fields
                            // this reply does not set are kept; an empty record is used when none
                            // exists.
                            UserSimpleInfo uinfo = Utils.getUserSimpleByUserId(result.data.userId);
                            if (uinfo == null)
                                uinfo = new UserSimpleInfo();
                            uinfo.userId = result.data.userId;
                            uinfo.emName = result.data.emName;
                            uinfo.photo = result.data.photo;
                            uinfo.name = result.data.name;
                            uinfo.userId = result.data.userId;
                            uinfo.sex = result.data.sex;
                            // The record is saved before emPassword is copied in, so this save
                            // call sees the object before the reply's password is set; the object
                            // passed to success() does carry it.
                            UserSimpleInfoDao.getInstance().createOrUpdate(uinfo);
                            uinfo.emPassword = result.data.emPassword;
                            callback.success(uinfo);
                        }
                    }
                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        callback.failed();
                    }
                }, BindEmResult.class)
                .param(null).reqTimeout(20000).doRequest();
    }

    /**
     * Sends the chat ids in BindEmIdParam with the same 20000 timeout. An empty list in the reply
     * counts as failure, so success() always gets at least one entry.
     */
    public void doRequestByEmId(final ModelCallback<List<UserSimpleInfo>> callback,List<String> emId){
        if(null == mContext){
            callback.failed();
            return;
        }

        //根据emId查询用户信息
        new NetOperate<>(mContext)
                .url(LPHttpApi.API_LEITING + LPHttpApi.BIND_CHAT_EM)
                .callBack(new NetOperate.SimpleRequestCallBack<BindChatResult>() {
                    @Override
                    public void onResponse(BindChatResult result) {
                        if (!(Utiles.handleStatus(mContext, result))) {
                            callback.failed();
                        } else if(result == null || result.data == null || Global.isEmptyList(result.data.list)){
                            callback.failed();
                        } else {
                            callback.success(result.data.list);
                        }
                    }
                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        callback.failed();
                    }
                }, BindChatResult.class)
                .param(new BindEmIdParam(emId))
                .reqTimeout(20000).doRequest();
    }

    /**
     * Unlike the other two methods, this one does not check the Context and does not call
     * reqTimeout.
     */
    public void doRequestByUserId(final ModelCallback<List<UserSimpleInfo>> callback,List<Long> userIds){
        //根据用户id查询用户信息
        new NetOperate<>(mContext)
                .param(new BindUserIdParam(userIds))
                .url(LPHttpApi.API_LEITING + LPHttpApi.BIND_CHAT_US)
                .doRequest(new NetOperate.SimpleRequestCallBack<BindChatResult>() {
                    @Override
                    public void onResponse(BindChatResult result) {
                        if (!(Utiles.handleStatus(mContext, result))) {
                            callback.failed();
                        } else if(result == null || result.data == null || Global.isEmptyList(result.data.list)){
                            callback.failed();
                        } else {
                            // The list is written through UserSimpleInfoDao before success(), so a
                            // callback that reads the local store finds these users.
                            List<UserSimpleInfo> data = result.data.list;
                            if (!Global.isEmptyList(data))
                                UserSimpleInfoDao.getInstance().createOrUpdate(data);
                            callback.success(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        callback.failed();
                    }
                }, BindChatResult.class);
    }
}
