/*
 * Shows a web page in a WebView with JavaScript on, and offers two extra actions that depend on
 * the launch extras: a non-empty resume id shows a forward button, and a positive job id shows an
 * edit button. The static openWeb overloads build the intent. onCreate reads resId and jobId from
 * it, and onClick and the email methods use them later. Forwarding first fetches the prefilled
 * receiver, title, content and sign name and shows the form; sendEmail then sends the edited
 * fields. Back closes the open form first, then steps back through the page history, and only then
 * leaves the screen.
 */
package com.calrero.bhb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.publish.PublishOrEditBJobActivity;
import com.calrero.bhb.activity.publish.PublishOrEditHJobActivity;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.SendEmailModel;
import com.calrero.bhb.net.result.EmailInfo;
import com.calrero.bhb.net.result.ShareInfo;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;

/**
 * A web page of the app: a job, a resume, an article or a company homepage. A resume page can be
 * forwarded by email; the user's own job, opened with its id, can be edited.
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_RES_ID = "res_id";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHARE_INFO = "extra_share_info";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_JOB_ID = "extra_job_id";

    private WebView webView;
    private View emailForm;
    private EditText receiverEdit;
    private EditText titleEdit;
    private EditText contentEdit;
    private String resId;
    private long jobId;
    private EmailInfo emailInfo;

    /** from: 0 a chat's job, 1 a company homepage, 2 a job, 3 an article. */
    public static void openWeb(Activity activity, String url, String title, ShareInfo shareInfo, int from) {
        // A job id of 0 keeps the edit button hidden, because onCreate shows it only for a
        // positive id.
        openWeb(activity, url, title, shareInfo, from, 0);
    }

    /** The user's own job's page, which opens the job's edit form. */
    public static void openWeb(Activity activity, String url, String title, ShareInfo shareInfo, int from, long jobId) {
        activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_SHARE_INFO, shareInfo).putExtra(EXTRA_FROM, from).putExtra(EXTRA_JOB_ID, jobId));
    }

    /** A resume's page, which can be forwarded by email. */
    public static void openWeb(Activity activity, String url, String title, String resId) {
        // Neither a job id nor share info is put, so jobId reads as 0 (edit hidden) and the title
        // bar gets a null share info.
        activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_RES_ID, resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        resId = getIntent().getStringExtra(EXTRA_RES_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            // With no title given, a resume id picks the resume-detail title and its absence the
            // job-detail one.
            title = getString(TextUtils.isEmpty(resId) ? R.string.job_deatil : R.string.resume_detail);
        }
        setTitleBar(title, (ShareInfo) getIntent().getParcelableExtra(EXTRA_SHARE_INFO));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView, which is what gives
        // onBackPressed a history to step back through.
        webView.setWebViewClient(new WebViewClient());
        emailForm = findViewById(R.id.email_form);
        receiverEdit = (EditText) findViewById(R.id.email_receiver);
        titleEdit = (EditText) findViewById(R.id.email_title);
        contentEdit = (EditText) findViewById(R.id.email_content);
        View forward = findViewById(R.id.forward_resume);
        forward.setVisibility(TextUtils.isEmpty(resId) ? View.GONE : View.VISIBLE);
        forward.setOnClickListener(this);
        // The default is 0 when the extra is absent, so only launches that carry a positive job id
        // can edit.
        jobId = getIntent().getLongExtra(EXTRA_JOB_ID, 0);
        View edit = findViewById(R.id.edit_job);
        edit.setVisibility(jobId > 0 ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(this);
        findViewById(R.id.email_send).setOnClickListener(this);
        findViewById(R.id.email_cancel).setOnClickListener(this);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            // Cookies are added before loadUrl so that the first request already carries them.
            Utiles.addCookies(this, webView, url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forward_resume) {
            loadEmailInfo();
        } else if (id == R.id.edit_job) {
            // The form of the user's kind, as a publish picks it.
            if (Global.getUserKind() == LoginActivity.USER_KIND_COMPANY) {
                PublishOrEditBJobActivity.startEditJob(this, jobId);
            } else {
                PublishOrEditHJobActivity.startEditJob(this, jobId);
            }
        } else if (id == R.id.email_send) {
            sendEmail();
        } else if (id == R.id.email_cancel) {
            emailForm.setVisibility(View.GONE);
        }
    }

    /**
     * The form appears only after the server answers; a failure leaves the screen unchanged and
     * emailInfo as it was (null before any success).
     */
    private void loadEmailInfo() {
        new SendEmailModel(this).getEmailInfo(resId, new ModelCallback<EmailInfo>() {
            @Override
            public void success(EmailInfo info) {
                // Kept so sendEmail can pass along the sign name, which the form has no field for.
                emailInfo = info;
                receiverEdit.setText(info.mailAddrs);
                titleEdit.setText(info.mailTitle);
                contentEdit.setText(info.mailContent);
                emailForm.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed() {
            }
        });
    }

    private void sendEmail() {
        // Only the receiver is trimmed and required; title and content are sent exactly as typed,
        // even when empty.
        String receiver = receiverEdit.getText().toString().trim();
        if (TextUtils.isEmpty(receiver)) {
            LPAlert.showToast(getString(R.string.email_receiver_empty));
            return;
        }
        showLoadingDialog(0, getString(R.string.sending));
        // When the email info never loaded, the sign name is sent as null.
        new SendEmailModel(this).sendEmail(resId, receiver, titleEdit.getText().toString(), contentEdit.getText().toString(),
                emailInfo == null ? null : emailInfo.mailSignName, new ModelCallback<BaseResult>() {
                    @Override
                    public void success(BaseResult result) {
                        hideLoadingView();
                        // The server's message is preferred; an empty one falls back to the stock
                        // sent text.
                        LPAlert.showToast(TextUtils.isEmpty(result.msg) ? getString(R.string.email_sent) : result.msg);
                        emailForm.setVisibility(View.GONE);
                    }

                    @Override
                    public void failed() {
                        // On failure the form stays open with its text, so the user can send
                        // again.
                        hideLoadingView();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open email form takes the back press before the page history, and
        // leaving comes last.
        if (emailForm.getVisibility() == View.VISIBLE) {
            emailForm.setVisibility(View.GONE);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
