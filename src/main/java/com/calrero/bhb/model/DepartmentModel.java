/*
 * Adds a department by name and reads the department data, each through a one-off NetOperate bound
 * to the Context given at construction. Replies pass through Utiles.handleStatus, and only an
 * accepted reply reaches success(). A transport error calls failed() and also shows a toast from
 * string resources, so the user sees a message even when the callback is null. Requests are not
 * stored, so they cannot be cancelled.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.DeparementAddParam;
import com.calrero.bhb.net.result.AddDepartmentResult;
import com.calrero.bhb.net.result.GetDepartRessult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

public class DepartmentModel {
    private Context context;

    public DepartmentModel(Context context) {
        this.context = context;
    }

    /**
     * Sends the name in DeparementAddParam and hands the whole AddDepartmentResult to success().
     */
    public void addDepartment(final String name, final ModelCallback<AddDepartmentResult> callback) {
        new NetOperate<>(context)
                .param(new DeparementAddParam(name))
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_ADDDEPT)
                .doRequest(new NetOperate.SimpleRequestCallBack<AddDepartmentResult>() {
                    @Override
                    public void onResponse(AddDepartmentResult baseResult) {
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
                        // Here failed() runs before the toast, while getDepartment shows its toast
                        // first; in both methods a transport error triggers both.
                        if (callback != null) {
                            callback.failed();
                        }
                        LPAlert.showToast(context.getString(R.string.add_dept_failed));
                    }
                }, AddDepartmentResult.class);
    }

    /**
     * No param is set, so the request carries only what NetOperate adds on its own. Success
     * receives only the data field of the reply, not the wrapping result.
     */
    public void getDepartment(final ModelCallback<GetDepartRessult.Data> callback) {
        new NetOperate<>(context)
                .url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_DEPT)
                .doRequest(new NetOperate.SimpleRequestCallBack<GetDepartRessult>() {
                    @Override
                    public void onResponse(GetDepartRessult getDepartRessult) {
                        // A rejected status ends in failed() without a toast; only a transport
                        // error shows get_dept_failed.
                        if (!(Utiles.handleStatus(context, getDepartRessult))) {
                            if (callback != null) {
                                callback.failed();
                            }
                        } else {
                            if (callback != null) {
                                callback.success(getDepartRessult.data);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        LPAlert.showToast(context.getString(R.string.get_dept_failed));
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }, GetDepartRessult.class);
    }
}
