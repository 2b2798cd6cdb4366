/*
 * Checks the settings screens against the test backend after signing in. The tests cover the
 * version check with download and install, the image cache size and clearing, the notification
 * switch, feedback, paged system messages and logout. Each test sets up the backend's state
 * through `server`, drives the screen by clicks, and then asserts on the dialogs, the started
 * intents, the values read back from `Global` and the backend's own records.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.setting.AppNotificationActivity;
import com.calrero.bhb.activity.setting.AppSettingActivity;
import com.calrero.bhb.activity.setting.FeedBackActivity;
import com.calrero.bhb.activity.systemmsg.SystemMsgActivity;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs 6, 20 and 21: settings, version update, notifications, feedback, system messages, logout. */
public class SettingsTest extends AppTestBase {

    @Test
    public void newerVersionIsDownloadedAndInstalledElseLatestIsSaid() throws Exception {
        // Version 1 is the newest while signing in, so any check made during sign-in finds nothing
        // newer. Only the check clicked in settings sees version 2, named "1.1".
        server.setNewestVersion(1, "1.0");
        signIn("company", "company123");
        server.setNewestVersion(2, "1.1");
        AppSettingActivity settings = launch(AppSettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_check_version).performClick();
        // Waits for a dialog that carries `mydia_title`, since the latest dialog may be some other
        // one.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mydia_title) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("版本 1.1", ((TextView) update.findViewById(R.id.mydia_title)).getText().toString());
        update.findViewById(R.id.btn_ok).performClick();
        // Confirming the update must end in a started activity: the install intent checked next.
        waitFor("the install", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent's URI points to must hold exactly these UTF-8 bytes, so the download
        // has been written to disk before the install starts.
        assertEquals("BHB-APK-STAND-IN", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));

        server.setNewestVersion(1, "1.0");
        settings.findViewById(R.id.setting_check_version).performClick();
        // The dialog must be a new one with a `contenta` text view. The earlier update dialog
        // would still be the latest until then.
        waitFor("the latest notice", () -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().findViewById(R.id.contenta) != null);
        assertEquals("您使用的已经是最新版本1.0版",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contenta)).getText().toString());
        assertEquals("版本 1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydia_title)).getText().toString());
    }

    /**
     * Checks that images the app loads are counted in the cache size and are removed when the
     * cache is cleared.
     */
    @Test
    public void imagesTheAppLoadsCountInTheCacheAndGoWithClearing() throws Exception {
        // A new process: Glide and its disk cache are made anew, from the app's module.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // Calls Glide's private static `tearDown` through reflection, so the next load builds
        // Glide again.
        tearDown.invoke(null);
        java.lang.reflect.Field wrapper = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        // Clears the static `wrapper` field so the disk cache wrapper is created anew rather than
        // reused from an earlier test.
        wrapper.set(null, null);
        signIn("company", "company123");
        AppSettingActivity settings = launch(AppSettingActivity.class, new Intent());
        File picture = new File(settings.getFilesDir(), "picture.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // Writes an 8 by 8 PNG into the app's files folder as the image to load. The image
            // view below is given the same 8 by 8 size.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.widget.ImageView view = new android.widget.ImageView(settings);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(8, 8));
        com.calrero.bhb.util.glide.ImageLoader.download(settings, picture, view, 0);
        File cache = new File(android.os.Environment.getExternalStorageDirectory() + Global.GLOBAL_IMAGE_CACHE);
        // Waits for more than one entry in the image cache folder under external storage, so
        // something has been written beyond a single file.
        waitFor("the cached image", () -> cache.list() != null && cache.list().length > 1);

        // Relaunches settings so the screen reads the cache size after the image has been cached.
        settings = launch(AppSettingActivity.class, new Intent());
        TextView size = (TextView) settings.findViewById(R.id.setting_cache_size);
        assertTrue(Global.getCacheSize() > 0);
        // The shown size must be `Global.getCacheSize()` formatted by `Formatter.formatFileSize`.
        // After clearing, both are checked against 0.
        assertEquals(android.text.format.Formatter.formatFileSize(settings, Global.getCacheSize()), size.getText().toString());
        settings.findViewById(R.id.setting_clear_cache).performClick();
        assertEquals(0, Global.getCacheSize());
        assertEquals(android.text.format.Formatter.formatFileSize(settings, 0), size.getText().toString());
    }

    @Test
    public void switchingNotificationsOffIsKeptOnBackendAndInGlobal() throws Exception {
        signIn("company", "company123");
        AppNotificationActivity activity = launch(AppNotificationActivity.class, new Intent());
        TextView toggle = (TextView) activity.findViewById(R.id.notification_switch);
        // The switch starts selected once the screen has loaded. The test clicks it only after
        // that.
        waitFor("the switch", toggle::isSelected);
        toggle.performClick();
        waitFor("the switch off", () -> !toggle.isSelected());
        // Turning the switch off must reach the backend for user 1001 and `Global`, and change the
        // label to "已关闭".
        assertFalse(server.notificationOpen(1001));
        assertFalse(Global.getAllowChatNotification());
        assertEquals("已关闭", toggle.getText().toString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        signIn("company", "company123");
        FeedBackActivity activity = launch(FeedBackActivity.class, new Intent());
        activity.findViewById(R.id.feedback_send).performClick();
        // The refusal of empty feedback is checked without waiting, so the toast must appear
        // during the click itself.
        assertEquals("请输入反馈内容", latestToast());
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加视频面试");
        activity.findViewById(R.id.feedback_send).performClick();
        waitFor("the feedback", activity::isFinishing);
        // The backend must store the text under the key "context" of the first feedback it got.
        assertEquals("希望增加视频面试", server.feedbacks.get(0).get("context").getAsString());
    }

    @Test
    public void systemMessagesListAndPageOlderOnTop() throws Exception {
        signIn("company", "company123");
        // Sets three unread system messages. Opening the list must reset the count to 0.
        Global.setSystemInfoUnreadCount(3);
        SystemMsgActivity activity = launch(SystemMsgActivity.class, new Intent());
        PullRefreshRecyclerView view = (PullRefreshRecyclerView) activity.findViewById(R.id.pull_refresh_view);
        RecyclerView list = view.getRecyclerView();
        waitForRows("the newest page", list, 5);
        assertEquals(0, Global.getSystemInfoUnreadCount());
        // Pulling down must add the older page on top: the list goes from 5 to 7 rows, and row 0
        // becomes "平台招聘规则更新".
        pullDown(view);
        waitForRows("the older page", list, 7);
        assertEquals("平台招聘规则更新", ((TextView) row(list, 0).findViewById(R.id.msg_title)).getText().toString());
        // Row 0 must fill the list's full width.
        assertEquals(list.getWidth(), row(list, 0).getWidth());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        signIn("company", "company123");
        // The backend must know user 1001 as signed in first, so the later false result shows that
        // logout ended the session there.
        assertTrue(server.signedIn(1001));
        AppSettingActivity settings = launch(AppSettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_logout).performClick();
        waitFor("the login screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertNotNull(follow(settings, LoginActivity.class));
        assertFalse(server.signedIn(1001));
        assertFalse(Global.isLoginSuccess());
        assertTrue(settings.isFinishing());
    }
}
