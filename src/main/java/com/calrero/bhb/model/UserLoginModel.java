/*
 * Handles passport login, the pre-login check and auto-login over HTTP, each reporting through a
 * ResListener with onSuccess and onFailed. A successful passportLogin stores the user id and a
 * logged-in flag in Global, then uploads the push token through SaveGetuiIdModel before telling
 * the listener. Each request uses mContext, which setParam can replace. Listeners are called
 * without null checks, so each must be non-null.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.net.param.UserLoginParam;
import com.calrero.bhb.net.param.UserSafeLoginParam;
import com.calrero.bhb.net.result.UserSaveLoginResult;
import com.calrero.bhb.net.result.VFResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class UserLoginModel {

    private UserLoginParam param;
    private Context mContext;

    public UserLoginModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the Context given to the constructor as well as the stored param, so later requests
     * use this newer Context.
     */
    public void setParam(Context mContext, UserLoginParam param) {
        this.mContext = mContext;
        this.param = param;
    }

    /**
     * Returns whatever setParam stored, or null before the first setParam call.
     */
    public UserLoginParam getParam() {
        return param;
    }

    /**
     * Runs fire-and-forget with empty listener methods, so a failed upload never affects the login
     * result. If Global holds no token, SaveGetuiIdModel fails at once and no request is sent.
     */
    private void saveGetuiId() {
        SaveGetuiIdModel saveGetuiIdModel = new SaveGetuiIdModel();
        saveGetuiIdModel.setParam(Global.getGetuiId());
        saveGetuiIdModel.saveGetuiId(new SaveGetuiIdModel.SaveGetuiIdListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        }, mContext);
    }

    /**
     * vfKey and vfCode go into a request header built by Utiles.getCookie, while the credentials
     * and jsVersion go into the body. The timeout of 20000 is four times that of
     * passportAutoLogin.
     */
    public void passportLogin(String vfKey, String vfCode, String jsVersion, String userLogin, String userPwd, String userKind, final ResListener listener) {
        new NetOperate(mContext).url(LPHttpApi.API_PASSPORT + LPHttpApi.URL_LOGIN)
                .header(Utiles.getCookie(vfKey, vfCode))
                .param(new UserSafeLoginParam(jsVersion, userLogin, userPwd, userKind))
                .reqTimeout(20000)
                .callBack(new NetOperate.SimpleRequestCallBack<UserSaveLoginResult>() {
                    @Override
                    public void onResponse(UserSaveLoginResult result) {

                        // Null and failed-status replies both end in onFailed, and only the last
                        // branch changes Global state.
                        if (result == null) {
                            listener.onFailed();
                        } else if (!Utiles.handleStatus(mContext, result)) {
                            listener.onFailed();
                        } else {
                            // This order matters: the user id and login flag are set before the
                            // token upload and before onSuccess, so the listener already sees a
                            // logged-in state.
                            Global.setUserId(result.data.user_id);
                            Global.setLoginSuccess(true);
                            saveGetuiId();
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        // The listener is told first and the toast shows the HTTP layer's error
                        // message afterwards.
                        listener.onFailed();
                        LPAlert.showToast(error.getMessage());
                    }
                }, UserSaveLoginResult.class).doRequest();
    }


    /**
     * Calls the passport check endpoint with no parameters and passes the parsed VFResult to
     * onSuccess when the status passes.
     */
    public void isSafe(final ResListener listener) {
        // The URL is the passport base alone: APPC_VF appends no path.
        new NetOperate(mContext).url(LPHttpApi.API_PASSPORT + LPHttpApi.APPC_VF)
                .callBack(new NetOperate.SimpleRequestCallBack<VFResult>() {
                    @Override
                    public void onResponse(VFResult result) {

                        if (result == null) {
                            listener.onFailed();
                        } else if (!Utiles.handleStatus(mContext, result)) {
                            listener.onFailed();
                        } else {
                            listener.onSuccess(result);
                        }

                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        listener.onFailed();
                    }
                }, VFResult.class).doRequest();
    }
    /**
     * Auto-login sends no credentials or parameters and uses a timeout of 5000. The raw BaseResult
     * is passed on success.
     */
    public void passportAutoLogin(final ResListener listener) {
        new NetOperate(mContext).url(LPHttpApi.API_PASSPORT + LPHttpApi.AUTO_LOGIN)
                .reqTimeout(5000)
                .callBack(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if(!Utiles.handleStatus(mContext, result)) {
                            listener.onFailed();
                        } else {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        // Unlike the status-failure branch, a transport error shows a toast before
                        // onFailed.
                        LPAlert.showToast(mContext.getString(R.string.validate_failed));
                        listener.onFailed();
                    }
                }, BaseResult.class).doRequest();
    }

    /**
     * Callback for the passport calls. onSuccess takes Object, so callers cast to the result type
     * of the method they called.
     */
    public interface ResListener {

        void onSuccess(Object object);

        void onFailed();
    }
}
