/*
 * Tests for push messages, the share board and the page and click codes. Push broadcasts are built
 * by hand and handed straight to the receiver, and the posted notifications are read back from
 * Robolectric's notification manager shadow, where the intents inside their pending intents can be
 * checked. The trace code tests queue page and click codes, then read back the batches the test
 * server received.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.calrero.bhb.activity.CommonWebViewActivity;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.MainActivity;
import com.calrero.bhb.activity.systemmsg.SystemMsgActivity;
import com.calrero.bhb.http.EventViewFinder;
import com.calrero.bhb.net.result.ShareInfo;
import com.calrero.bhb.event.TabEvent;
import com.calrero.bhb.receiver.GeTuiPushReceiver;
import com.calrero.swift.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** Jobs 23 to 25: push messages, the share board, and the page and click codes. */
public class PushShareAnalyticsTest extends AppTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) MainApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Intent push(int action) {
        // A push broadcast whose action extra tells the receiver what kind of message it carries.
        return new Intent("com.igexin.sdk.action.com.calrero.bhb").putExtra("action", action);
    }

    private Intent payload(String json) {
        // Action 10001 with a task id, a message id and the JSON payload as UTF-8 bytes.
        return push(10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pushedJobAndSystemMessagesPostNotificationsOpeningTheirPages() throws Exception {
        MainActivity home = signIn("company", "company123");
        // cb.mt 1 with a url makes the notification open that url in a web page; the title comes
        // from tl.
        new GeTuiPushReceiver().onReceive(home, payload("{\"tl\":\"新的投递\",\"mc\":\"张伟投递了高级Java工程师\",\"msgid\":\"p1\","
                + "\"cb\":{\"url\":\"" + server.getBaseUrl() + "/page/job/3001\",\"mt\":1}}"));
        waitFor("the job notification", () -> shadowOf(notifications()).getAllNotifications().size() == 1);
        Notification job = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("新的投递", job.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the intent wrapped by the notification's pending intent.
        Intent page = shadowOf(job.contentIntent).getSavedIntent();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/page/job/3001", page.getStringExtra("extra_url"));

        // The user is on the Mine tab when the system message arrives.
        home.findViewById(R.id.tab_mine).performClick();
        new GeTuiPushReceiver().onReceive(home, payload("{\"tl\":\"系统消息\",\"mc\":\"新年招聘活动报名\",\"msgid\":\"p2\",\"cb\":{\"mt\":2}}"));
        waitFor("the system notification", () -> shadowOf(notifications()).getAllNotifications().size() == 2);
        // The system message's notification is looked up by id 2.
        Intent messages = shadowOf(shadowOf(notifications()).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(SystemMsgActivity.class.getName(), messages.getComponent().getClassName());
        // The system push also brings the home back to the recommendations tab.
        waitFor("the recommendations tab", () -> home.findViewById(R.id.tab_recommend).isSelected());

        // The receiver posts its tab event from its own thread: the home takes it on the main thread.
        home.findViewById(R.id.tab_mine).performClick();
        // Posting from another thread; join makes sure the post is done before the checks.
        Thread poster = new Thread(() -> EventBus.getDefault().post(new TabEvent(TabEvent.TYPE_READ_POINT)));
        poster.start();
        poster.join();
        // Nothing changes until the main looper runs, which idle() does next.
        assertFalse("taken on the poster's thread", home.findViewById(R.id.tab_recommend).isSelected());
        idle();
        assertTrue(home.findViewById(R.id.tab_recommend).isSelected());
    }

    @Test
    public void systemPushTappedWithTheAppClosedEndsOnTheSystemMessages() throws Exception {
        MainActivity home = signIn("company", "company123");
        // The home is closed so the tap below starts the app anew.
        home.finish();
        idle();
        new GeTuiPushReceiver().onReceive(MainApplication.getApplication(), payload("{\"tl\":\"系统消息\",\"mc\":\"新年招聘活动报名\",\"msgid\":\"p3\",\"cb\":{\"mt\":2}}"));
        waitFor("the notification", () -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        Intent tapped = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The tapped intent reopens the home, which then goes on to the system messages.
        MainActivity opened = launch(MainActivity.class, tapped);
        idleFor(2000);
        waitFor("the system messages", () -> shadowOf(opened).peekNextStartedActivity() != null);
        follow(opened, SystemMsgActivity.class);
    }

    @Test
    public void startHandsTheClientIdToTheReceiverAndTheSignInBindsIt() throws Exception {
        MainActivity start = launch(MainActivity.class, new Intent());
        // The client id must be set and known to the server as a token with no user yet.
        waitFor("the client id", () -> !Global.getGetuiId().isEmpty() && server.unboundPushTokens.contains(Global.getGetuiId()));
        idleFor(2000);
        LoginActivity login = follow(start, LoginActivity.class);
        // The sign-in screen opens with no toast and starts nothing on its own.
        assertNull("no toast on the sign-in screen", latestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        submitLogin(login, "company", "company123");
        waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        // After signing in the server ties the token to user 1001.
        waitFor("the token of the user", () -> Global.getGetuiId().equals(server.pushTokens.get(1001)));
    }

    @Test
    public void shareBoardListsThePlatformsAndShowsTheirAnswer() throws Exception {
        signIn("company", "company123");
        ShareInfo info = new ShareInfo();
        info.title = "高级Java工程师";
        info.url = server.getBaseUrl() + "/page/job/3001";
        Intent intent = new Intent(MainApplication.getApplication(), CommonWebViewActivity.class)
                .putExtra(CommonWebViewActivity.EXTRA_URL, info.url).putExtra(CommonWebViewActivity.EXTRA_SHARE_INFO, info);
        // The controller is kept so the page can be destroyed at the end.
        ActivityController<CommonWebViewActivity> opened = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        CommonWebViewActivity page = opened.get();
        // The action bar's menu button opens the share board.
        page.getSupportActionBar().getCustomView().findViewById(R.id.tv_menu_save).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) board.findViewById(com.share.R.id.share_gride);
        // The board offers four platforms; item 1 is labelled 朋友圈.
        assertEquals(4, platforms.getAdapter().getCount());
        assertEquals("朋友圈", platforms.getAdapter().getItem(1));
        // The third platform is not installed, so its tap shows only a toast.
        platforms.performItemClick(null, 2, 2);
        assertEquals("未安装QQ", latestToast());
        // The page closed, its board closes with it and is let go.
        opened.pause().stop().destroy();
        assertFalse(board.isShowing());
    }

    @Test
    public void traceCodesReachTheBackendInBatches() throws Exception {
        MainActivity home = signIn("company", "company123");
        // Only batches that arrive after this count are checked.
        int before = server.traceLogs.size();
        home.findViewById(R.id.center_title).performClick();
        // A real tap on a view with a code, and a page opening.
        tap(home, home.findViewById(R.id.tab_mine));
        launch(SystemMsgActivity.class, new Intent(MainApplication.getApplication(), SystemMsgActivity.class));
        // Gives the page-open code time to be queued before the page codes below.
        Thread.sleep(200);
        for (int i = 0; i < 5; i++) {
            // Five page codes P000010100 to P000010104 are queued so the pending batch is sent.
            com.calrero.bhb.tlog.TLogManager.addLogRequest(home, "p", "P00001010" + i);
        }
        waitFor("the batches", () -> server.traceLogs.size() > before && sent(before).contains("p:P000010100"));
        // The failure message shows all sent codes to help find the missing one.
        assertTrue(sent(before), sent(before).contains("c:C000010036"));
        assertTrue(sent(before), sent(before).contains("c:C000010003"));
        assertTrue(sent(before), sent(before).contains("p:P000010053"));
        // The first new batch carries five click codes in its c array.
        assertEquals(5, server.traceLogs.get(before).getAsJsonArray("c").size());
    }

    /** A finger's tap at the middle of the view, as the activity receives it. */
    private static void tap(android.app.Activity activity, View view) {
        // Screen positions exist only after layout, so the tree is laid out first.
        layOut(activity.getWindow().getDecorView(), 800);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // A down and an up at the same time and place, sent through the activity so its touch
        // handling sees the tap as real.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String sent(int from) {
        // Joins the c arrays of each batch from index from as JSON text, so codes can be found
        // with contains.
        StringBuilder codes = new StringBuilder();
        for (int i = from; i < server.traceLogs.size(); i++) {
            codes.append(server.traceLogs.get(i).get("c"));
        }
        return codes.toString();
    }

    @Test
    public void eventViewFinderFindsTheClickedViewsCodeAndThePageOnTop() throws Exception {
        MainActivity home = signIn("company", "company123");
        EventViewFinder finder = new EventViewFinder();
        // The page code of the home as it opens.
        assertEquals("000010097", finder.findCurrentPageCode());
        View mine = home.findViewById(R.id.tab_mine);
        View decor = home.getWindow().getDecorView();
        layOut(decor, 800);
        int[] at = new int[2];
        mine.getLocationOnScreen(at);
        // An up event at the middle of the Mine tab, where a tap ends.
        MotionEvent tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at[0] + mine.getWidth() / 2f, at[1] + mine.getHeight() / 2f, 0);
        // The finder returns the code of the view under the tap.
        assertEquals("C000010003", finder.findEventCode(decor, tap));
        mine.performClick();
        // Switching to the Mine tab changes the current page code.
        assertEquals("P000010101", finder.findCurrentPageCode());
        launch(SystemMsgActivity.class, new Intent(MainApplication.getApplication(), SystemMsgActivity.class));
        // The newly opened screen is the page on top, and the one before it still has a code.
        assertEquals("P000010053", finder.findCurrentPageCode());
        assertNotNull(finder.findBeforePageCode());
    }
}
