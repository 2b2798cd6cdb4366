/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: the local
 * client, holding the signed-in IM user and the chat manager.
 */
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    private String currentUser;

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * Signs in locally: any non-empty name and password are taken, as no IM server is reached.
     */
    public void login(String userName, String password, com.hyphenate.EMCallBack callBack) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(202, "invalid user or password");
            return;
        }
        currentUser = userName;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
