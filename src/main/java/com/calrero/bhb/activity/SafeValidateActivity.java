/*
 * Runs the validation the server asks for. On create it fetches the account's phone and shows it
 * masked, with the server's not-mine notice. "Get code" requests a code for that phone and then
 * counts down on a main-thread handler before another request is allowed. "Check" sends the phone
 * and the typed code, and a success closes the screen. phone and secondsLeft are the state both
 * buttons share: until a phone is loaded, no code can be requested.
 */
package com.calrero.bhb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.GetCodeModel;
import com.calrero.bhb.model.SafeValidateModel;
import com.calrero.bhb.net.result.PhoneNumResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.swift.httpclient.bean.result.BaseResult;

/**
 * The safe validation the server asks for: a code sent to the account's phone, checked by the
 * server; the screen closes once it is accepted.
 */
public class SafeValidateActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_CODE = "code";
    /**
     * Seconds between code requests; the button shows them counting down.
     */
    static final int RESEND_SECONDS = 60;

    /**
     * Bound to the main looper, so tick runs on the UI thread and may change the button.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SafeValidateModel model;
    private TextView phoneView;
    private TextView notMineView;
    private EditText codeEdit;
    private Button getCodeButton;
    private String phone;
    private int secondsLeft;

    public static void openSafeValidateActivity(Activity activity, String code) {
        activity.startActivity(new Intent(activity, SafeValidateActivity.class).putExtra(EXTRA_CODE, code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_validate);
        setTitleBar(getString(R.string.safe_validate_title));
        phoneView = (TextView) findViewById(R.id.safe_phone);
        notMineView = (TextView) findViewById(R.id.safe_not_mine);
        codeEdit = (EditText) findViewById(R.id.safe_code);
        getCodeButton = (Button) findViewById(R.id.safe_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.safe_check).setOnClickListener(this);
        model = new SafeValidateModel(this);
        model.getPhoneNum(new ModelCallback<PhoneNumResult>() {
            @Override
            public void success(PhoneNumResult result) {
                // Null data leaves phone null, and getCode then does nothing.
                if (result.data != null) {
                    phone = result.data.phone;
                    phoneView.setText(mask(phone));
                    notMineView.setText(result.data.isNotMineMessage);
                }
            }

            @Override
            public void failed() {
            }
        });
    }

    /** 13800000004 shows as 138****0004. */
    static String mask(String phone) {
        // A null phone or one shorter than 8 characters is returned unchanged; an 8-character
        // "12345678" gives "123****5678", keeping 3 leading and 4 trailing characters.
        return phone == null || phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.safe_get_code) {
            getCode();
        } else if (v.getId() == R.id.safe_check) {
            check();
        }
    }

    private void getCode() {
        // Taps are ignored while the countdown runs or before the phone has loaded.
        if (TextUtils.isEmpty(phone) || secondsLeft > 0) {
            return;
        }
        // The button is disabled while the request is out; it is enabled again only on failure or
        // when the countdown ends.
        getCodeButton.setEnabled(false);
        new GetCodeModel(this).getCode(phone, new ModelCallback<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                LPAlert.showToast(getString(R.string.get_code_sent));
                // Starting at 60, tick shows 60, 59 and so on down to 1, one per second, and at 0
                // it enables the button again about 60 seconds later.
                secondsLeft = RESEND_SECONDS;
                tick();
            }

            @Override
            public void failed() {
                getCodeButton.setEnabled(true);
            }
        });
    }

    private void tick() {
        if (secondsLeft <= 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.get_code);
            return;
        }
        getCodeButton.setText(getString(R.string.get_code_again, secondsLeft));
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    private void check() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            LPAlert.showToast(getString(R.string.safe_code_empty));
            return;
        }
        model.safeValidate(phone, code, new ModelCallback<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                LPAlert.showToast(getString(R.string.safe_validate_success));
                // Only an accepted code closes the screen; on failure the typed code stays for
                // another try.
                finish();
            }

            @Override
            public void failed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending tick, so a running countdown can't touch the button
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
