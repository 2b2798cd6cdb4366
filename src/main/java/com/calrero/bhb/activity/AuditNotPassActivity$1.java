package com.calrero.bhb.activity;

import android.view.View;

import com.calrero.bhb.util.Utiles;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler that logs the user out from the audit-rejected screen, passing the activity as
 * context.
 */
class AuditNotPassActivity$1 implements View.OnClickListener {
    final /* synthetic */ AuditNotPassActivity this$0;

    AuditNotPassActivity$1(AuditNotPassActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View v) {
        // Enter and exit trace calls must bracket the click body so the tracing agent pairs them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Utiles.doLogout(this.this$0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
