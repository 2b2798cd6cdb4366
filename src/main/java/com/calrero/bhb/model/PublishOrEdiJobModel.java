/*
 * Network operations for loading, publishing and draft-saving a job posting, in a B variant and an
 * H variant. When loading edit or add data, the variant follows Global.getUserKind(): company
 * users get the B result classes and every other kind gets the H ones. For publish and save, the
 * runtime type of the passed form decides. The load methods hand the caller's raw
 * SimpleRequestCallBack the parsed result or error without status checks. Publish, save, job tags
 * and company info instead map results onto ModelCallback through Utiles.handleStatus and toast
 * transport error messages.
 */
package com.calrero.bhb.model;

import android.content.Context;

import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.net.param.BJobFormParam;
import com.calrero.bhb.net.param.EditParam;
import com.calrero.bhb.net.param.HJobFormParam;
import com.calrero.bhb.net.result.publish.BJobAdvantageResult;
import com.calrero.bhb.net.result.publish.BJobForm;
import com.calrero.bhb.net.result.publish.BJobFormResult;
import com.calrero.bhb.net.result.publish.CompanyResult;
import com.calrero.bhb.net.result.publish.HJobForm;
import com.calrero.bhb.net.result.publish.HJobFormResult;
import com.calrero.bhb.net.result.publish.PublishResult;
import com.calrero.bhb.net.result.publish.SaveJobResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

import java.util.ArrayList;

public class PublishOrEdiJobModel {

    private Context context;

    public PublishOrEdiJobModel(Context context) {
        this.context = context;
    }

    /**
     * Both variants hit URL_GET_EDIT_INFO with the same EditParam. Only the class the response is
     * parsed into differs, so the callback must handle whichever type matches the user kind.
     */
    public void getEdiJobInfo(long id, NetOperate.SimpleRequestCallBack callback) {
        if (Global.getUserKind() == LoginActivity.USER_KIND_COMPANY) {
            getBEdiJobInfo(id, callback);
        } else {
            getHEdiJobInfo(id, callback);
        }
    }

