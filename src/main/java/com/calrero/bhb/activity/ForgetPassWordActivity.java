package com.calrero.bhb.activity;

import android.os.Bundle;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.util.Utiles;

/**
 * How to get a forgotten password back, with the service line.
 */
public class ForgetPassWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitleBar(getString(R.string.forget_password_title));
        findViewById(R.id.ib_menu_back).setOnClickListener(new ForgetPassWordActivity$1(this));
        findViewById(R.id.call_service).setOnClickListener(v -> Utiles.callNumber(this, getString(R.string.service_phone)));
    }
}
