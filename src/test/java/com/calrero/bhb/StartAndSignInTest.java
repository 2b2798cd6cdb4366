/*
 * Checks the start of the app and signing in against the test backend. The tests cover the
 * first-run path to login with its init calls, password sign-in and auto-login, refusal of wrong
 * or empty input, the safe-validation screen, the forgotten-password page and the audit wall. Each
 * account name used ("company", "safe", "audit") leads to a different path after sign-in.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.activity.AuditNotPassActivity;
import com.calrero.bhb.activity.ForgetPassWordActivity;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.MainActivity;
import com.calrero.bhb.activity.SafeValidateActivity;
import com.calrero.bhb.util.SpUtils;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.util.SharedPreferencesManager;

import org.junit.Test;

/** Jobs 1 to 5: the start, password sign-in, safe validation and the audit wall. */
public class StartAndSignInTest extends AppTestBase {

    @Test
    public void startOpensLoginWhenSignedOut() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Nothing may be started at once. The move to login only comes after the 2000 ms of looper
        // time that follow.
        assertNull(shadowOf(main).peekNextStartedActivity());
        idleFor(2000);
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The application's init reached the backend: the start report, the uuid and the dictionaries.
        waitFor("the init", () -> !server.appStarts.isEmpty() && !server.issuedUuids.isEmpty()
                && SpUtils.getKeyString("data" + Global.getUserKind(), "").contains("朝阳区"));
        // The uuid stored on the device must be the first one the backend issued.
        assertEquals(server.issuedUuids.get(0), SharedPreferencesManager.getString(ParamHandler.DEVICE_UUID, ""));
    }

    @Test
    public void signInStoresUserAndStartReachesHome() throws Exception {
        MainActivity home = signIn("company", "company123");
        assertNotNull(home.findViewById(R.id.main_content));
        assertTrue(Global.isLoginSuccess());
        // The company account is user 1001 with kind 1.
        assertEquals(1001, Global.getUserId());
        assertEquals(1, Global.getUserKind());
        assertEquals("company", Global.getUserName());

        // A second start with the stored sign-in must show the home screen and start no other
        // screen.
        MainActivity again = launch(MainActivity.class, new Intent());
        idleFor(2000);
        waitFor("the home after auto-login", () -> again.findViewById(R.id.main_content) != null);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Both empty-field refusals are checked without waiting. The wrong password, though, is
        // only refused once a reply arrives.
        submitLogin(login, "company", "");
        assertEquals("密码不能为空", latestToast());
        submitLogin(login, "", "x");
        assertEquals("用户名不能为空", latestToast());

        submitLogin(login, "company", "wrong");
        waitFor("the refusal", () -> "用户名或密码错误".equals(latestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(!Global.isLoginSuccess());
    }

    @Test
    public void safeValidationOpensOnCode00111AndClosesOnTheRightCode() throws Exception {
        MainActivity home = signIn("safe", "safe123");
        waitFor("the safe validation", () -> shadowOf(home).peekNextStartedActivity() != null);
        SafeValidateActivity safe = follow(home, SafeValidateActivity.class);
        TextView phone = (TextView) safe.findViewById(R.id.safe_phone);
        waitFor("the phone", () -> phone.getText().length() > 0);
        // The phone number must be shown masked: "138****0004".
        assertEquals("138****0004", phone.getText().toString());

        safe.findViewById(R.id.safe_get_code).performClick();
        waitFor("the code", () -> server.smsCodes.containsKey(1004));
        ((EditText) safe.findViewById(R.id.safe_code)).setText("000000".equals(server.smsCodes.get(1004)) ? "111111" : "000000");
        safe.findViewById(R.id.safe_check).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(latestToast()));
        // A wrong code must leave the screen open. The issued code must close it.
        assertTrue(!safe.isFinishing());

        ((EditText) safe.findViewById(R.id.safe_code)).setText(server.smsCodes.get(1004));
        safe.findViewById(R.id.safe_check).performClick();
        waitFor("the validation", safe::isFinishing);
    }

    @Test
    public void forgottenPasswordPageOpensFromLoginAndItsBackButtonCloses() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.forget_password).performClick();
        ForgetPassWordActivity page = follow(login, ForgetPassWordActivity.class);
        page.findViewById(R.id.call_service).performClick();
        // The customer service button must start a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        page.findViewById(R.id.ib_menu_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void auditCodeOpensTheWallWhoseLogoutReturnsToLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        submitLogin(login, "audit", "audit123");
        waitFor("the audit wall", () -> shadowOf(login).peekNextStartedActivity() != null);
        AuditNotPassActivity wall = follow(login, AuditNotPassActivity.class);
        // The wall must show the text of `audit_not_pass_tips`. Its logout button must open login,
        // finish the wall and clear the sign-in.
        assertEquals(wall.getString(R.string.audit_not_pass_tips), ((TextView) wall.findViewById(R.id.audit_message)).getText().toString());

        wall.findViewById(R.id.audit_logout).performClick();
        follow(wall, LoginActivity.class);
        assertTrue(wall.isFinishing());
        assertTrue(!Global.isLoginSuccess());
    }
}
