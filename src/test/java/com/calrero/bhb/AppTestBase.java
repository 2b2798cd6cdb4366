package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.MainActivity;
import com.calrero.bhb.widget.JSSafeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Runs the app under Robolectric against the stand-in backend, which BackendApplication starts on
 * a free loopback port before the app's init, as the app's start command does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class, application = BackendApplication.class)
public abstract class AppTestBase {

    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // BaseActivity keeps its activities in a private static list, reached by reflection. It is
        // cleared so one test's activities don't leak into the next.
        clearActivityStack();
        // Static across tests; submitLogin indexes it by the count taken before the click.
        RecordingWebViewShadow.created.clear();
        // Drops an IM binding that the singleton kept from an earlier test.
        com.calrero.bhb.message.MessageManager.getInstance().unbind();
        // The device: its storage is mounted and the user allowed the app to write it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MainApplication.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test's application starts its own server, so the reference is taken from it.
        server = ((BackendApplication) MainApplication.getApplication()).server;
    }

    @After
    public void stopBackend() throws Exception {
        for (ActivityController<?> c : controllers) {
            // Only activities the test didn't already end are taken down, so none is destroyed
            // twice.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        clearActivityStack();
        server.stop();
    }

    private static void clearActivityStack() throws Exception {
        Field f = BaseActivity.class.getDeclaredField("activities");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume. Each controller is kept for teardown, and idling
        // then runs what was posted.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** Starts the activity that the given one last started, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        // Fails if a different activity was started.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds: replies from the backend come on it. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time in all.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the looper by 10 ms of simulated time and sleeps 10 ms of real time, so the
            // server's threads can answer.
            idleFor(10);
            Thread.sleep(10);
        }
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the sign-in screen and returns the home it opens. */
    protected MainActivity signIn(String name, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        submitLogin(login, name, password);
        // Peeks, leaving the started intent for follow() to take.
        waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }

    /** Lays the view out at a phone's size, so its rows and pages exist where a screen shows them. */
    protected static void layOut(View view, int height) {
        // 480 px wide, exact, at the given height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The row at that position of a RecyclerView or a ListView, laid out tall enough to hold it. */
    protected static View row(ViewGroup list, int position) {
        // 3000 px tall, so later rows are laid out too. findViewByPosition gives null for a row
        // not laid out, and getChildAt counts from the first visible row.
        layOut(list, 3000);
        return list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(position) : list.getChildAt(position);
    }

    /** Pulls the list down with the finger, as far as a refresh needs. */
    protected static void pullDown(View view) {
        layOut(view, 800);
        // Every event shares one timestamp. After the down at y 10, 13 moves run from 40 to 400 in
        // steps of 30.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Idles until the recycler view shows that many rows. */
    protected void waitForRows(String what, RecyclerView list, int rows) throws InterruptedException {
        // Waits on the adapter's count, not on laid-out rows.
        waitFor(what, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /**
     * Fills the sign-in form and presses the button; plays the login page: it finishes loading,
     * fetches the served script, and returns what the script computes for the login name that the
     * app put into the page's address (the WebView and then the script each decode it once).
     */
    protected void submitLogin(LoginActivity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((android.widget.RadioGroup) login.findViewById(R.id.user_kind_group))
                .check(server.userKind(name) == 2 ? R.id.user_kind_hunter : R.id.user_kind_company);
        // The WebViews made so far; the click must add exactly one.
        int before = RecordingWebViewShadow.created.size();
        login.findViewById(R.id.login_button).performClick();
        // With an empty field no login page is expected, so nothing more is played.
        if (name.isEmpty() || password.isEmpty()) {
            return;
        }
        assertEquals("the login page was not loaded", before + 1, RecordingWebViewShadow.created.size());
        RecordingWebViewShadow page = RecordingWebViewShadow.created.get(before);
        JSSafeWebView view = (JSSafeWebView) page.getJavascriptInterface("tongdao");
        // The shadowed WebView loads nothing, so the page's finish is called by hand.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        waitFor("the login script", () -> page.getLastLoadedUrl() != null && page.getLastLoadedUrl().contains("getEncryptData"));
        String url = page.getLastLoadedUrl();
        // 16 is the length of "getEncryptData('"; the argument runs up to the last "')".
        String param = url.substring(url.indexOf("getEncryptData('") + 16, url.lastIndexOf("')"));
        // Decoded twice: "a%2540b" becomes "a%40b", then "a@b".
        String loginName = URLDecoder.decode(URLDecoder.decode(param, "UTF-8"), "UTF-8");
        // Answers the page with a JSON object that maps the cookie name to the code the backend
        // expects for that login name.
        view.callbackFromH5("{\"" + BackendServer.VF_COOKIE + "\":\"" + BackendServer.vfCode(loginName) + "\"}");
    }

}
