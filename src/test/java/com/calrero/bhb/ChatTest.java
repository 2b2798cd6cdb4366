/*
 * Drives the chat screen against the backend and the IM client. It signs in, waits for the IM
 * session to bind, injects incoming messages through the client's chat manager, and drives
 * outgoing sends through the screen's own buttons and panels. Results are read from the chat
 * RecyclerView: its adapter's last item is the newest message, and row() lays the list out so that
 * row views exist. The backend's recorded receipt acks and its being stopped check what the app
 * reports and caches.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradazo.PhotoPickerActivity;
import com.calrero.bhb.activity.JobListActivity;
import com.calrero.bhb.activity.chat.ChatActivity;
import com.calrero.bhb.message.MessageManager;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

/** Job 22: messages arriving and notified, sending text, emoticons, job cards and photos, failures, the user cache. */
public class ChatTest extends AppTestBase {

    /**
     * Signs in as the company user and waits until MessageManager reports the IM binding before
     * opening the chat. It returns only once the action bar title shows the peer's name, so the
     * peer lookup has already answered.
     */
    private ChatActivity openChat(String peer) throws Exception {
        signIn("company", "company123");
        waitFor("the IM session", () -> MessageManager.getInstance().EMBindSuccess());
        ChatActivity chat = launch(ChatActivity.class, ChatActivity.intent(MainApplication.getApplication(), peer));
        waitFor("the peer", () -> "张伟".equals(title(chat)));
        return chat;
    }

    /**
     * Reads the title from the action bar's custom view, so this throws if the screen never set
     * one.
     */
    private static String title(ChatActivity chat) {
        return ((TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.tv_menu_title)).getText().toString();
    }

    private static RecyclerView list(ChatActivity chat) {
        return (RecyclerView) chat.findViewById(R.id.chat_list);
    }

    /**
     * The newest message is the adapter's last item. On an empty list this asks for position -1,
     * so callers check the count first.
     */
    private static EMMessage last(ChatActivity chat) {
        RecyclerView list = list(chat);
        return ((com.calrero.bhb.activity.chat.ChatAdapter) list.getAdapter()).getItem(list.getAdapter().getItemCount() - 1);
    }


    /** Opens the "+" panel and taps its item. */
    private void funcItem(ChatActivity chat, int position) {
        // The panel's page only exists once the window is laid out, so the decor view is measured
        // at phone size before the ViewPager's first page is read. The page's first child is the
        // GridView of items. performItemClick is given no view, and the position doubles as the
        // item id.
        chat.findViewById(R.id.btn_multimedia).performClick();
        View decor = chat.getWindow().getDecorView();
        layOut(decor, 800);
        android.widget.GridView panel = (android.widget.GridView) ((android.view.ViewGroup) ((android.support.v4.view.ViewPager)
                chat.findViewById(R.id.func_page_view)).getChildAt(0)).getChildAt(0);
        panel.performItemClick(null, position, position);
    }

