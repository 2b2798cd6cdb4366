/*
 * Sends the trimmed text of the feedback box to the backend's feedback URL when the send button is
 * tapped. Blank input is refused with a toast before any request is made. An accepted reply shows
 * a success toast and closes the screen. A network error shows a failure toast and leaves the text
 * in place, so the user can send again.
 */
package com.calrero.bhb.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.net.param.FeedBackParam;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

/**
 * The user's suggestions, sent to the backend.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText contentEdit;

    public static void intentFeedBackActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleBar(getString(R.string.relative_suggest));
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimming first means text made only of spaces or line breaks counts as empty.
        String text = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            LPAlert.showToast(getString(R.string.feedback_empty));
            return;
        }
        new NetOperate<BaseResult>(this).url(LPHttpApi.API_LEITING + LPHttpApi.URL_FEEDBACK).param(new FeedBackParam(text))
                .doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // When Utiles.handleStatus returns false, nothing more happens here and
                        // the screen stays open with its text.
                        if (Utiles.handleStatus(FeedBackActivity.this, result)) {
                            LPAlert.showToast(getString(R.string.feedback_success));
                            finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        LPAlert.showToast(getString(R.string.feedback_failed));
                    }
                }, BaseResult.class);
    }
}
