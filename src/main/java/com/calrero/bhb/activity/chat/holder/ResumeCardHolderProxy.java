/*
 * Fills a resume card in a chat row from the JSON object stored on the message under message_info.
 * When that object is missing or cannot be read and the sender is known, the code shows a loading
 * view and fetches the resume through ResumeInfoModel. It then writes the result back onto the
 * message, saves the message through the chat manager and calls the adapter's handRefresh, so the
 * next bind reads the stored object. Every call first resets the card views and the click
 * listener, because the proxy belongs to a recycled row.
 */
package com.calrero.bhb.activity.chat.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.chat.ChatAdapter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.ResumeInfoModel;
import com.calrero.bhb.net.result.ResumeInfo;
import com.calrero.bhb.net.result.UserSimpleInfo;

import org.json.JSONObject;

public class ResumeCardHolderProxy {

    public TextView userTv;
    public TextView jingyanTv;
    public TextView xueliTv;
    public TextView weizhiTv;
    public TextView companyTv;
    public TextView oldJobPosTv;

    private Activity activity;
    public View jingyanIcon;
    public View weizhiIcon;
    public View xueliIcon;
    public View cardLoading;

    private ResumeInfoModel infoModel;

    public ResumeCardHolderProxy(Activity activity, View itemView) {
        this.activity = activity;
        userTv = (TextView) itemView.findViewById(R.id.card_name);
        jingyanTv = (TextView) itemView.findViewById(R.id.card_jingyan_text);
        xueliTv = (TextView) itemView.findViewById(R.id.card_xueli_text);
        weizhiTv = (TextView) itemView.findViewById(R.id.card_weizhi_text);
        companyTv = (TextView) itemView.findViewById(R.id.card_company);
        jingyanIcon = itemView.findViewById(R.id.card_jingyan_icon);
        xueliIcon = itemView.findViewById(R.id.card_xueli_icon);
        weizhiIcon = itemView.findViewById(R.id.card_weizhi_icon);
        oldJobPosTv = (TextView) itemView.findViewById(R.id.card_old_job);
        cardLoading = itemView.findViewById(R.id.card_loading);
        infoModel = new ResumeInfoModel(activity);
    }

    /**
     * toShareParent is the card's clickable container; it only gets a listener once stored info is
     * shown, so a card that is still loading does nothing when tapped.
     */
    public void setCardInfo(UserSimpleInfo info, final ChatAdapter adapter, final EMMessage message, View toShareParent) {
        jingyanIcon.setVisibility(View.GONE);
        weizhiIcon.setVisibility(View.GONE);
        xueliIcon.setVisibility(View.GONE);
        // A recycled row keeps nothing of the message it showed before.
        userTv.setText("");
        weizhiTv.setText("");
        jingyanTv.setText("");
        xueliTv.setText("");
        companyTv.setText("");
        oldJobPosTv.setText("");
        // Without this, a card that is still loading would open the resume of the row's previous
        // message when tapped.
        toShareParent.setOnClickListener(null);
        JSONObject infoObject;
        try {
            infoObject = message.getJSONObjectAttribute("message_info");
        } catch (Exception e) {
            infoObject = null;
        }
        if (infoObject == null) {
            // Loading shows only while the resume is being fetched.
            cardLoading.setVisibility(info != null ? View.VISIBLE : View.GONE);
            if (info != null) {
                // The fetch is keyed by the sender's userId, not by anything in the message, so
                // when info is null the card stays blank and shows no loading view.
                infoModel.getResumeInfo(info.userId, new ModelCallback<ResumeInfo>() {
                    @Override
                    public void success(ResumeInfo resumeInfo) {
                        try {
                            // These keys match the ones the else branch reads; usercId and resSex
                            // are stored but not read there.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("resId", resumeInfo.resId);
                            jsonObject.put("usercId", resumeInfo.usercId);
                            jsonObject.put("resName", resumeInfo.resName);
                            jsonObject.put("resSex", resumeInfo.resSex);
                            jsonObject.put("resEdulevelName", resumeInfo.resEdulevelName);
                            jsonObject.put("resWorkYears", resumeInfo.resWorkYears);
                            jsonObject.put("resDqName", resumeInfo.resDqName);
                            jsonObject.put("resJobtitleName", resumeInfo.resJobtitleName);
                            jsonObject.put("resCompany", resumeInfo.resCompany);
                            jsonObject.put("url", resumeInfo.url);
                            // Once the object is stored, a later bind of this message takes the
                            // else branch, which is also where the loading view gets hidden; the
                            // success path does not hide it itself.
                            message.setAttribute("message_info", jsonObject);

                            // Saves the changed message through the chat manager, so the attribute
                            // is kept beyond this in-memory object.
                            EMClient.getInstance().chatManager().updateMessage(message);
                            adapter.handRefresh();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void failed() {
                        // On failure the card stays empty; the fetch runs again only when the row
                        // is bound again.
                        cardLoading.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            cardLoading.setVisibility(View.GONE);
            jingyanIcon.setVisibility(View.VISIBLE);
            weizhiIcon.setVisibility(View.VISIBLE);
            xueliIcon.setVisibility(View.VISIBLE);
            String resName = infoObject.optString("resName");
            userTv.setText(resName);
            String dqname = infoObject.optString("resDqName");
            // Each of the three detail lines falls back to R.string.df_dp when its key is missing
            // or empty, since optString gives an empty string for a missing key; for example
            // {"resDqName": ""} shows df_dp in weizhiTv.
            if (TextUtils.isEmpty(dqname)) {
                weizhiTv.setText(R.string.df_dp);
            } else {
                weizhiTv.setText(dqname);
            }
            String workYears = infoObject.optString("resWorkYears");
            if (TextUtils.isEmpty(workYears)) {
                jingyanTv.setText(R.string.df_dp);
            } else {
                jingyanTv.setText(workYears);
            }
            String eduLevel = infoObject.optString("resEdulevelName");
            if (TextUtils.isEmpty(eduLevel)) {
                xueliTv.setText(R.string.df_dp);
            } else {
                xueliTv.setText(eduLevel);
            }
            String company = infoObject.optString("resCompany");
            // Company and previous job title are hidden rather than given a fallback when empty,
            // and made visible again otherwise, because a recycled row may have hidden them.
            if (TextUtils.isEmpty(company)) {
                companyTv.setVisibility(View.GONE);
            } else {
                companyTv.setVisibility(View.VISIBLE);
                companyTv.setText(company);
            }
            String jobTitle = infoObject.optString("resJobtitleName");
            if (TextUtils.isEmpty(jobTitle)) {
                oldJobPosTv.setVisibility(View.GONE);
            } else {
                oldJobPosTv.setVisibility(View.VISIBLE);
                oldJobPosTv.setText(jobTitle);
            }
            // These are captured as final locals for the listener; missing keys give empty
            // strings, which are passed to openWeb unchanged.
            final String url = infoObject.optString("url");
            final String resId = infoObject.optString("resId");
            toShareParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.openWeb(activity, url, activity.getString(R.string.resume_detail), resId);
                }
            });
        }
    }

}