    /** Waits for one more row than before, whose message reaches that status. */
    private void waitForNewRow(ChatActivity chat, int before, EMMessage.Status status) throws InterruptedException {
        // Both parts must hold at the same time, and the && means last() runs only after the count
        // has grown. Example: with 3 rows before, it waits until there are 4 rows and row 3's
        // message reaches the given status.
        waitFor("a new row " + status, () -> list(chat).getAdapter().getItemCount() == before + 1 && last(chat).status() == status);
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        // The text is placed in the field before the click, because the send button takes what the
        // field holds.
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void arrivingMessageIsNotifiedAndItsIntentOpensTheChatWithItsSender() throws Exception {
        // No chat screen is open when the message arrives, so the app must both post a
        // notification titled with the sender's name and report the receipt.
        signIn("company", "company123");
        waitFor("the IM session", () -> MessageManager.getInstance().EMBindSuccess());
        EMMessage message = EMMessage.createTxtReceiveMessage("您好，我对贵公司的职位很感兴趣", "em_2001");
        message.setAttribute("extType", 1);
        message.setAttribute("extBody", new JSONObject().put("sign", "s-2001-1"));
        // deliver hands the message to the client as though it had been received from the peer.
        EMClient.getInstance().chatManager().deliver(message);
        NotificationManager manager = (NotificationManager) MainApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("张伟发来一条新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        // The ack the backend records must carry back the sign that was put in the message's
        // extBody.
        waitFor("the receipt report", () -> !server.receivedAcks.isEmpty());
        assertEquals("s-2001-1", server.receivedAcks.get(0).get("sign").getAsString());

        // The notification's saved intent is launched directly, which opens the chat exactly as a
        // tap on the notification would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("em_2001", open.getStringExtra(ChatActivity.EXTRA_EM_NAME));
        ChatActivity chat = launch(ChatActivity.class, open);
        // Compares by identity: the history must end with the very EMMessage object that was
        // delivered.
        waitFor("the history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getItemCount() > 0 && last(chat) == message);
        int position = list(chat).getAdapter().getItemCount() - 1;
        assertEquals("您好，我对贵公司的职位很感兴趣", ((TextView) row(list(chat), position).findViewById(R.id.other_msg)).getText().toString());
    }

    @Test
    public void sentTextReachesTheSentStateWithItsEmoticonsAsImages() throws Exception {
        ChatActivity chat = openChat("em_2001");
        int before = list(chat).getAdapter().getItemCount();
        // The bracketed emoticon code must appear in the sent row as exactly one ImageSpan, and a
        // successful send hides msg_state.
        send(chat, "您好[微笑]");
        waitForNewRow(chat, before, EMMessage.Status.SUCCESS);
        CharSequence shown = ((TextView) row(list(chat), before).findViewById(R.id.self_msg)).getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(View.GONE, row(list(chat), before).findViewById(R.id.msg_state).getVisibility());
    }

    @Test
    public void failedSendShowsTheFailedState() throws Exception {
        ChatActivity chat = openChat("em_2001");
        int before = list(chat).getAdapter().getItemCount();
        // Logging the IM client out before sending makes the send fail, so the new row must reach
        // FAIL and show msg_state.
        EMClient.getInstance().logout(true);
        send(chat, "在吗");
        waitForNewRow(chat, before, EMMessage.Status.FAIL);
        assertEquals(View.VISIBLE, row(list(chat), before).findViewById(R.id.msg_state).getVisibility());
    }

    @Test
    public void jobCardPickedFromTheJobListIsSent() throws Exception {
        ChatActivity chat = openChat("em_2001");
        int before = list(chat).getAdapter().getItemCount();
        // Item 1 of the "+" panel starts the job list. follow() checks that this was the activity
        // started and then launches it.
        funcItem(chat, 1);
        JobListActivity jobs = follow(chat, JobListActivity.class);
        idleFor(400);
        RecyclerView jobList = ((PullRefreshRecyclerView) jobs.findViewById(R.id.pull_refresh_view)).getRecyclerView();
        // The job list must show five rows from the backend. Tapping the first must add a card
        // message to the chat with extType 13 and job id 3001.
        waitForRows("the jobs", jobList, 5);
        row(jobList, 0).performClick();
        waitForNewRow(chat, before, EMMessage.Status.SUCCESS);
        assertEquals(13, last(chat).getIntAttribute("extType"));
        assertEquals(3001, last(chat).getJSONObjectAttribute("extBody").getLong("jobId"));
    }

    /**
     * Builds a received text message whose extBody holds a single id under the given key, delivers
     * it, and returns it so callers can find it by identity.
     */
    private static EMMessage card(int extType, String key, long id) throws Exception {
        EMMessage message = EMMessage.createTxtReceiveMessage("[卡片]", "em_2001");
        message.setAttribute("extType", extType);
        message.setAttribute("extBody", new JSONObject().put(key, id));
        EMClient.getInstance().chatManager().deliver(message);
        return message;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cardRowsShowOnlyTheirOwnMessageAndStopLoadingWhenTheJobIsGone() throws Exception {
        signIn("company", "company123");
        waitFor("the IM session", () -> MessageManager.getInstance().EMBindSuccess());
        // Three cards are delivered in order: a resume (18), a known job (13, 3001) and an unknown
        // job (9999). The last three rows are therefore resume, known job, unknown job.
        EMMessage resume = card(18, "usercId", 2001);
        card(13, "jobId", 3001);
        EMMessage gone = card(13, "jobId", 9999);
        ChatActivity chat = launch(ChatActivity.class, ChatActivity.intent(MainApplication.getApplication(), "em_2001"));
        RecyclerView list = list(chat);
        waitFor("the cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3 && last(chat) == gone);
        // Example: with 3 rows, job is 1, the resume is at 0 and the unknown job at 2.
        int job = list.getAdapter().getItemCount() - 2;
        waitFor("the job's card", () -> "高级Java工程师".equals(text(row(list, job), R.id.card_job)));
        waitFor("the resume's card", () -> "张伟".equals(text(row(list, job - 1), R.id.card_name)));
        // The card for a job the backend doesn't know must hide its loading indicator rather than
        // keep it shown.
        waitFor("the gone job's card to stop loading", () -> row(list, job + 1).findViewById(R.id.card_loading).getVisibility() == View.GONE);

        // A row's view reused for a card whose details aren't there yet keeps nothing of the last.
        com.calrero.bhb.activity.chat.ChatAdapter adapter = (com.calrero.bhb.activity.chat.ChatAdapter) list.getAdapter();
        // One holder is bound to the known job and then rebound to the unknown one. Its job title
        // must then be empty, not left over from the first binding.
        RecyclerView.ViewHolder jobHolder = adapter.createViewHolder(list, adapter.getItemViewType(job));
        adapter.bindViewHolder(jobHolder, job);
        adapter.bindViewHolder(jobHolder, job + 1);
        assertEquals("", text(jobHolder.itemView, R.id.card_job));
        jobHolder.itemView.findViewById(R.id.other_card_parent).performClick();
        RecyclerView.ViewHolder resumeHolder = adapter.createViewHolder(list, adapter.getItemViewType(job - 1));
        adapter.bindViewHolder(resumeHolder, job - 1);
        // Clearing message_info on the resume message and rebinding must leave the name empty.
        resume.setAttribute("message_info", (String) null);
        adapter.bindViewHolder(resumeHolder, job - 1);
        assertEquals("", text(resumeHolder.itemView, R.id.card_name));
        resumeHolder.itemView.findViewById(R.id.other_card_parent).performClick();
        // Neither tap on a card without details may start an activity.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoIsSentWithItsPath() throws Exception {
        ChatActivity chat = openChat("em_2001");
        ArrayList<String> photos = new ArrayList<>();
        photos.add("/sdcard/DCIM/offer.jpg");
        int before = list(chat).getAdapter().getItemCount();
        // Item 0 opens the photo picker. Its result is returned with a single path under
        // KEY_SELECTED_PHOTOS, and the sent image must keep that path as its local URL.
        funcItem(chat, 0);
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult delivers the intent to the chat screen as an activity result with
        // RESULT_OK.
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, photos));
        waitForNewRow(chat, before, EMMessage.Status.SUCCESS);
        assertEquals("/sdcard/DCIM/offer.jpg", ((EMImageMessageBody) last(chat).getBody()).getLocalUrl());
    }

    @Test
    public void userCacheKeepsTheLookedUpUserAcrossARestartOfTheScreen() throws Exception {
        ChatActivity chat = openChat("em_2001");
        // With the backend stopped, the reopened screen can only get the peer's name from the user
        // cache. The title is read right after launch, without waiting for any reply.
        chat.finish();
        server.stop();
        ChatActivity again = launch(ChatActivity.class, ChatActivity.intent(MainApplication.getApplication(), "em_2001"));
        assertEquals("张伟", title(again));
        // Started again on a free port before the @After teardown stops the server.
        server.start(0);
    }
}
