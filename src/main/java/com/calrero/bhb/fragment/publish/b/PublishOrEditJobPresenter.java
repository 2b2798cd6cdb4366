/*
 * Loads the job form for a publish-or-edit screen once the view is created. A from-type of 1 takes
 * the new-job path: it fetches a template form and falls back to a locally built blank form when
 * the data is empty or the request fails. Any other value loads the existing job by getJobId and
 * shows an alert on missing data or error. Every callback first checks that the activity still
 * exists, then calls hideView. Responses then go through Utiles.handleStatus, whose failure
 * callback alerts with the server's msg or a fallback string.
 */
package com.calrero.bhb.fragment.publish.b;

import android.text.TextUtils;

import com.calrero.bhb.R;
import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.listener.FailedCallback;
import com.calrero.bhb.model.PublishOrEdiJobModel;
import com.calrero.bhb.net.result.publish.BJobForm;
import com.calrero.bhb.net.result.publish.BJobFormResult;
import com.calrero.bhb.net.result.publish.KeyValueForm;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

import java.util.ArrayList;

public class PublishOrEditJobPresenter extends ICommonPresenter {

    private PublishOrEditView mView;
    private PublishOrEdiJobModel model;

    public PublishOrEditJobPresenter(PublishOrEditView view) {
        this.mView = view;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // The model is created here, before initJobInfo, because both request paths depend on it.
        model = new PublishOrEdiJobModel(getContext(mView));
        initJobInfo();
    }

    private void initJobInfo() {
        mView.showLoadingDialog();
        // A from-type of 1 means a new job; every other value is treated as editing the job given
        // by getJobId.
        if (mView.getFromType() == 1) {
            model.getAddJobInfo(new NetOperate.SimpleRequestCallBack<BJobFormResult>() {
                @Override
                public void onResponse(final BJobFormResult result) {
                    // A response that arrives after the screen has gone away is dropped.
                    if (getActivity(mView) != null) {
                        mView.hideView();
                        // If the status check fails, the callback shows the server msg, or a
                        // generic init-failed text when msg is empty, and returns true. Only when
                        // handStatus is true is the form applied.
                        boolean handStatus = Utiles.handleStatus(getContext(mView), result, new FailedCallback() {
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
                        if (handStatus) {
                            BJobForm form = result.data;
                            // On the new-job path a response without data still gives the user a
                            // blank form to fill in.
                            if (form == null) {
                                form = newBJobForm();
                            }
                            mView.setInfo(form);
                        }
                    }
                }

                @Override
                public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                    if (getActivity(mView) != null) {
                        mView.hideView();
                        // A network error on the new-job path shows no alert; the user simply gets
                        // the blank default form.
                        final BJobForm form = newBJobForm();
                        mView.setInfo(form);
                    }
                }
            });
        } else {
            model.getEdiJobInfo(mView.getJobId(), new NetOperate.SimpleRequestCallBack<BJobFormResult>() {
                @Override
                public void onResponse(final BJobFormResult result) {
                    if (getActivity(mView) != null) {
                        mView.hideView();
                        // The edit path passes getActivity, not getContext, to handleStatus, and
                        // its fallback text is data-load-failed.
                        boolean handStatus = Utiles.handleStatus(getActivity(mView), result, new FailedCallback() {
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
                        if (handStatus) {
                            BJobForm form = result.data;
                            // The edit path has no blank fallback, since there is no job to edit,
                            // so missing data becomes an alert.
                            if (form == null) {
                                mView.showAlert(getContext(mView).getString(R.string.data_load_failed));
                            } else {
                                mView.setInfo(form);
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(HttpErrorProxy httpErrorProxy) {
                    if (getActivity(mView) != null) {
                        mView.hideView();
                        // A network error while editing leaves the form unset and only shows the
                        // load-failed alert.
                        mView.showAlert(getContext(mView).getString(R.string.data_load_failed));
                    }
                }
            });
        }
    }

    /**
     * Builds a default form locally. Every text field is empty, and every code list is a new empty
     * list rather than null. The main button has code "3" and the secondary button has code "1",
     * each with its own label. The area limit is 30, and education has code "000" with a label
     * that the sex field reuses.
     */
    private BJobForm newBJobForm() {
        BJobForm form = new BJobForm();
        form.mainButton = new KeyValueForm();
        form.mainButton.name = "发布职位";
        form.mainButton.code = "3";
        form.lessButton = new KeyValueForm();
        form.lessButton.code = "1";
        form.lessButton.name = "保存";
        form.jobName = "";
        form.deptCode = "";
        form.dept = "";
        form.jobTitleCodes = new ArrayList<>();
        form.jobTitle = "";
        form.dqCodes = new ArrayList<>();
        form.dq = "";
        form.dqMaxLimit = 30;
        form.address = "";
        form.salaryLow = "";
        form.salaryHigh = "";
        form.salaryMonth = "";
        form.feedbackPeriod = "";
        form.workyears = "";
        form.edulevelCode = "000";
        form.edulevel = "不限";
        form.tagCodes = new ArrayList<>();
        form.tag = "";
        form.describe = "";
        form.emailList = new ArrayList<>();
        form.defaultEmail = "";
        form.special = "";
        form.ageLow = "";
        form.ageHigh = "";
        form.sex = "不限";
        form.languageCodes = new ArrayList<>();
        form.language = "";
        form.industryCodes = new ArrayList<>();
        form.industry = "";
        form.report = "";
        form.subordinate = "";
        return form;
    }

}
