/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: keeps the
 * messages in memory by conversation, as a local IM client's store would. With no IM server, a
 * sent message is reported sent at once, and what the network would bring arrives through
 * deliver and deliverReadAck, this stand-in's own methods.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    private static String peer(EMMessage message) {
        return message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
    }

    public void saveMessage(EMMessage message) {
        getConversation(peer(message)).add(message);
    }

    public boolean updateMessage(EMMessage message) {
        return getConversation(peer(message)).contains(message);
    }

    /**
     * Sends a message: with no IM server to reach, it is stored and reported sent; without a
     * signed-in IM user it fails.
     */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
        if (EMClient.getInstance().getCurrentUser() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            message.onFailed(201, "未登录聊天服务");
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.onSent();
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** A message arriving from the network. */
    public void deliver(EMMessage message) {
        saveMessage(message);
        for (EMMessageListener l : listeners) {
            l.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** The peer read a sent message. */
    public void deliverReadAck(EMMessage message) {
        message.setAcked(true);
        List<EMMessage> read = new ArrayList<>();
        read.add(message);
        for (EMMessageListener l : listeners) {
            l.onMessageRead(read);
        }
    }
}
