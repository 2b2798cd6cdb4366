package com.calrero.bhb.message;

import android.app.Activity;

import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.EMBindModel;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user's IM session: bound once the backend gave the IM name and password and the
 * IM client signed in with them; holds each conversation's latest message.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    private final Map<String, EMMessage> conversations = new LinkedHashMap<>();
    private boolean bound;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity) {
        new EMBindModel(activity).doRequest(new BindCallback());
    }

    public boolean EMBindSuccess() {
        return bound;
    }

    /**
     * Makes the message its conversation's latest; false while the IM session is not bound.
     */
    public synchronized boolean addConversion(EMMessage message) {
        if (!bound) {
            return false;
        }
        String peer = message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        conversations.remove(peer);
        conversations.put(peer, message);
        return true;
    }

    public void sendMsg(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public synchronized void unbind() {
        bound = false;
        conversations.clear();
        EMClient.getInstance().logout(true);
    }

    private class BindCallback implements ModelCallback<UserSimpleInfo> {
        @Override
        public void success(UserSimpleInfo info) {
            EMClient.getInstance().login(info.emName, info.emPassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    bound = true;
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
