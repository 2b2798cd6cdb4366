/*
 * Signs the user in by password in two stages. After the name and password pass the empty checks,
 * Utiles.getValidate runs the login name through a script and gives a key, value and script
 * version to ValidateCallback. ValidateCallback then calls passportLogin with those values plus
 * the name, password and chosen kind. On success LoginListener stores the name, the kind and the
 * session key from the response's Set-Cookie header, binds the message manager, starts the common
 * data load and opens MainActivity flagged as coming from login. The loading dialog shown before
 * the script runs is closed by whichever callback ends the attempt.
 */
package com.calrero.bhb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.SafeJSCallback;
import com.calrero.bhb.message.MessageManager;
import com.calrero.bhb.model.UserLoginModel;
import com.calrero.bhb.net.result.UserSaveLoginResult;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.inters.impl.cookiemanager.SwiftCookie;
import com.calrero.swift.httpclient.inters.impl.cookiemanager.SwiftCookieStore;

import java.util.List;

/**
 * Password sign-in: the login name is first run through the served login script, whose result
 * goes with the name, password and user kind to the passport.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stored through Global.setUserKind; other screens compare the stored kind with these values,
     * for example to pick which job edit form opens.
     */
    public static final int USER_KIND_COMPANY = 1;
    public static final int USER_KIND_HUNTER = 2;

    private EditText nameEdit;
    private EditText passwordEdit;
    private RadioGroup kindGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle(R.string.login);
        nameEdit = (EditText) findViewById(R.id.login_name);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        kindGroup = (RadioGroup) findViewById(R.id.user_kind_group);
        // Only the hunter kind needs action here; any other stored kind leaves the radio group as
        // the layout sets it.
        if (Global.getUserKind() == USER_KIND_HUNTER) {
            kindGroup.check(R.id.user_kind_hunter);
        }
        if (!TextUtils.isEmpty(Global.getUserName())) {
            nameEdit.setText(Global.getUserName());
        }
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forget_password) {
            startActivity(new Intent(this, ForgetPassWordActivity.class));
        } else if (v.getId() == R.id.login_button) {
            login();
        }
    }

    private void login() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed but the password is not, so leading or trailing spaces count as part
        // of the password.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            LPAlert.showToast(getString(R.string.login_name_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LPAlert.showToast(getString(R.string.login_password_empty));
            return;
        }
        // Any checked button other than hunter, or none at all, counts as company.
        int kind = kindGroup.getCheckedRadioButtonId() == R.id.user_kind_hunter ? USER_KIND_HUNTER : USER_KIND_COMPANY;
        showLoadingDialog(0, getString(R.string.logining));
        // The name, password and kind are captured now, so edits made while the script runs don't
        // change what is sent.
        Utiles.getValidate(name, new ValidateCallback(name, password, kind));
    }

    /** The script's result arrives on the WebView's thread: the sign-in goes on on the main thread. */
    private class ValidateCallback implements SafeJSCallback {
        private final String name;
        private final String password;
        private final int kind;

        ValidateCallback(String name, String password, int kind) {
            this.name = name;
            this.password = password;
            this.kind = kind;
        }

        @Override
        public void onSuccess(String key, String value, String jsVersion) {
            // The loading dialog stays up across both stages; LoginListener closes it once the
            // passport answers.
            runOnUiThread(() -> new UserLoginModel(LoginActivity.this).passportLogin(key, value, jsVersion, name,
                    password, String.valueOf(kind), new LoginListener(name, kind)));
        }

        @Override
        public void onFailed() {
            runOnUiThread(() -> {
                hideLoadingView();
                LPAlert.showToast(getString(R.string.login_failed));
            });
        }
    }

    private class LoginListener implements UserLoginModel.ResListener {
        private final String name;
        private final int kind;

        LoginListener(String name, int kind) {
            this.name = name;
            this.kind = kind;
        }

        @Override
        public void onSuccess(Object object) {
            hideLoadingView();
            Global.setUserName(name);
            Global.setUserKind(kind);
            UserSaveLoginResult result = (UserSaveLoginResult) object;
            // A response without headers gives null to parse; only the first parsed cookie's value
            // becomes the session key, and an empty list keeps the old key.
            String setCookie = result.responseHeader == null ? null : result.responseHeader.get(SwiftCookieStore.SET_COOKIE);
            List<SwiftCookie> cookies = SwiftCookie.parse(setCookie);
            if (!cookies.isEmpty()) {
                Global.setSessionKey(cookies.get(0).getValue());
            }
            MessageManager.getInstance().bind(LoginActivity.this);
            CommonDataManager.getInstance().initDatas();
            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra(MainActivity.EXTRA_FROM_LOGIN, true));
            // finish() removes the login screen from the back stack, so back from MainActivity
            // does not return here.
            finish();
        }

        @Override
        public void onFailed() {
            // A passport failure only closes the dialog; unlike a script failure, no toast is
            // shown here.
            hideLoadingView();
        }
    }
}
