/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: what the
 * client tells about arriving messages and read receipts.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);
}
