/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: keeps the
 * messages in memory, by message id, as a local IM client's store would.
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMMessage> messages = new LinkedHashMap<>();

    public synchronized void saveMessage(EMMessage message) {
        messages.put(message.getMsgId(), message);
    }

    /**
     * Sends a message: with no IM server to reach, it is stored and reported sent.
     */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        message.onSent();
    }

    public synchronized boolean updateMessage(EMMessage message) {
        if (!messages.containsKey(message.getMsgId())) {
            return false;
        }
        messages.put(message.getMsgId(), message);
        return true;
    }
}
