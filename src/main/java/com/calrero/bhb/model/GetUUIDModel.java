/*
 * Requests a device UUID from the server using the device's WLAN MAC and IMEI, and stores the
 * returned uuid in SharedPreferences under ParamHandler.DEVICE_UUID. setParam() must run before
 * doRequest(), because doRequest() fails at once while param is null. Results go to a
 * GetUUIDListener rather than a ModelCallback.
 */
package com.calrero.bhb.model;

import android.content.Context;
import android.text.TextUtils;

import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.net.param.GetUUIDParam;
import com.calrero.bhb.net.result.GetUUIDResult;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.Utils;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.httpclient.inters.impl.NetOperate;
import com.calrero.swift.util.SharedPreferencesManager;

/**
 * 获取设备uuid的model
 */
public class GetUUIDModel {
    private Context mContext;
    /**
     * Built by setParam(); null until then, and reused by every later doRequest().
     */
    private GetUUIDParam param;

    public GetUUIDModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * listener must not be null, since every path calls it without a check.
     */
    public void doRequest(final GetUUIDListener listener){
        if(param == null || mContext == null){
            listener.onFailed();
            return;
        }
        new NetOperate<>(mContext)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_GENERATE_UUID)
                .callBack(new NetOperate.SimpleRequestCallBack<GetUUIDResult>() {
                    @Override
                    public void onResponse(GetUUIDResult result) {
                        if (!(Utiles.handleStatus(mContext, result))) {
                            listener.onFailed();
                        } else if(result == null || result.data == null){
                            listener.onFailed();
                        } else {
                            // The uuid is stored before onSuccess runs, so the listener can read
                            // it back from preferences.
                            SharedPreferencesManager.putString(ParamHandler.DEVICE_UUID, result.data.uuid);
                            listener.onSuccess(result);
                        }
                    }
                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        listener.onFailed();
                    }
                }, GetUUIDResult.class)
                .param(param).reqTimeout(20000).doRequest();
    }

    /**
     * additionalId is filled only when both MAC and IMEI are empty; otherwise it stays an empty
     * string. Example: with no MAC or IMEI, user id 42 and a clock of 1234 ms, the hashed input is
     * "1234_42".
     */
    public GetUUIDModel setParam(){
        String wlanMac = LPInfo.getMacAddress();
        String imei = LPInfo.getImei();
        String additionId = "";
        if(TextUtils.isEmpty(wlanMac) && TextUtils.isEmpty(imei)){
            // When the user id is 0, a random number in [0, 1000) takes its place, so the hash
            // input still varies without a user.
            if(Global.getUserId() != 0)
                additionId = Utils.md5(System.currentTimeMillis() + "_" + Global.getUserId());
            else
                additionId = Utils.md5(System.currentTimeMillis() + "_" + 1000*Math.random());
        }
        param = new GetUUIDParam();
        param.additionalId = additionId;
        param.wlanMac = wlanMac;
        param.imei = imei;
        return this;
    }

    public GetUUIDParam getParam() {
        return param;
    }

    public interface GetUUIDListener{
        void onFailed();
        void onSuccess(GetUUIDResult result);
    }
}
