/*
 * Binds the job card part of a chat row, using the message's own message_info attribute as a
 * cache. setCardInfo reads the job id from extBody. With no cache yet, it shows a spinner and
 * fetches the job. It then stores the details in message_info, persists the message and asks the
 * adapter to refresh, and the next bind draws from the cache. With a cache, the details fill the
 * text views, and the share area opens the job page in a web view.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.JobInfoModel;
import com.calrero.bhb.net.result.JobInfoResult;
import com.calrero.bhb.net.result.ShareInfo;

import org.json.JSONObject;

/**
 * Holds only view references and the model, and no per-message state, so setCardInfo can run again
 * for another message on a recycled row.
 */
public class JobCardHolderProxy {
    public TextView jobTv;
    public TextView jobPayTv;
    public TextView jingyanTv;
    public TextView xueliTv;
    public TextView weizhiTv;
    public TextView companyTv;

    public View jingyanIcon;
    public View xueliIcon;
    public View weizhiIcon;
    public View cardLoading;
    private JobInfoModel jobInfoModel;
    private Activity activity;

    /**
     * itemView must contain every id, since setCardInfo uses these views without null checks.
     */
    public JobCardHolderProxy(Activity activity, View itemView) {
        this.activity = activity;
        jobTv = (TextView) itemView.findViewById(R.id.card_job);
        jobPayTv = (TextView) itemView.findViewById(R.id.card_pay);
        jingyanTv = (TextView) itemView.findViewById(R.id.card_jingyan_text);
        xueliTv = (TextView) itemView.findViewById(R.id.card_xueli_text);
        weizhiTv = (TextView) itemView.findViewById(R.id.card_weizhi_text);
        companyTv = (TextView) itemView.findViewById(R.id.card_company);

        jingyanIcon = itemView.findViewById(R.id.card_jingyan_icon);
        xueliIcon = itemView.findViewById(R.id.card_xueli_icon);
        weizhiIcon = itemView.findViewById(R.id.card_weizhi_icon);
        cardLoading = itemView.findViewById(R.id.card_loading);
        jobInfoModel = new JobInfoModel(activity);
    }


    /**
     * Everything is reset first, so a row still loading, or without a job id, shows empty text,
     * hidden icons and no click handler on toShareParent.
     */
    public void setCardInfo(final ChatAdapter adapter, final EMMessage msg, View toShareParent) {

        jingyanIcon.setVisibility(View.GONE);
        weizhiIcon.setVisibility(View.GONE);
        xueliIcon.setVisibility(View.GONE);
        // A recycled row keeps nothing of the message it showed before.
        cardLoading.setVisibility(View.GONE);
        jobTv.setText("");
        jobPayTv.setText("");
        weizhiTv.setText("");
        jingyanTv.setText("");
        xueliTv.setText("");
        companyTv.setText("");
        toShareParent.setOnClickListener(null);
        // jobId stays 0 when extBody or its jobId is missing or unreadable; in that case nothing
        // beyond the reset is drawn.
        long jobId = 0;
        JSONObject messageInfo = null;
        try {
            JSONObject extBody = msg.getJSONObjectAttribute("extBody");
            jobId = extBody.getLong("jobId");
            // A missing message_info throws into the catch below and leaves messageInfo null,
            // which starts the fetch.
            messageInfo = msg.getJSONObjectAttribute("message_info");
        } catch (Exception e) {
        }
        if (jobId != 0) {
            if (messageInfo == null) {
                cardLoading.setVisibility(View.VISIBLE);
                // The success path draws nothing itself: it caches the details on the message, and
                // adapter.handRefresh triggers a rebind that takes the cached branch. A failed
                // request only hides the spinner and caches nothing, so the next bind requests
                // again.
                jobInfoModel.requestJob(jobId, new ModelCallback<JobInfoResult>() {
                    @Override
                    public void success(JobInfoResult jobInfoResult) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("jobName", jobInfoResult.data.jobTitle);
                            jsonObject.put("dq", jobInfoResult.data.dqName);
                            jsonObject.put("yearSalaryName", jobInfoResult.data.salary);
                            jsonObject.put("jobKind", jobInfoResult.data.jobKind);
                            jsonObject.put("companyName", jobInfoResult.data.company);
                            jsonObject.put("workYears", jobInfoResult.data.workYears);
                            jsonObject.put("eduLevel", jobInfoResult.data.eduLevelName);
                            jsonObject.put("url", jobInfoResult.data.url);
                            Gson gson = new Gson();
                            // shareInfo is stored as a JSON string inside the object, and the
                            // cached branch parses it back with Gson.
                            jsonObject.put("shareInfo", gson.toJson(jobInfoResult.data.shareInfo));
                            msg.setAttribute("message_info", jsonObject);
                            EMClient.getInstance().chatManager().updateMessage(msg);
                            adapter.handRefresh();
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void failed() {
                        cardLoading.setVisibility(View.GONE);
                    }
                });

            } else {
                // Icons are shown only here, so a card still loading keeps them hidden.
                cardLoading.setVisibility(View.GONE);
                jingyanIcon.setVisibility(View.VISIBLE);
                weizhiIcon.setVisibility(View.VISIBLE);
                xueliIcon.setVisibility(View.VISIBLE);

                String jobName = messageInfo.optString("jobName");
                jobTv.setText(jobName);

                String dqname = messageInfo.optString("dq");
                // Location, experience and education fall back to df_dp when empty, and the
                // company to unknown. Title and salary are shown as stored, and optString gives an
                // empty string when a key is missing.
                if (TextUtils.isEmpty(dqname)) {
                    weizhiTv.setText(R.string.df_dp);
                } else {
                    weizhiTv.setText(dqname);
                }

                String salary = messageInfo.optString("yearSalaryName");
                jobPayTv.setText(salary);

                String company = messageInfo.optString("companyName");
                if (TextUtils.isEmpty(company)) {
                    companyTv.setText(R.string.unknown);
                } else {
                    companyTv.setText(company);
                }

                String workYears = messageInfo.optString("workYears");
                if (TextUtils.isEmpty(workYears)) {
                    jingyanTv.setText(R.string.df_dp);
                } else {
                    jingyanTv.setText(workYears);
                }

                String eduLevel = messageInfo.optString("eduLevel");
                if (TextUtils.isEmpty(eduLevel)) {
                    xueliTv.setText(R.string.df_dp);
                } else {
                    xueliTv.setText(eduLevel);
                }
                final String url = messageInfo.optString("url");

                Gson gson = new Gson();

                String shareInfoJson = messageInfo.optString("shareInfo");
                // An empty shareInfo string makes Gson return null, and the page then opens with a
                // null share info.
                final ShareInfo shareInfo = gson.fromJson(shareInfoJson, ShareInfo.class);
                toShareParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // url and shareInfo are the values captured at this bind.
                        CommonWebViewActivity.openWeb(activity, url, activity.getString(R.string.job_deatil), shareInfo, 0);
                    }
                });

            }
        }


    }

}
