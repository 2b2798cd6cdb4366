/*
 * Shows a message picked from the code in the starting intent, with a logout button that hands off
 * to Utiles.doLogout.
 */
package com.calrero.bhb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.util.Utiles;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The wall shown when the account's audit did not pass: its reason, and a logout.
 */
public class AuditNotPassActivity extends BaseActivity {

    private static final String EXTRA_CODE = "code";

    /**
     * The code travels as a string extra and may be null.
     */
    public static void openAuditNoPassActivity(Activity activity, String code) {
        activity.startActivity(new Intent(activity, AuditNotPassActivity.class).putExtra(EXTRA_CODE, code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_not_pass);
        getSupportActionBar().setTitle(R.string.audit_not_pass);
        ((TextView) findViewById(R.id.audit_message)).setText(messageFor(getIntent().getStringExtra(EXTRA_CODE)));
        findViewById(R.id.audit_logout).setOnClickListener(new LogoutClickListener());
    }

    private static int messageFor(String code) {
        // Comparing from the literal side handles a null code, which, like any code not listed
        // here, falls through to the general tips message.
        if ("00106".equals(code)) {
            return R.string.audit_in_review;
        } else if ("00109".equals(code) || "200993023".equals(code) || "200993024".equals(code)) {
            return R.string.audit_frozen;
        }
        return R.string.audit_not_pass_tips;
    }

    private class LogoutClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // The tracing engine's enter and exit calls bracket the click's work.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Utiles.doLogout(AuditNotPassActivity.this);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
