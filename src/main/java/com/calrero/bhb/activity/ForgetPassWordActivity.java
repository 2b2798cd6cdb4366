/*
 * Shows how to recover a forgotten password: the back button closes the screen, and the call
 * button dials the service number taken from the string resources.
 */
package com.calrero.bhb.activity;

import android.os.Bundle;
import android.view.View;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.util.Utiles;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * How to get a forgotten password back, with the service line.
 */
public class ForgetPassWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitleBar(getString(R.string.forget_password_title));
        findViewById(R.id.ib_menu_back).setOnClickListener(new BackClickListener());
        findViewById(R.id.call_service).setOnClickListener(v -> Utiles.callNumber(this, getString(R.string.service_phone)));
    }

    private class BackClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // The enter and exit calls bracket finish() so that the trace engine records the click
            // as one event.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