    /**
     * The callback goes straight to doRequest without a null check. This differs from the add-info
     * path, which wraps it.
     */
    private void getBEdiJobInfo(long id, NetOperate.SimpleRequestCallBack callback) {
        NetOperate netOperate = new NetOperate<>(context);
        netOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_EDIT_INFO)
                .param(new EditParam(id))
                .doRequest(callback, BJobFormResult.class);
    }

    private void getHEdiJobInfo(long id, NetOperate.SimpleRequestCallBack callback) {
        NetOperate netOperate = new NetOperate<>(context);
        netOperate.url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_EDIT_INFO).param(new EditParam(id)).doRequest(callback, HJobFormResult.class);
    }

    public void getAddJobInfo(final NetOperate.SimpleRequestCallBack callback) {
        if (Global.getUserKind() == LoginActivity.USER_KIND_COMPANY) {
            getBAddJobInfo(callback);
        } else {
            getHAddJobInfo(callback);
        }
    }

    /**
     * Wraps the caller's callback only to guard against null. Responses and errors are relayed
     * unchanged, with no handleStatus check.
     */
    private void getBAddJobInfo(final NetOperate.SimpleRequestCallBack callback) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_ADD_INFO).doRequest(new NetOperate.SimpleRequestCallBack<BJobFormResult>() {
            @Override
            public void onResponse(BJobFormResult bJobFromResult) {
                if (callback != null) {
                    callback.onResponse(bJobFromResult);
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                if (callback != null) {
                    callback.onErrorResponse(httpErrorProxy);
                }
            }
        }, BJobFormResult.class);
    }

    private void getHAddJobInfo(final NetOperate.SimpleRequestCallBack callback) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_ADD_INFO)
                .doRequest(new NetOperate.SimpleRequestCallBack<HJobFormResult>() {
                    @Override
                    public void onResponse(HJobFormResult fromResult) {
                        if (callback != null) {
                            callback.onResponse(fromResult);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.onErrorResponse(httpErrorProxy);
                        }
                    }
                }, HJobFormResult.class);
    }

    /**
     * Anything that is not a BJobForm is cast to HJobForm. A form of another type throws
     * ClassCastException, and null falls through to the H branch.
     */
    public void publishJob(Object object, ModelCallback callback) {
        if (object instanceof BJobForm) {
            publishJobB((BJobForm) object, callback);
        } else {
            publishJobH((HJobForm) object, callback);
        }
    }

    /**
     * B and H publishing post to the same URL_B_H_PUBLISH endpoint; only the param class built
     * from the form differs.
     */
    private void publishJobB(BJobForm infoB, final ModelCallback callback) {
        BJobFormParam param = new BJobFormParam(infoB);
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_B_H_PUBLISH).param(param).doRequest(new NetOperate.SimpleRequestCallBack<PublishResult>() {
            @Override
            public void onResponse(PublishResult publishResult) {
                // Success needs both an accepted status and non-null data. An accepted response
                // with null data is still reported as failed.
                if (Utiles.handleStatus(context, publishResult) && publishResult.data != null) {
                    if (callback != null) {
                        callback.success(publishResult);
                    }
                } else {
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                if (callback != null) {
                    callback.failed();
                }
                // The failed callback runs before the error message is toasted.
                LPAlert.showToast(httpErrorProxy.getMessage());
            }
        }, PublishResult.class);
    }

    private void publishJobH(HJobForm jobForm, final ModelCallback callback) {
        HJobFormParam param = new HJobFormParam(jobForm);
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_B_H_PUBLISH)
                .param(param)
                .doRequest(new NetOperate.SimpleRequestCallBack<PublishResult>() {
                    @Override
                    public void onResponse(PublishResult publishResult) {
                        if (Utiles.handleStatus(context, publishResult) && publishResult.data != null) {
                            if (callback != null) {
                                callback.success(publishResult);
                            }
                        } else {
                            if (callback != null) {
                                callback.failed();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                        if (callback != null) {
                            callback.failed();
                        }
                        LPAlert.showToast(httpErrorProxy.getMessage());
                    }
                }, PublishResult.class);
    }

    /**
     * Delivers only data.list to the caller, not the whole result.
     */
    public void getJobAdvantage(final ModelCallback<ArrayList<NameCodeForm>> callback) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_GET_JOB_TAGS).doRequest(new NetOperate.SimpleRequestCallBack<BJobAdvantageResult>() {
            @Override
            public void onResponse(BJobAdvantageResult bJobAdvantageResult) {
                if (Utiles.handleStatus(context, bJobAdvantageResult)) {
                    if (callback != null) {
                        // Relies on an accepted response carrying non-null data, since data.list
                        // is read without a check.
                        callback.success(bJobAdvantageResult.data.list);
                    }
                } else {
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                // Here the toast comes before failed, the reverse of the order used in the publish
                // and save error paths.
                LPAlert.showToast(httpErrorProxy.getMessage());
                if (callback != null) {
                    callback.failed();
                }
            }
        }, BJobAdvantageResult.class);
    }

    /**
     * Dispatches with the same rule as publishJob: BJobForm goes to the B variant and anything
     * else is cast to HJobForm.
     */
    public void save(Object object, final ModelCallback<SaveJobResult> callback) {
        if (object instanceof BJobForm) {
            saveBInfo((BJobForm) object, callback);
        } else {
            saveHInfo((HJobForm) object, callback);
        }
    }

    /**
     * Posts to URL_SAVE_DRAFT. On an accepted status the success callback runs first, then
     * save_success is toasted. A rejected status only triggers failed.
     */
    private void saveBInfo(BJobForm jobForm, final ModelCallback<SaveJobResult> callback) {
        BJobFormParam param = new BJobFormParam(jobForm);
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_SAVE_DRAFT).param(param).doRequest(new NetOperate.SimpleRequestCallBack<SaveJobResult>() {
            @Override
            public void onResponse(SaveJobResult saveJobResult) {
                if (Utiles.handleStatus(context, saveJobResult)) {
                    if (callback != null) {
                        callback.success(saveJobResult);
                    }

                    LPAlert.showToast(context.getString(R.string.save_success));
                } else {
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                if (callback != null) {
                    callback.failed();
                }
                LPAlert.showToast(httpErrorProxy.getMessage());
            }
        }, SaveJobResult.class);
    }

    /**
     * Same flow as the B draft save, but the body is built with HJobFormParam from the H form.
     */
    private void saveHInfo(HJobForm jobForm, final ModelCallback<SaveJobResult> callback) {
        HJobFormParam param = new HJobFormParam(jobForm);
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_SAVE_DRAFT).param(param).doRequest(new NetOperate.SimpleRequestCallBack<SaveJobResult>() {
            @Override
            public void onResponse(SaveJobResult saveJobResult) {
                if (Utiles.handleStatus(context, saveJobResult)) {
                    if (callback != null) {
                        callback.success(saveJobResult);
                    }

                    LPAlert.showToast(context.getString(R.string.save_success));
                } else {
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                if (callback != null) {
                    callback.failed();
                }
                LPAlert.showToast(httpErrorProxy.getMessage());
            }
        }, SaveJobResult.class);
    }

    /**
     * Does not depend on user kind. A transport error triggers failed and then a toast of the
     * error message.
     */
    public void getCompany(final ModelCallback<CompanyResult> callback) {
        new NetOperate<>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_COMPANY).doRequest(new NetOperate.SimpleRequestCallBack<CompanyResult>() {
            @Override
            public void onResponse(CompanyResult companyResult) {
                if (Utiles.handleStatus(context, companyResult)) {
                    if (callback != null) {
                        callback.success(companyResult);
                    }
                } else {
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                if (callback != null) {
                    callback.failed();
                }
                LPAlert.showToast(httpErrorProxy.getMessage());
            }
        }, CompanyResult.class);
    }
}
