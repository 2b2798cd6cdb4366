/*
 * Loads the job form for the publish-or-edit screen and hands it to the view. onCreateView builds
 * the model and requests data at once: a from-type of 1 fetches a form for a new job, and any
 * other value fetches the existing job given by getJobId(). For a new job, a failed request or an
 * empty payload is replaced by a locally built default form, so the screen can still be filled in.
 * For an existing job, failure only shows an alert. The view is touched only while an activity is
 * still attached.
 */
package com.calrero.bhb.fragment.publish.h;

import android.text.TextUtils;

import com.calrero.bhb.R;
import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.listener.FailedCallback;
import com.calrero.bhb.model.PublishOrEdiJobModel;
import com.calrero.bhb.net.result.publish.HJobForm;
import com.calrero.bhb.net.result.publish.HJobFormResult;
import com.calrero.bhb.net.result.publish.KeyValueForm;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PublishOrEditJobPresenter extends ICommonPresenter {

    /**
     * Created in onCreateView rather than in the constructor, so it is null until that call and
     * initJobInfo must not run earlier.
     */
    private PublishOrEdiJobModel model;
    private PublishOrEditView mView;

    /**
     * The view is held for the presenter's lifetime: it supplies the context, from-type and job
     * id, and receives the form or the alert.
     */
    public PublishOrEditJobPresenter(PublishOrEditView mView) {
        this.mView = mView;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // Built from the view's context, which is why it waits for onCreateView; initJobInfo uses
        // the model and therefore runs after it.
        model = new PublishOrEdiJobModel(getContext(mView));
        initJobInfo();
    }

    private void initJobInfo() {
        // Each callback branch below calls hideView before it shows a form or an alert, so every
        // outcome follows the loading dialog with hideView.
        mView.showLoadingDialog();
        if (mView.getFromType() == 1) {
            model.getAddJobInfo(new NetOperate.SimpleRequestCallBack<HJobFormResult>() {
                @Override
                public void onResponse(final HJobFormResult result) {
                    // The response can arrive after the screen is gone; with no activity attached
                    // the callback returns without touching the view.
                    if (getActivity(mView) == null) {
                        return;
                    }

                    mView.hideView();
                    // handleStatus decides whether the payload can be used; when it cannot, this
                    // callback shows the server's msg if there is one, otherwise the generic
                    // init-failure text.
                    boolean canLoadData = Utiles.handleStatus(getContext(mView), result, new FailedCallback() {
                        @Override
                        public boolean callback() {
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                mView.showAlert(result.msg);
                            } else {
                                mView.showAlert(getContext(mView).getString(R.string.init_failed));
                            }

                            return true;
                        }
                    });

                    if (canLoadData) {
                        HJobForm hJobForm = result.data;
                        // A usable status with no data still gives an editable screen, built from
                        // the same defaults as the network-error path.
                        if (hJobForm == null) {
                            hJobForm = newHJobForm();
                        }
                        mView.setInfo(hJobForm);
                    }
                }

                @Override
                public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                    if (getActivity(mView) == null) {
                        return;
                    }

                    mView.hideView();
                    // A network failure on a new job raises no alert; the user just gets the
                    // default blank form.
                    HJobForm hJobForm = newHJobForm();
                    mView.setInfo(hJobForm);
                }
            });
        } else {
            // Editing needs the job id from the view, and unlike the add branch it has no fallback
            // form.
            model.getEdiJobInfo(mView.getJobId(), new NetOperate.SimpleRequestCallBack<HJobFormResult>() {
                @Override
                public void onResponse(final HJobFormResult result) {
                    if (getActivity(mView) == null) {
                        return;
                    }

                    mView.hideView();
                    boolean canLoadData = Utiles.handleStatus(getActivity(mView), result, new FailedCallback() {
                        @Override
                        public boolean callback() {
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                mView.showAlert(result.msg);
                            } else {
                                mView.showAlert(getContext(mView).getString(R.string.data_load_failed));
                            }
                            return true;
                        }
                    });

                    if (canLoadData) {
                        HJobForm hJobForm = result.data;
                        // An existing job's form cannot be made up from defaults, so missing data
                        // is reported as a load failure.
                        if (hJobForm == null) {
                            mView.showAlert(getContext(mView).getString(R.string.data_load_failed));
                        } else {
                            mView.setInfo(hJobForm);
                        }
                    }
                }

                @Override
                public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                    if (getActivity(mView) == null) {
                        return;
                    }

                    mView.hideView();
                    mView.showAlert(getContext(mView).getString(R.string.data_load_failed));
                }
            });
        }
    }

    /**
     * Builds the default form for a new job. The two buttons get fixed codes and labels. Every
     * field set here is non-null: texts are empty or fixed labels, and code lists are empty. The
     * salary-structure, social and holiday lists each start with one entry of code "0", and
     * transport welfare is one entry of code "0".
     */
    private HJobForm newHJobForm() {

        HJobForm form = new HJobForm();
        form.mainButton = new KeyValueForm();
        form.mainButton.name = "发布职位";
        form.mainButton.code = "3";
        form.lessButton = new KeyValueForm();
        form.lessButton.code = "1";
        form.lessButton.name = "保存";

        form.compCode = "";
        form.comp = "";
        form.jobName = "";
        form.jobTitleCodes = new ArrayList<>();
        form.jobTitle = "";
        form.dept = "";
        form.dqCodes = new ArrayList<>();
        form.dq = "";
        form.dqMaxLimit = 3;
        form.report = "";
        form.subordinate = "";
        // Close dates become eight digits, year then month then day, formatted in the device's
        // default locale and time zone.
        String format = "yyyyMMdd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        // The default and earliest close date is one month from now; Calendar clamps the day, so
        // the 31st of a month followed by a 30-day month becomes the 30th.
        calendar.add(Calendar.MONTH, 1);
        form.closedate = dateFormat.format(calendar.getTime());
        form.closedateMin = form.closedate;
        // A fresh Calendar is taken so the latest close date is three months from now; adding 3 to
        // the calendar above would give four months.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        form.closedateMax = dateFormat.format(calendar.getTime());
        form.salaryLow = "";
        form.salaryHigh = "";
        form.workyears = "";
        form.edulevelCode = "";
        form.edulevel = "";
        form.ageLow = "";
        form.ageHigh = "";
        form.sex = "不限";
        form.industry = "";
        form.describe = "";

        ArrayList<KeyValueForm> salstructure = new ArrayList<>();
        KeyValueForm keyValueForm = new KeyValueForm();
        keyValueForm.code = "0";
        keyValueForm.name = "0";
        salstructure.add(keyValueForm);
        form.salstructure = salstructure;
        ArrayList<KeyValueForm> socialwelfare = new ArrayList<>();
        keyValueForm = new KeyValueForm();
        keyValueForm.code = "0";
        keyValueForm.name = "国家标准";
        socialwelfare.add(keyValueForm);
        form.socialwelfare = socialwelfare;
        form.livewelfare = new ArrayList<>();
        ArrayList<KeyValueForm> holidaywelfare = new ArrayList<>();
        keyValueForm = new KeyValueForm();
        keyValueForm.code = "0";
        keyValueForm.name = "国家标准";
        holidaywelfare.add(keyValueForm);
        form.holidaywelfare = holidaywelfare;
        keyValueForm = new KeyValueForm();
        keyValueForm.code = "0";
        keyValueForm.name = "不确定";
        form.trafficwelfare = keyValueForm;
        form.special = "不限";
        form.languageCodes = new ArrayList<>();
        form.language = "";

        form.isFilterApply = true;
        form.memo = "";
        return form;
    }
}
