/*
 * A single shared object that runs the IM session. bind asks the backend for IM credentials, signs
 * the IM client in with them, and on success sets bound and registers this object as the message
 * listener. Each arriving message is moved to the main thread and reported to the backend with its
 * extBody sign. It is then shown as a notification, unless notifications are off or the chat with
 * its sender is the top screen. unbind reverses the session: it clears the flag, removes the
 * listener and logs out.
 */
package com.calrero.bhb.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.ChatActivity;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.EMBindModel;
import com.calrero.bhb.model.IMModel;
import com.calrero.bhb.net.result.ReceiveMsgResult;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.Utils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's IM session: bound once the backend gave the IM name and password and the
 * IM client signed in with them; holds each conversation's latest message. An arriving message is
 * reported to the backend and, unless its chat is open or notifications are off, notified.
 */
public class MessageManager implements EMMessageListener {

    /**
     * Notification channel id, used only on Android O and later.
     */
    private static final String CHANNEL_ID = "chat";
    private static final MessageManager INSTANCE = new MessageManager();

    /**
     * Runs received on the main thread, where the top activity is read and notifications are
     * posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true only when the IM login succeeds. A failed bind request, a login error or unbind
     * sets it back to false.
     */
    private boolean bound;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity) {
        // The request is asynchronous, so bound changes only later, in BindCallback.
        new EMBindModel(activity).doRequest(new BindCallback());
    }

    public boolean EMBindSuccess() {
        return bound;
    }

    /**
     * Whether the message goes into its conversation now: false while the IM session is not bound.
     */
    public synchronized boolean addConversation(EMMessage message) {
        return bound;
    }

    public void sendMsg(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Clears the flag first and removes the listener before logging out, so no message reaches
     * this object once the session is ending.
     */
    public synchronized void unbind() {
        bound = false;
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EMClient.getInstance().logout(true);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Posts one task per message, so the messages are handled on the main thread in the
            // order they came.
            handler.post(() -> received(message));
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    private void received(EMMessage message) {
        addConversation(message);
        String sign = "";
        // sign stays "" when the attribute is missing or unreadable; the exception is swallowed.
        try {
            sign = message.getJSONObjectAttribute("extBody").optString("sign");
        } catch (Exception e) {
        }
        Context context = MainApplication.getApplication();
        // Both callbacks are empty, so the report's outcome never affects the notification.
        new IMModel(context).receiveMsg(sign, message.getFrom(), new ModelCallback<ReceiveMsgResult>() {
            @Override
            public void success(ReceiveMsgResult result) {
            }

            @Override
            public void failed() {
            }
        });
        Activity top = BaseActivity.getTopActivity();
        // Counts as open only when the top screen is a ChatActivity whose peer is this sender. A
        // chat with someone else still lets the notification through.
        boolean chatOpen = top instanceof ChatActivity && message.getFrom().equals(((ChatActivity) top).getPeer());
        if (!chatOpen && Global.getAllowChatNotification()) {
            UserSimpleInfo sender = Utils.getUserSimpleByEmId(message.getFrom());
            // With a cached sender, or with no activity to run a lookup, the notification is shown
            // at once, and the sender's IM id stands in for a missing name. Otherwise the sender
            // is looked up by IM id, and the notification waits for the lookup's result.
            if (sender != null || top == null) {
                notify(message, sender == null ? message.getFrom() : sender.name);
            } else {
                new EMBindModel(top).doRequestByEmId(new ModelCallback<List<UserSimpleInfo>>() {
                    @Override
                    public void success(List<UserSimpleInfo> users) {
                        // Uses the name of the first user the lookup returns.
                        MessageManager.this.notify(message, users.get(0).name);
                    }

                    @Override
                    public void failed() {
                        // If the lookup fails, the sender's IM id serves as the name.
                        MessageManager.this.notify(message, message.getFrom());
                    }
                }, Collections.singletonList(message.getFrom()));
            }
        }
    }

    /** A notification that opens the chat with the message's sender. */
    private void notify(EMMessage message, String senderName) {
        Context context = MainApplication.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code is the sender's hash, so each sender gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes that intent's extras for a repeat message.
        PendingIntent open = PendingIntent.getActivity(context, message.getFrom().hashCode(),
                ChatActivity.intent(context, message.getFrom()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Any body that is not text is shown as the picture string.
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage()
                : context.getString(R.string.picture);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add another one, so running this
            // on every notification is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_chat),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.app_icon).setContentTitle(context.getString(R.string.new_chat_message, senderName))
                .setContentText(text).setContentIntent(open).setAutoCancel(true);
        // Using the sender's hash as the id means a newer message from the same sender replaces
        // that sender's earlier notification.
        manager.notify(message.getFrom().hashCode(), builder.build());
    }

    private class BindCallback implements ModelCallback<UserSimpleInfo> {
        @Override
        public void success(UserSimpleInfo info) {
            EMClient.getInstance().login(info.emName, info.emPassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    bound = true;
                    // Removing the listener before adding it keeps a repeated bind from
                    // registering this object twice.
                    EMClient.getInstance().chatManager().removeMessageListener(MessageManager.this);
                    EMClient.getInstance().chatManager().addMessageListener(MessageManager.this);
                }

                @Override
                public void onError(int code, String error) {
                    bound = false;
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }

        @Override
        public void failed() {
            bound = false;
        }
    }
}
